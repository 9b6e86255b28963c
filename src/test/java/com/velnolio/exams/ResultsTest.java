/*
 * Robolectric tests of the exam results screen and the screens reached from it: review lists,
 * review detail, statistics and retake. The setup opens the third tab of MainActivity, takes its
 * TestFragment and selects the Anatomy topic with the new filter. Each test then stores exams
 * through that fragment with exam, which also writes fixed answers. Activities are started with
 * empty intents or by following the intent the previous one started. Because the realm and
 * SessionState are shared statics, the tests see exams in creation order, and the category string
 * decides what the review screens list.
 */
package com.velnolio.exams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.velnolio.exams.activities.BaseActivity.realm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.media.MultiJob;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.velnolio.exams.activities.*;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.domain.Question;

import exam.ui.TestFragment;
import session.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /**
     * Fragment that exam hands to MultiJob. It is also used for resources and for its activity.
     */
    private TestFragment test;

    /**
     * Clears the shared statics, then opens page 2 of the pager and idles so its fragments exist.
     * The loop keeps the last TestFragment it finds, and test stays null if none exists.
     */
    @Before
    public void setUp() {
        BaseActivity.realm = null;
        MultiJob.instance = null;
        SessionState.category = null;
        MainActivity main = (MainActivity) AppHost.launch();
        main.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestFragment) test = (TestFragment) f;
        }
        test.topicAdapter.selectedTopics.add("Anatomy");
        test.newCheckBox.setChecked(true);
    }

    /** Stores an exam through MultiJob kind 6 on bank questions from..; marks: c correct, w wrong, s skipped. */
    private CustomExam exam(String marks, int from) {
        // Bank sorted by id, so from and marks.length() pick a fixed slice. An
        // IndexOutOfBoundsException follows if the bank is too short.
        List<Question> bank = realm.where(Question.class).sort("id").findAll();
        realm.executeTransaction(new MultiJob(6, test, new ArrayList<>(bank.subList(from, from + marks.length()))));
        // The newest exam is the one with the largest examId.
        CustomExam e = realm.where(CustomExam.class)
                .equalTo("examId", realm.where(CustomExam.class).max("examId")).findFirst();
        realm.executeTransaction(r -> {
            for (int i = 0, m; i < marks.length(); i++) {
                int key = Integer.parseInt(e.getQuestions().get(i).getQuestion().getAnswer());
                // c stores the key, w stores key % 4 + 1 (key 4 gives 1, key 2 gives 3, always
                // different for keys 1 to 4), and s stores 0. Any other letter makes indexOf
                // return -1, which also stores 0.
                e.getQuestions().get(i).setAnswer((m = "cws".indexOf(marks.charAt(i))) == 0 ? key : m == 1 ? key % 4 + 1 : 0);
            }
        });
        return e;
    }

    /**
     * Starts the activity with an empty intent, so it relies only on realm and SessionState.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return (T) AppHost.start(type.getName(), new Intent());
    }

    /**
     * Starts whatever the activity last started. It throws NullPointerException if nothing was
     * started.
     */
    private static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return (T) AppHost.start(next.getComponent().getClassName(), next);
    }

    /**
     * Joins the texts of the given TextViews, each followed by '|', found under an activity's
     * decor view or under a plain view.
     */
    private static String texts(Object root, int... ids) {
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(((TextView) v.findViewById(id)).getText()).append('|');
        return out.toString();
    }

    /**
     * Measures and lays out the list at 20000 px each way so that holders exist for the adapter
     * positions. Without this, findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView rv, int pos) {
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 20000, 20000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private void assertBg(int color, View v) {
        assertEquals(test.getResources().getColor(color), ((ColorDrawable) v.getBackground()).getColor());
    }

    @Test
    public void resultReviewAndStatisticsFromTheStart() {
        // Marks ccws give 4 questions with 2 correct, 1 wrong and 1 skipped, and 2 / 4 = 50%,
        // which is graded Good.
        exam("ccws", 0);
        ((SharedPreferences.Editor) MultiJob.getInstance(test.activity).secondary).putBoolean("shouldShowAd", true).commit();
        ResultExamActivity result = start(ResultExamActivity.class);
        assertEquals("Total questions: 4|2|1|1|50%|Good|Exams taken: 1|", texts(result, R.id.tv_total_questions, R.id.tv_correct_count,
                R.id.tv_wrong_count, R.id.tv_skipped_count, R.id.txt_per, R.id.grade, R.id.total_exam));
        assertEquals(50, result.scoreProgressBar.getProgress());
        // With shouldShowAd true, the result screen ends with no interstitial and writes the flag
        // back to false.
        assertNull(result.interstitialAd);
        assertFalse(((SharedPreferences) MultiJob.getInstance(result).primary).getBoolean("shouldShowAd", true));

        // The correct card lists only the two correct questions. Row 1 is bank question 2, and
        // tapping it opens detail page 2/2.
        result.correctCard.performClick();
        ReviewActivity review = follow(result);
        RecyclerView list = review.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View card = row(list, 1);
        assertBg(R.color.colorCorrectPrimary, card.findViewById(R.id.answerTextView));
        card.findViewById(R.id.questionTextView).performClick();
        assertTrue(texts(follow(review), R.id.page_indicator, R.id.question).matches("(?s)2/2\\|.*Which organ pumps blood.*"));

        result.findViewById(R.id.btn_statistics).performClick();
        assertTrue(follow(result) instanceof StatisticsActivity);
    }

    @Test
    public void gradeBandsOnResultAndStatistics() {
        // 1 of 3 gives 33% Failed, 3 of 4 gives 75% Good, 7 of 20 gives 35% Good, and 4 of 5 gives
        // 80% Excellent!. Red, yellow and green bars and the score colors follow these bands.
        String[][] bands = {{"cww", "Failed", "33%"}, {"cccw", "Good", "75%"}, {"cccccccwwwwwwwwwwwww", "Good", "35%"}, {"ccccw", "Excellent!", "80%"}};
        int[] colors = {R.color.score_low, R.color.score_medium, R.color.score_medium, R.color.score_high};
        int[] bars = {R.drawable.progressbar_outline_red, R.drawable.progressbar_outline_yellow, R.drawable.progressbar_outline_yellow, R.drawable.progressbar_outline_green};
        for (int i = 0; i < 4; i++) {
            exam(bands[i][0], 0);
            ResultExamActivity result = start(ResultExamActivity.class);
            assertEquals(bands[i][1] + "|" + bands[i][2] + "|", texts(result, R.id.grade, R.id.txt_per));
            assertEquals(bars[i], shadowOf(result.scoreProgressBar.getProgressDrawable()).getCreatedFromResId());
        }
        RecyclerView list = start(StatisticsActivity.class).findViewById(R.id.recyclerView);
        // Row 0 is not an exam card and exam cards run newest first, so exam i sits at row 4 - i.
        for (int i = 0; i < 4; i++) {
            View card = row(list, 4 - i);
            assertEquals(bands[i][2] + "|", texts(card, R.id.exampleDate));
            assertBg(colors[i], card.findViewById(R.id.badgeTextView));
        }
    }

    @Test
    public void categoryLists() {
        // wssw has no correct answer, so the correct card shows the no_question_alert toast and
        // starts nothing.
        exam("wssw", 0);
        ResultExamActivity result = start(ResultExamActivity.class);
        assertNotNull(result.interstitialAd);
        result.correctCard.performClick();
        assertEquals(test.getString(R.string.no_question_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
        // Wrong, skipped and review-all list 2, 2 and 4 rows. The first row of review-all is a
        // wrong answer, so it is colored colorError.
        int[] cards = {R.id.card_wrong, R.id.card_skipped, R.id.review_all_btn};
        int[] colors = {R.color.colorError, R.color.colorGrey500, R.color.colorError};
        int[] sizes = {2, 2, 4};
        for (int i = 0; i < 3; i++) {
            result.findViewById(cards[i]).performClick();
            RecyclerView list = ((Activity) follow(result)).findViewById(R.id.recyclerView);
            assertEquals(sizes[i], list.getAdapter().getItemCount());
            assertBg(colors[i], row(list, 0).findViewById(R.id.answerTextView));
        }
    }

    @Test
    public void retakeCopiesTheExamUnanswered() {
        CustomExam old = exam("cwc", 0);
        SharedPreferences prefs = (SharedPreferences) MultiJob.getInstance(test.activity).primary;
        // Fakes a finished, partly run timer so the retake can be seen resetting timerValue to
        // initialTimerValue and clearing isExamCompleted.
        prefs.edit().putLong("initialTimerValue", 600000).putLong("timerValue", 5000).putBoolean("isExamCompleted", true).commit();
        ResultExamActivity result = start(ResultExamActivity.class);
        result.retakeButton.performClick();
        // The copy gets examId 2 with the same Question objects in new exam-question rows, and all
        // 3 are unanswered.
        CustomExam copy = realm.where(CustomExam.class).equalTo("examId", 2).findFirst();
        assertEquals(3, copy.getQuestions().size());
        assertEquals(3, (int) copy.getUnAttemptedCount());
        assertEquals(old.getQuestions().get(1).getQuestion(), copy.getQuestions().get(1).getQuestion());
        assertNotEquals(old.getQuestions().get(1).getId(), copy.getQuestions().get(1).getId());
        assertEquals(600000, prefs.getLong("timerValue", 0));
        assertFalse(prefs.getBoolean("isExamCompleted", true));
        assertEquals(ExamActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
        // Running kind 5 with argument 1 leaves three exams, one more than the original and its
        // copy.
        realm.executeTransaction(new MultiJob(5, result, (Object) 1));
        assertEquals(3, realm.where(CustomExam.class).findAll().size());
    }

    @Test
    public void reviewNavigationStaysWithinTheList() {
        // Starts at bank index 4, and the total category makes the detail screen page through all
        // 3 questions.
        exam("wcs", 4);
        SessionState.category = test.getString(R.string.tv_total);
        ReviewDetailActivity d = start(ReviewDetailActivity.class);
        assertEquals("1/3|", texts(d, R.id.page_indicator));
        assertEquals(View.GONE, d.questionPartText.getVisibility());
        d.toggleAnswerButton.performClick();
        assertEquals(View.VISIBLE, d.questionPartText.getVisibility());
        assertTrue(d.questionPartText.getText().length() > 0);
        int key = Integer.parseInt(d.currentQuestion.getQuestion().getAnswer());
        View[] opts = {d.optionOneLayout, d.optionTwoLayout, d.optionThreeLayout, d.optionFourLayout};
        // Marks the key option present. opts[key % 4] is the option after it, wrapping 4 to 1, and
        // is marked absent.
        assertBg(R.color.colorPresentOption, opts[key - 1]);
        assertBg(R.color.colorAbsentOption, opts[key % 4]);
        assertTrue(d.explanationText.getText().length() > 0);
        StringBuilder pages = new StringBuilder();
        // Previous on page 1 stays at 1/3, three nexts stop at 3/3, and one previous returns to
        // 2/3.
        for (View b : new View[] {d.previousButton, d.nextButton, d.nextButton, d.nextButton, d.previousButton}) {
            b.performClick();
            pages.append(texts(d, R.id.page_indicator));
        }
        assertEquals("1/3|2/3|3/3|3/3|2/3|", pages.toString());
    }

    @Test
    public void reviewOfTwoOptionQuestionWithNothingAfterTheSeparator() {
        // The second question's text ends with the --- separator and nothing after it, so the
        // review row and the detail page show an empty question.
        ExamTest.twoOptions(2, "Passage---");
        exam("cc", 0);
        SessionState.category = test.getString(R.string.tv_total);
        RecyclerView list = start(ReviewActivity.class).findViewById(R.id.recyclerView);
        assertEquals("|", texts(row(list, 1), R.id.questionTextView));
        ReviewDetailActivity d = start(ReviewDetailActivity.class);
        assertEquals(View.VISIBLE, d.optionThreeLayout.getVisibility());
        d.nextButton.performClick();
        assertEquals("2/2||", texts(d, R.id.page_indicator, R.id.question));
        assertEquals(View.GONE, d.optionThreeLayout.getVisibility());
        assertEquals(View.GONE, d.optionFourLayout.getVisibility());
    }

    @Test
    public void chartFedOldestFirstAndCardOpensThatExam() {
        exam("cwww", 0);
        exam("cc", 0);
        // Scores are 1 of 4 = 25, 2 of 2 = 100, 4 of 8 = 50 and 0 of 1 = 0. The chart takes them
        // oldest first at x 1 to 4.
        exam("cwcwsccw", 0);
        exam("s", 0);
        StatisticsActivity stats = start(StatisticsActivity.class);
        RecyclerView list = stats.findViewById(R.id.recyclerView);
        LineChart chart = row(list, 0).findViewById(R.id.chart);
        StringBuilder feed = new StringBuilder();
        for (Entry e : chart.data.dataSets.get(0).entries) feed.append((int) e.x).append(':').append((int) e.y).append(' ');
        assertEquals("1:25 2:100 3:50 4:0 ", feed.toString());
        // Row 1 is the newest exam, the single skipped question, with the Anatomy topic and the
        // NEW filter from the setup.
        View card = row(list, 1);
        assertEquals("Questions: 1|Topics: Anatomy|Filters: NEW|0|0|1|", texts(card, R.id.score, R.id.scoreTime,
                R.id.scoreTotalItems, R.id.scoreFail, R.id.scoreAccuracy, R.id.scoreRank));
        assertEquals(100, ((android.widget.ProgressBar) card.findViewById(R.id.scoreThreePr)).getProgress());
        assertTrue(texts(card, R.id.scorePass).startsWith("Date: "));
        // Row 2 is the third exam, so its review lists its 8 questions.
        row(list, 2).findViewById(R.id.achievementContainer).performClick();
        ReviewActivity review = follow(stats);
        assertEquals(8, ((RecyclerView) review.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
