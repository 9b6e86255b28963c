/*
 * Stores one level of a topic in Realm: its topic and level names, locked and completed flags, the
 * linked questions, and two saved positions for where reading and practice last stopped. The
 * string constants give field names for Realm queries; QUESTIONS_STATE joins the questions link
 * with Question.STATE into the path "questions.state", letting a query filter levels by the
 * mastery state of their questions.
 */
package com.velnolio.exams.domain;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TopicLevel extends RealmObject {

    public static final String ID = "id";
    public static final String TOPIC = "topic";
    public static final String LEVEL = "level";
    /**
     * These name the fields isLocked and isCompleted; the accessors setLocked and setCompleted
     * drop the is prefix, but queries must use these names that keep it.
     */
    public static final String IS_LOCKED = "isLocked";
    public static final String IS_COMPLETED = "isCompleted";
    public static final String QUESTIONS = "questions";
    public static final String LAST_QUESTION = "lastReadQuestion";
    public static final String QUESTIONS_STATE = QUESTIONS+"."+Question.STATE;

    @PrimaryKey
    private long id;
    private String topic;
    private String level;
    private boolean isLocked;
    private boolean isCompleted;
    private RealmList<Question> questions;
    /**
     * Saved positions are plain ints, and their setters accept any value without a bounds check,
     * so callers must keep them within the questions list.
     */
    private int lastReadQuestion;
    private int lastPracticeQuestion;

    /**
     * Both saved positions start at 0 for a newly built level.
     */
    public TopicLevel() {
        this.lastReadQuestion = 0;
        this.lastPracticeQuestion = 0;
    }

    public long getId() {
        return id;
    }

    public int getLastPracticeQuestion() {
        return lastPracticeQuestion;
    }

    public int getLastReadQuestion() {
        return lastReadQuestion;
    }

    public String getLevel() {
        return level;
    }

    public RealmList<Question> getQuestions() {
        return questions;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastPracticeQuestion(int lastPracticeQuestion) {
        this.lastPracticeQuestion = lastPracticeQuestion;
    }

    public void setLastReadQuestion(int lastReadQuestion) {
        this.lastReadQuestion = lastReadQuestion;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setQuestions(RealmList<Question> questions) {
        this.questions = questions;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        return "TopicLevel{" +
                "id=" + id +
                ", topic='" + topic + '\'' +
                ", level='" + level + '\'' +
                ", isLocked=" + isLocked +
                ", isCompleted=" + isCompleted +
                ", questions=" + questions +
                ", lastReadQuestion=" + lastReadQuestion +
                ", lastPracticeQuestion=" + lastPracticeQuestion +
                '}';
    }
}
