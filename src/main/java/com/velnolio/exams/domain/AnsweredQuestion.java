/*
 * Stores one answered question of a saved exam as a Realm object: a link to the Question, the
 * option number the user picked, and its own primary key; CustomExam reads these to sort questions
 * into correct, wrong and skipped.
 */
package com.velnolio.exams.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AnsweredQuestion extends RealmObject {

    public static final String ID = "id";
    public static final String QUESTION = "question";
    public static final String ANSWER = "answer";

    public static final String QUESTION_ANSWER = "question.answerInt";

    @PrimaryKey
    private long id;
    private Question question;
    private int answer;

    /**
     * The picked answer starts at 0, the value CustomExam treats as not attempted.
     */
    public AnsweredQuestion() {
        this.answer = 0;
    }

    public int getAnswer() {
        return answer;
    }

    public long getId() {
        return id;
    }

    public Question getQuestion() {
        return question;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    @Override
    public String toString() {
        return "AnsweredQuestion{" +
                "id=" + id +
                ", question=" + question +
                ", answer=" + answer +
                '}';
    }
}
