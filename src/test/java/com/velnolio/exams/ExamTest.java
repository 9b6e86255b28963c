/*
 * End-to-end Robolectric tests of custom exams. Each test launches the main activity through
 * AppHost and uses testTab to open the TEST page and tick topics. It then sets counts, time and
 * state filters and starts an exam. The tests check the CustomExam stored in Realm and drive
 * ExamActivity by clicks and looper time. They also check option colours, progress-bar weights,
 * timer text, the ResultExamActivity start and the "isExamCompleted" preference. Helpers share the
 * static BaseActivity.realm and MultiJob singleton, which reset clears before each test.
 */
package com.velnolio.exams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.progress.model.MasteryState;

import com.velnolio.exams.activities.*;
import com.velnolio.exams.domain.*;

import exam.ui.TestFragment;

import io.realm.RealmList;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void reset() {
        // Both fields are static, so nulling them keeps an earlier test's Realm and MultiJob
        // instance out of this one.
        BaseActivity.realm = null;
        MultiJob.instance = null;
    }

    private static TestFragment testTab(MainActivity main, int... topics) {
        // Page 2 of the pager holds the TestFragment; idling the main looper lets the page switch
        // and the fragment attach before the fragment list is searched.
        main.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestFragment) {
                TestFragment tab = (TestFragment) f;
                // Each index clicks that row's checkbox, which toggles it, so ticking the same row
                // in two calls clears it again.
                for (int t : topics) {
                    ((CheckBox) tab.topicList.getChildAt(t).findViewById(R.id.topic_checkbox)).performClick();
                }
                return tab;
            }
        }
        throw new AssertionError("no TEST tab");
    }

    /**
     * Two queries: the first finds the largest examId and the second fetches that exam, so after
     * exam 8 is created beside exam 7 this returns exam 8.
     */
    private static CustomExam lastExam() {
        return BaseActivity.realm.where(CustomExam.class).equalTo("examId",
                BaseActivity.realm.where(CustomExam.class).max("examId")).findFirst();
    }

    private static boolean finished() {
        // The flag lives in the SharedPreferences held in the singleton's primary field and reads
        // false until an exam is finished.
        return ((SharedPreferences) MultiJob.getInstance(RuntimeEnvironment.getApplication()).primary).getBoolean("isExamCompleted", false);
    }

    private static void setState(long id, MasteryState state) {
        BaseActivity.realm.executeTransaction(r -> r.where(Question.class).equalTo("id", id).findFirst().setState(state));
    }

    /** Gives bank question id this text and two options, the first right; returns it. */
    static Question twoOptions(long id, String text) {
        Question q = BaseActivity.realm.where(Question.class).equalTo("id", id).findFirst();
        // Writes to a managed Realm object must run inside a transaction; with options three and
        // four empty, the exam and practice screens are expected to hide them.
        BaseActivity.realm.executeTransaction(r -> {
            q.setQuestion(text);
            q.setImage("");
            q.setOption3("");
            q.setOption4("");
            q.setAnswer("1");
        });
        return q;
    }

    private static String started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous one; null means nothing was started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static ActivityController<ExamActivity> exam(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails fast unless ExamActivity was the next start, then builds it from that same intent
        // so its extras carry over; setup takes it through create, start and resume.
        assertEquals(ExamActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ExamActivity> c = Robolectric.buildActivity(ExamActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static int key(ExamActivity ex) {
        // Answers are stored as the strings "1" to "4", matching the tags that tap and color
        // accept.
        return Integer.parseInt(ex.currentQuestion.getQuestion().getAnswer());
    }

    private static void tap(ExamActivity ex, int tag) {
        // tag is 1-based, so 1 clicks option1View and 4 clicks option4View.
        new View[] {ex.option1View, ex.option2View, ex.option3View, ex.option4View}[tag - 1].performClick();
    }

    private static void skip(ExamActivity ex, int times) {
        for (int i = 0; i < times; i++) {
            // Each click on the hint layout moves on without answering; in finishDialogAnswers
            // three clicks from question 2 of 4 pass the last question and open the finish dialog.
            ex.hintLayout.performClick();
        }
    }

    private static int color(ExamActivity ex, int tag) {
        LinearLayout[] h = {ex.option1Container, ex.option2Container, ex.option3Container, ex.option4Container};
        // The cast assumes a ColorDrawable background; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) h[tag - 1].getBackground()).getColor();
    }

    private static String weights(LinearLayout bar) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Weights are cast to int and joined by spaces, so the bar after one wrong answer out
            // of ten reads "0 1 9".
            s.append((int) ((LinearLayout.LayoutParams) bar.getChildAt(i).getLayoutParams()).weight).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void buildTakeAndFinishExam() {
        MainActivity main = (MainActivity) AppHost.launch();
        TestFragment tab = testTab(main, 0, 1, 2);
        assertEquals(3, tab.topicList.getChildCount());
        // At their maxima the seek bars give 24 questions and 120 minutes; progress 0 and 5 below
        // give the 10-question exam and the 14:59 display checked later.
        tab.questionSeekBar.setProgress(tab.questionSeekBar.getMax());
        tab.timeSeekBar.setProgress(tab.timeSeekBar.getMax());
        assertEquals("24 Questions", tab.questionCountLabel.getText().toString());
        assertEquals("120 Minutes", tab.timeLabel.getText().toString());
        tab.questionSeekBar.setProgress(0);
        tab.timeSeekBar.setProgress(5);
        tab.newCheckBox.performClick();
        tab.startButton.performClick();

        CustomExam exam = lastExam();
        assertEquals(1, exam.getExamId());
        assertEquals(10, exam.getQuestions().size());
        assertEquals("[Anatomy, Physiology, Microbiology]", exam.getTopics());
        // Ticking only newCheckBox stores the filters as "[NEW]", and the three ticked topics are
        // stored in order.
        assertEquals("[NEW]", exam.getFilters());
        assertFalse(finished());

        ExamActivity ex = exam(main).get();
        assertEquals("1/10", ex.questionCounter.getText().toString());
        assertEquals("14:59", ex.subtitleText.getText().toString());
        // key % 4 + 1 always differs from key: key 4 gives 1, key 2 gives 3.
        int key = key(ex), wrong = key % 4 + 1;
        tap(ex, wrong);
        assertEquals(ex.getColor(R.color.red_wrong), color(ex, wrong));
        assertEquals(ex.getColor(R.color.green_correct), color(ex, key));
        // The chosen wrong option is written to the first AnsweredQuestion at once, before moving
        // on.
        assertEquals(wrong, lastExam().getQuestions().get(0).getAnswer());
        assertEquals("0 1 9", weights(ex.progressBar));
        ex.continueLayout.performClick();
        assertEquals("2/10", ex.questionCounter.getText().toString());
        // 65 simulated seconds take the timer from 14:59 to 13:54; the later answers take no
        // simulated time, so the time taken reads "01 min 05 sec".
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        assertEquals("13:54", ex.subtitleText.getText().toString());
        // Nine correct answers finish the ten questions; the last continue click submits the exam
        // and starts ResultExamActivity.
        for (int i = 0; i < 9; i++) {
            tap(ex, key(ex));
            ex.continueLayout.performClick();
        }
        assertEquals(9, (int) lastExam().getCorrectCount());
        assertEquals(ResultExamActivity.class.getName(), started(ex));
        assertEquals("01 min 05 sec", lastExam().getTimeTaken());
        assertTrue(finished());
    }

    @Test
    public void startValidation() {
        MainActivity main = (MainActivity) AppHost.launch();
        TestFragment tab = testTab(main);
        // No topic is ticked yet, so the start attempt only shows a toast.
        tab.startButton.performClick();
        assertEquals(main.getString(R.string.no_topics_selected_message), ShadowToast.getTextOfLatestToast());
        // Ticks topic 0 on the same fragment; getView builds a fresh row, so its checked box
        // reflects the adapter's own selection.
        testTab(main, 0);
        assertTrue(((CheckBox) tab.topicAdapter.getView(0, null, tab.topicList).findViewById(R.id.topic_checkbox)).isChecked());
        assertEquals("[Anatomy]", tab.topicAdapter.selectedTopics.toString());
        tab.startButton.performClick();
        assertEquals(main.getString(R.string.no_question_states_selected_message), ShadowToast.getTextOfLatestToast());
        // Mastered is the only state ticked and no question is mastered yet, so the start fails
        // with the no-questions toast and nothing starts.
        tab.masteredCheckBox.performClick();
        tab.startButton.performClick();
        assertEquals("No Questions available for your filter.", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
    }

    @Test
    public void selectionByTopicStateAndLockWithIdsAfterMaxima() {
        MainActivity main = (MainActivity) AppHost.launch();
        TestFragment tab = testTab(main, 0, 2);
        for (long id = 1; id <= 24; id++) {
            // id % 4 indexes MasteryState.values(), so ids cycle through the first four states in
            // declaration order.
            setState(id, MasteryState.values()[(int) (id % 4)]);
        }
        BaseActivity.realm.executeTransaction(r -> {
            // A stored exam 7 with answered-question id 40 sets the maxima, so the new exam must
            // take id 8 and answered ids 41 to 44.
            CustomExam old = new CustomExam();
            old.setExamId(7);
            old.setQuestions(new RealmList<>());
            old.getQuestions().add(new AnsweredQuestion());
            old.getQuestions().get(0).setId(40);
            r.insertOrUpdate(old);
        });
        // With wrongCheckBox the filters are stored as "[WRONG, REVIEW]"; after the topic and lock
        // checks only ids 1, 2, 17 and 18 qualify, so the toast reports four available.
        tab.wrongCheckBox.performClick();
        tab.startButton.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Total available questions are 4."));
        assertEquals(ExamActivity.class.getName(), started(main));
        CustomExam exam = lastExam();
        assertEquals(8, exam.getExamId());
        assertEquals("[WRONG, REVIEW]", exam.getFilters());
        assertEquals("[Anatomy, Microbiology]", exam.getTopics());
        TreeSet<Long> questions = new TreeSet<>(), ids = new TreeSet<>();
        for (AnsweredQuestion a : exam.getQuestions()) {
            questions.add(a.getQuestion().getId());
            ids.add(a.getId());
            // Each answered question starts at 0, meaning no option chosen yet.
            assertEquals(0, a.getAnswer());
        }
        assertEquals("[1, 2, 17, 18]", questions.toString());
        assertEquals("[41, 42, 43, 44]", ids.toString());
    }

    @Test
    public void noExamClosesAndTwoOptionQuestionHidesOptionsThreeAndFour() {
        MainActivity main = (MainActivity) AppHost.launch();
        // Opening ExamActivity with no exam pending makes it finish at once.
        assertTrue(AppHost.start(ExamActivity.class.getName(), new Intent()).isFinishing());
        Question first = BaseActivity.realm.where(Question.class).equalTo("id", 1L).findFirst();
        // MultiJob runs here as a Realm transaction that builds an exam from question 1 and the
        // two-option question 2.
        BaseActivity.realm.executeTransaction(new MultiJob(6, testTab(main), Arrays.asList(first, twoOptions(2, "Passage---"))));
        // 600000 ms is ten minutes for the exam about to open.
        MultiJob.getInstance(main).setTimerValue(600000);
        ExamActivity ex = (ExamActivity) AppHost.start(ExamActivity.class.getName(), new Intent());
        assertEquals(View.VISIBLE, ex.option3Container.getVisibility());
        tap(ex, key(ex));
        ex.continueLayout.performClick();
        assertEquals("2/2", ex.questionCounter.getText().toString());
        assertEquals("", ex.explanationText.getText().toString());
        // Empty option texts hide both containers, though the first question still showed option
        // 3.
        assertEquals(View.GONE, ex.option3Container.getVisibility());
        assertEquals(View.GONE, ex.option4Container.getVisibility());
    }

    @Test
    public void finishDialogAnswers() {
        MainActivity main = (MainActivity) AppHost.launch();
        TestFragment tab = testTab(main, 0);
        tab.newCheckBox.performClick();
        // Topic 0 with NEW yields a four-question exam, as the 2/4 counters show.
        tab.startButton.performClick();
        ExamActivity ex = exam(main).get();
        tap(ex, key(ex));
        ex.continueLayout.performClick();
        skip(ex, 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so one of its buttons must be chosen.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(AppHost.describe(ex).contains("Yes takes you back to them; No submits the exam."));
        // Yes returns to the first unanswered question, 2 of 4, and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2/4", ex.questionCounter.getText().toString());
        assertNull(started(ex));
        skip(ex, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ResultExamActivity.class.getName(), started(ex));
        // No submits the exam; three of the four questions were skipped, so three count as
        // unattempted.
        assertEquals(3, (int) lastExam().getUnAttemptedCount());
        assertTrue(finished());
    }

    @Test
    public void hintToggleAndTimeOut() {
        MainActivity main = (MainActivity) AppHost.launch();
        TestFragment tab = testTab(main, 1);
        // Unlocks Physiology's locked level so question 13, set to WRONG, qualifies; the exam then
        // holds just that one question.
        BaseActivity.realm.executeTransaction(r -> r.where(TopicLevel.class).equalTo("topic", "Physiology")
                .equalTo("isLocked", true).findFirst().setLocked(false));
        setState(13, MasteryState.WRONG);
        tab.wrongCheckBox.performClick();
        tab.startButton.performClick();
        ExamActivity ex = exam(main).get();
        assertEquals("1/1", ex.questionCounter.getText().toString());
        ex.hintButton.performClick();
        assertEquals(View.VISIBLE, ex.hintText.getVisibility());
        assertEquals("Hide Details", ex.hintButton.getText().toString());
        ex.hintButton.performClick();
        assertEquals(View.GONE, ex.hintText.getVisibility());
        // Eleven simulated minutes run past the ten-minute limit, so the exam submits on timeout;
        // the regex allows one second either way.
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        assertEquals(ResultExamActivity.class.getName(), started(ex));
        assertTrue(lastExam().getTimeTaken().matches("(09 min 59|10 min 00) sec"));
        assertTrue(finished());
    }

    @Test
    public void resumeUnfinishedExamAndStatistics() {
        MainActivity main = (MainActivity) AppHost.launch();
        TestFragment tab = testTab(main, 0);
        tab.newCheckBox.performClick();
        tab.startButton.performClick();
        ActivityController<ExamActivity> c = exam(main);
        ExamActivity ex = c.get();
        tap(ex, key(ex) % 4 + 1);
        ex.continueLayout.performClick();
        // Thirty simulated seconds take the timer from its starting 09:59 to 09:29.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("09:29", ex.subtitleText.getText().toString());
        // Leaving by back and destroying the activity keeps the exam unfinished, so the relaunched
        // tab offers to resume it.
        ex.onBackPressed();
        c.pause().stop().destroy();

        main = (MainActivity) AppHost.launch();
        tab = testTab(main);
        assertEquals(View.VISIBLE, tab.resumeExamLayout.getVisibility());
        // One wrong answer of four reads "0 1 3", and the completed count already shows 1.
        assertEquals("0 1 3", weights(tab.progressBarLayout));
        assertEquals("Exams completed: 1", tab.completedExamsText.getText().toString());
        tab.statisticsLayout.performClick();
        assertEquals(StatisticsActivity.class.getName(), started(main));
        tab.resumeExamLayout.performClick();
        c = exam(main);
        ex = c.get();
        assertEquals("2/4", ex.questionCounter.getText().toString());
        assertEquals("09:29", ex.subtitleText.getText().toString());
        c.pause();
        // Sixty seconds pass while paused yet the timer still reads 09:29, so paused time is not
        // counted.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        c.resume();
        ShadowLooper.idleMainLooper();
        assertEquals("09:29", ex.subtitleText.getText().toString());
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        // The singleton's timer value changes to 60000 before restoring, yet the restored activity
        // shows 09:29, so the saved state wins over that value.
        MultiJob.getInstance(ex).setTimerValue(60000);
        ExamActivity restored = Robolectric.buildActivity(ExamActivity.class).setup(saved).get();
        ShadowLooper.idleMainLooper();
        assertEquals("09:29", restored.subtitleText.getText().toString());
    }
}
