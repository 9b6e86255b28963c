/*
 * Robolectric tests of practice mode. The main activity's AdSettingsDialog fragment lists topic
 * cards; a card opens the level list, and a level opens PracticeActivity. There, answer and next
 * drive questions by clicks. The tests check stored MasteryState, status texts, colours, progress,
 * level completion and unlocking, reset, and the ad flag. Views of earlier activities are read
 * again after practice, so their updates show without relaunching.
 */
package com.velnolio.exams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.media.MultiJob;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.PracticeActivity;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;

import app.progress.model.MasteryState;

import fragments.AdSettingsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Before
    public void reset() {
        // Static fields shared across tests; nulling them keeps one test's instances out of the
        // next.
        BaseActivity.realm = null;
        MultiJob.instance = null;
    }

    @Test
    public void practiceTabToMasteredLevelUnlocksNext() {
        Activity main = AppHost.launch();
        AdSettingsDialog tab = null;
        // If several match, the last AdSettingsDialog in the fragment list is kept as the topic
        // tab.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof AdSettingsDialog) tab = (AdSettingsDialog) f;
        }
        // The first topic starts with none of its two levels done, and its second level locked.
        assertEquals("0 of 2  levels completed", text(tab.recyclerView.getChildAt(0), R.id.subtitle));
        tap(tab.recyclerView.getChildAt(0).findViewById(R.id.container));
        Activity learn = follow(main);
        RecyclerView levels = learn.findViewById(R.id.recyclerView);
        assertEquals("0  of  4  mastered", text(levels.getChildAt(0), R.id.summary));
        assertLocked(levels.getChildAt(1), true);

        tap(levels.getChildAt(0).findViewById(R.id.levelHolder));
        PracticeActivity practice = (PracticeActivity) follow(learn);
        // The level has four questions, so four right answers complete it.
        assertEquals("4 to complete", practice.progressText.getText().toString());
        for (int i = 0; i < 4; i++) {
            answer(practice, true);
            next(practice);
        }
        assertEquals(View.VISIBLE, practice.completedLayout.getVisibility());
        // The level list and topic tab from earlier activities update in place: level 0 done,
        // level 1 unlocked, topic at 1 of 2.
        assertEquals("4  of  4  mastered", text(levels.getChildAt(0), R.id.summary));
        assertEquals(View.VISIBLE, levels.getChildAt(0).findViewById(R.id.levelDoneIcon).getVisibility());
        assertLocked(levels.getChildAt(1), false);
        assertEquals("1 of 2  levels completed", text(tab.recyclerView.getChildAt(0), R.id.subtitle));
    }

    @Test
    public void answersMoveStatesAsOnClickSays() {
        AppHost.launch();
        PracticeActivity p = practice(1);
        Question first = p.currentQuestion;
        int correct = Integer.parseInt(first.getAnswer());
        // A wrong pick turns the chosen option red_light and the right one primary_color_1, shows
        // the explanation and stores WRONG; progress still reads 4 since nothing is mastered.
        answer(p, false);
        assertEquals(color(R.color.red_light), bg(layout(p, correct % 4 + 1)));
        assertEquals(color(R.color.primary_color_1), bg(layout(p, correct)));
        assertEquals(View.VISIBLE, p.explanationLayout.getVisibility());
        assertStatus(p, first, MasteryState.WRONG, R.string.status_wrong, R.string.wrong_new, "4 to complete");
        // Child 2 of the progress bar gets weight 1 after this single wrong answer.
        assertEquals(1f, ((LinearLayout.LayoutParams) p.progressBar.getChildAt(2).getLayoutParams()).weight, 0);
        // A second tap after answering leaves the stored state WRONG.
        tap(option(p, correct));
        assertEquals(MasteryState.WRONG.getState(), stored(first).getState().intValue());
        next(p);
        // Moving on resets the option background to white and hides the explanation.
        assertEquals(Color.WHITE, bg(layout(p, correct)));
        assertEquals(View.GONE, p.explanationLayout.getVisibility());

        List<Long> served = new ArrayList<>();
        served.add(first.getId());
        // Each of the other three questions is served once and mastered at first try, counting 3,
        // 2, 1 to complete.
        for (int i = 3; i > 0; i--) {
            Question q = p.currentQuestion;
            assertFalse(served.contains(q.getId()));
            served.add(q.getId());
            answer(p, true);
            assertStatus(p, q, MasteryState.MASTER, R.string.status_mastered, R.string.mastered_new,
                    i + " to complete");
            next(p);
        }
        // The missed question returns after the rest: from WRONG a wrong answer keeps WRONG, a
        // right one moves to REVIEW, and a wrong one from REVIEW returns to WRONG.
        assertEquals(first.getId(), p.currentQuestion.getId());
        answer(p, false);
        assertStatus(p, first, MasteryState.WRONG, R.string.status_wrong, R.string.wrong_new, "1 to complete");
        next(p);
        answer(p, true);
        assertStatus(p, first, MasteryState.REVIEW, R.string.status_mastered, R.string.mastered_review, "1 to complete");
        next(p);
        answer(p, false);
        assertStatus(p, first, MasteryState.WRONG, R.string.status_wrong, R.string.wrong_wrong, "1 to complete");
        next(p);
        // The state after this right answer is not checked; the next right answer reaches MASTER
        // and "All questions mastered".
        answer(p, true);
        next(p);
        answer(p, true);
        assertStatus(p, first, MasteryState.MASTER, R.string.status_mastered, R.string.mastered_wrong,
                "All questions mastered");
        // The completion screen waits for the next click rather than appearing with the last
        // answer.
        assertEquals(View.GONE, p.completedLayout.getVisibility());
        next(p);
        assertEquals(View.VISIBLE, p.completedLayout.getVisibility());
    }

    @Test
    public void masteredLevelUnlocksOnlyTheNextOfItsTopicAndResets() {
        AppHost.launch();
        // With all of level 3 mastered beforehand, the practice screen opens straight to
        // completion.
        masterAll(3);
        PracticeActivity p = practice(3);
        assertEquals(View.VISIBLE, p.completedLayout.getVisibility());
        assertTrue(level(3).isCompleted());
        // Only level 4 unlocks; levels 2 and 6 stay locked, even after level 4 also completes
        // below.
        assertFalse(level(4).isLocked());
        assertTrue(level(2).isLocked() && level(6).isLocked());

        masterAll(4);
        PracticeActivity last = practice(4);
        assertEquals(View.VISIBLE, last.completedLayout.getVisibility());
        assertTrue(level(4).isCompleted());
        assertTrue(level(2).isLocked() && level(6).isLocked());

        // Next on the completion screen resets level 3's questions to NEW and restarts with four
        // to complete.
        tap(p.findViewById(R.id.next_button));
        for (Question q : level(3).getQuestions()) {
            assertEquals(MasteryState.NEW.getState(), q.getState().intValue());
        }
        assertEquals(View.GONE, p.completedLayout.getVisibility());
        assertEquals("4 to complete", p.progressText.getText().toString());
        assertEquals(MasteryState.NEW.getState(), p.currentQuestion.getState().intValue());

        // With options three and four cleared by twoOptions, both layouts hide, and the question
        // text shows empty.
        p.showQuestion(ExamTest.twoOptions(9, "Passage---"));
        assertEquals("", p.questionText.getText().toString());
        assertEquals(View.GONE, p.option3Layout.getVisibility());
        assertEquals(View.GONE, p.option4Layout.getVisibility());

        // Previous on a completed level finishes that activity; back from practice also finishes
        // and sets "shouldShowAd".
        tap(last.findViewById(R.id.previous_button));
        assertTrue(last.isFinishing());
        p.onBackPressed();
        assertTrue(p.isFinishing());
        assertTrue(((SharedPreferences) MultiJob.getInstance(p).primary).getBoolean("shouldShowAd", false));
    }

    private static PracticeActivity practice(long levelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class)
                .putExtra("practice_level", levelId);
        // The "practice_level" extra picks the level by id.
        return (PracticeActivity) AppHost.start(PracticeActivity.class.getName(), intent);
    }

    private static TopicLevel level(long id) {
        return BaseActivity.realm.where(TopicLevel.class).equalTo("id", id).findFirst();
    }

    private static Question stored(Question q) {
        return BaseActivity.realm.where(Question.class).equalTo("id", q.getId()).findFirst();
    }

    private static void masterAll(long levelId) {
        // Explicit begin and commit wrap the writes, since managed objects change only inside a
        // transaction.
        BaseActivity.realm.beginTransaction();
        for (Question q : level(levelId).getQuestions()) {
            q.setState(MasteryState.MASTER);
        }
        BaseActivity.realm.commitTransaction();
    }

    private static void assertStatus(PracticeActivity p, Question q, MasteryState state, int title, int detail,
            String progress) {
        assertEquals(state.getState(), stored(q).getState().intValue());
        assertEquals(p.getString(title), p.statusTitle.getText().toString());
        assertEquals(p.getString(detail), p.statusDetail.getText().toString());
        assertEquals(progress, p.progressText.getText().toString());
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    private static int bg(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static View layout(PracticeActivity a, int n) {
        return (View) option(a, n).getParent();
    }

    private static Activity follow(Activity from) {
        // Idling first lets a click's posted work start the next activity before the intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        return AppHost.start(next.getComponent().getClassName(), next);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static void assertLocked(View card, boolean locked) {
        // A locked card has a disabled level holder and a visible detail icon; an unlocked card
        // has the reverse.
        assertEquals(!locked, card.findViewById(R.id.levelHolder).isEnabled());
        assertEquals(locked ? View.VISIBLE : View.GONE, card.findViewById(R.id.levelDetailIcon).getVisibility());
    }

    private static void tap(View v) {
        // checkedPerformClick fails when the view is not shown or not enabled, so a hidden or
        // locked target breaks the test; idling after runs posted UI work.
        shadowOf(v).checkedPerformClick();
        ShadowLooper.idleMainLooper();
    }

    private static View option(PracticeActivity a, int n) {
        // Any n other than 1 to 3 selects option 4.
        return n == 1 ? a.option1View : n == 2 ? a.option2View : n == 3 ? a.option3View : a.option4View;
    }

    private static void answer(PracticeActivity a, boolean right) {
        int correct = Integer.parseInt(a.currentQuestion.getAnswer());
        // The wrong pick is correct % 4 + 1: answer 4 gives 1, answer 1 gives 2.
        tap(option(a, right ? correct : correct % 4 + 1));
    }

    private static void next(PracticeActivity a) {
        // A click on the hint layout moves to the next question.
        tap(a.hintLayout);
    }
}
