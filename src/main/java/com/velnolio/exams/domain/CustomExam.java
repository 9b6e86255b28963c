/*
 * Holds one finished exam in Realm and derives its results from the stored answers. Each count or
 * list method walks the same questions list and classifies every AnsweredQuestion by comparing the
 * picked option number with the linked Question's answer string parsed as an integer: equal means
 * correct, 0 picked means skipped, any other pick means wrong. Each count method uses the same
 * test as its matching list method, so a count equals the size of that list for the same data.
 */
package com.velnolio.exams.domain;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class CustomExam extends RealmObject {

    public static final String EXAM_ID = "examId";
    public static final String DATE = "date";
    public static final String QUESTIONS = "questions";
    public static final String TIME_TAKEN = "timeTaken";

    @PrimaryKey
    private long examId;
    private Date date;
    private RealmList<AnsweredQuestion> questions;
    private String timeTaken;
    private String topics;
    private String filters;

    /**
     * Starting timeTaken as an empty string keeps it non-null for exams built without a recorded
     * time.
     */
    public CustomExam() {
        timeTaken = "";
    }

    /**
     * Integer.valueOf parses the stored answer, and comparing that Integer with the int pick
     * unboxes it, so numbers are compared rather than references. A null link, a null answer or a
     * non-numeric answer throws, is printed, and leaves that question uncounted. The loop itself
     * sits outside the try, so questions must be set before this is called.
     */
    public Integer getCorrectCount() {
        int count = 0;

        for (AnsweredQuestion q : getQuestions()) {
            try {
                if (Integer.valueOf(q.getQuestion().getAnswer()) == q.getAnswer()) {
                    count++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public RealmList<AnsweredQuestion> getCorrectQuestions() {
        RealmList<AnsweredQuestion> values = new RealmList<>();

        for (AnsweredQuestion q : getQuestions()) {
            try {
                if (Integer.valueOf(q.getQuestion().getAnswer()) == q.getAnswer()) {
                    values.add(q);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return values;
    }

    public Date getDate() {
        return date;
    }

    public long getExamId() {
        return examId;
    }

    public String getFilters() {
        return filters;
    }

    public RealmList<AnsweredQuestion> getQuestions() {
        return questions;
    }

    /**
     * Collects questions whose picked option is 0; unlike the correct and wrong tests, this never
     * parses the stored answer, so a bad answer string cannot drop a question here.
     */
    public RealmList<AnsweredQuestion> getSkipQuestions() {
        RealmList<AnsweredQuestion> values = new RealmList<>();

        for (AnsweredQuestion q : getQuestions()) {
            try {
                if (q.getAnswer() == 0) {
                    values.add(q);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return values;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public String getTopics() {
        return topics;
    }

    public Integer getUnAttemptedCount() {
        int count = 0;

        for (AnsweredQuestion q : getQuestions()) {
            try {
                if (q.getAnswer() == 0) {
                    count++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Example: with stored answer "3", a pick of 2 is wrong, 3 is correct and 0 is skipped; the !=
     * 0 test keeps skipped questions out of this count, so each question with a numeric answer
     * other than 0 lands in exactly one group.
     */
    public Integer getWrongCount() {
        int count = 0;

        for (AnsweredQuestion q : getQuestions()) {
            try {
                if (Integer.valueOf(q.getQuestion().getAnswer()) != q.getAnswer() && q.getAnswer() != 0) {
                    count++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public RealmList<AnsweredQuestion> getWrongQuestions() {
        RealmList<AnsweredQuestion> values = new RealmList<>();

        for (AnsweredQuestion q : getQuestions()) {
            try {
                if (Integer.valueOf(q.getQuestion().getAnswer()) != q.getAnswer() && q.getAnswer() != 0) {
                    values.add(q);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return values;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public void setQuestions(RealmList<AnsweredQuestion> questions) {
        this.questions = questions;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    @Override
    public String toString() {
        return "CustomExam{" +
                "examId=" + examId +
                ", date=" + date +
                ", questions=" + questions +
                ", timeTaken='" + timeTaken + '\'' +
                ", topics='" + topics + '\'' +
                ", filters='" + filters + '\'' +
                '}';
    }
}
