/*
 * Represents one multiple-choice question stored in Realm, with four option texts, the correct
 * answer as a string, an explanation, an optional image reference and an integer mastery state.
 * Callers get display text through getQuestion, which appends an HTML image tag when an image is
 * set, and read the state through getState, which never returns null.
 */
package com.velnolio.exams.domain;

import android.text.TextUtils;

import app.progress.model.MasteryState;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Question extends RealmObject {

    public static final String ID = "id";
    public static final String QUESTION = "question";
    public static final String OPTION_1 = "option1";
    public static final String OPTION_2 = "option2";
    public static final String OPTION_3 = "option3";
    public static final String OPTION_4 = "option4";
    public static final String ANSWER = "answer";
    public static final String EXPLANATION = "explanation";
    public static final String IMAGE = "image";
    public static final String STATE = "state";

    @PrimaryKey
    private long id;
    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * Holds the correct option as text; CustomExam parses it with Integer.valueOf to compare with
     * the option number picked, so it must be numeric for scoring to count it.
     */
    private String answer;
    private String explanation;
    private String image;
    /**
     * Boxed so a stored null is possible; getState maps that null to 0.
     */
    private Integer state;

    public Question() {
        this.state = 0;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    /**
     * With image "q1.png" and text "What is shown?", this returns "What is shown? <br><img
     * src='q1.png'/><br>"; an empty or null image returns the text unchanged. The image value is
     * placed into the markup as it is.
     */
    public String getQuestion() {
        if (!TextUtils.isEmpty(getImage())) {
            return question+" <br><img src='"+getImage()+"'/><br>";
        } else {
            return question;
        }
    }

    public Integer getState() {
        if (this.state == null) {
            return 0;
        }
        return state;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Stores only the integer from the MasteryState, which is the value that the
     * TopicLevel.QUESTIONS_STATE path reaches in queries.
     */
    public void setState(MasteryState state) {
        this.state = state.getState();
    }

    /**
     * Prints the raw question text, without the image markup that getQuestion adds.
     */
    @Override
    public String toString() {
        return "Question{" +
                "id=" + id +
                ", question='" + question + '\'' +
                ", option1='" + option1 + '\'' +
                ", option2='" + option2 + '\'' +
                ", option3='" + option3 + '\'' +
                ", option4='" + option4 + '\'' +
                ", answer='" + answer + '\'' +
                ", explanation='" + explanation + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
