/*
 * Robolectric tests of the reading flow. They go from the read tab to a topic's level list, then
 * into ReadActivity, and check its paging, saved position, completion screen and passage toggle.
 * Navigation follows each started intent: next reads the activity's next started intent and starts
 * that class through AppHost, so one activity chains into the next. open starts ReadActivity
 * directly for a practice_level, and reopening it shows that the reading position was saved. The
 * reset method clears the static realm and MultiJob singleton so each test begins from a fresh
 * launch.
 */
package com.velnolio.exams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.LearnActivity;
import com.velnolio.exams.activities.PracticeActivity;
import com.velnolio.exams.activities.ReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    /**
     * Nulls the shared statics so that AppHost.launch in each test rebuilds the database and
     * preferences.
     */
    @Before
    public void reset() {
        BaseActivity.realm = null;
        android.support.v4.media.MultiJob.instance = null;
    }

    /**
     * Returns child i of the recyclerView in the first fragment of the given type. getChildAt
     * yields null past the laid-out children, which lets a test assert how many rows there are.
     */
    private static View row(FragmentActivity activity, Class<?> type, int i) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getChildAt(i);
            }
        }
        throw new AssertionError("no " + type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Follows the intent the activity last started. It asserts that one exists and starts its
     * component class through AppHost with the same extras.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return AppHost.start(intent.getComponent().getClassName(), intent);
    }

    /**
     * Opens ReadActivity for one level id, carried in the practice_level extra.
     */
    private static ReadActivity open(long level) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("practice_level", level);
        return (ReadActivity) AppHost.start(ReadActivity.class.getName(), intent);
    }

    private static void tap(ReadActivity read, int id) {
        read.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Color of a view's background. It throws ClassCastException if that background is not a
     * ColorDrawable.
     */
    private static int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void readsALevelFromTheReadTab() throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        View topic = row(main, fragments.ExitDialogFragment.class, 0);
        // The topic has 2 levels and 8 questions, and there are fewer than four topic rows, so row
        // 3 is null.
        assertEquals("Anatomy", text(topic, R.id.textView));
        assertEquals("2 Levels | 8 Questions", text(topic, R.id.summary));
        assertNull(row(main, fragments.ExitDialogFragment.class, 3));
        topic.findViewById(R.id.levelHolder).performClick();

        LearnActivity learn = (LearnActivity) next(main);
        assertEquals("Anatomy", learn.getSupportActionBar().getTitle());
        // Level 1 is open and tappable. Level 2 shows the not-unlocked text and its holder is
        // disabled.
        View open = row(learn, fragments.RatingDialogFragment.class, 0);
        View locked = row(learn, fragments.RatingDialogFragment.class, 1);
        assertEquals(learn.getString(R.string.test_tap_to), text(open, R.id.summary));
        assertTrue(open.findViewById(R.id.levelHolder).isEnabled());
        assertEquals(learn.getString(R.string.test_level_not_unlocked), text(locked, R.id.summary));
        assertFalse(locked.findViewById(R.id.levelHolder).isEnabled());
        open.findViewById(R.id.levelHolder).performClick();

        ReadActivity read = (ReadActivity) next(learn);
        assertEquals("Anatomy Level 1", read.getSupportActionBar().getTitle());
        // Level 1 has 4 questions, so the first one shows "3" plus more_to_go. The correct option
        // is green and the others are not.
        assertEquals("3 " + read.getString(R.string.more_to_go), read.progressText.getText().toString());
        assertEquals("How many bones are in the adult human skeleton?", read.questionText.getText().toString());
        int green = read.getColor(R.color.primary_color_1);
        assertEquals(green, color(read.option2Layout));
        assertNotEquals(green, color(read.option1Layout));
        assertTrue(read.explanationText.getText().toString().startsWith("An adult skeleton has 206 bones"));

        // Tapping the question opens a dialog that repeats its text. Its close button dismisses
        // it.
        tap(read, R.id.question);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("How many bones are in the adult human skeleton?", text(dialog.getWindow().getDecorView(), R.id.image_text));
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());

        // The hint id advances the page. Progress drops to 2 and the green highlight moves to
        // option 3 for the second question.
        tap(read, R.id.hint);
        assertEquals("2 " + read.getString(R.string.more_to_go), read.progressText.getText().toString());
        assertEquals(green, color(read.option3Layout));
        assertNotEquals(green, color(read.option2Layout));
        // The second question's text carries an ImageSpan decoded from the heart.png asset at the
        // asset's own width and drawn in a square.
        ImageSpan[] images = ((Spanned) read.questionText.getText()).getSpans(0, read.questionText.length(), ImageSpan.class);
        Bitmap asset = BitmapFactory.decodeStream(read.getAssets().open("heart.png"));
        assertEquals(asset.getWidth(), ((BitmapDrawable) images[0].getDrawable()).getBitmap().getWidth());
        Rect shown = images[0].getDrawable().getBounds();
        assertEquals(shown.width(), shown.height());
        // At a narrower qualifier a fresh HtmlImageGetter scales the same image to 15x15.
        org.robolectric.RuntimeEnvironment.setQualifiers("w100dp");
        shown = new app.ui.HtmlImageGetter(read).getDrawable("heart.png").getBounds();
        assertEquals("15x15", shown.width() + "x" + shown.height());
    }

    @Test
    public void resumesCompletesAndStartsAgain() {
        AppHost.launch();
        // Makes the second question a two-option question with the given text, so options 3 and 4
        // hide once it is shown.
        ExamTest.twoOptions(2, "Which organ pumps blood?");
        ReadActivity read = open(1);
        assertEquals(View.VISIBLE, read.option3Layout.getVisibility());
        tap(read, R.id.hint);
        assertEquals(View.GONE, read.option3Layout.getVisibility());
        assertEquals(View.GONE, read.option4Layout.getVisibility());
        // Reopening level 1 resumes at index 1, so the position survived leaving the activity.
        read = open(1);
        assertEquals(1, read.currentIndex);
        assertTrue(read.questionText.getText().toString().contains("Which organ pumps blood"));
        // Two more steps reach index 3, the last of 4 questions, which shows last_question. One
        // step more shows the completed layout.
        tap(read, R.id.hint);
        tap(read, R.id.hint);
        assertEquals(read.getString(R.string.last_question), read.progressText.getText().toString());
        assertEquals(View.GONE, read.completedLayout.getVisibility());
        tap(read, R.id.hint);
        assertEquals(View.VISIBLE, read.completedLayout.getVisibility());

        // On the completed screen, previous_button starts PracticeActivity for the same level (1).
        tap(read, R.id.previous_button);
        Intent practice = shadowOf(read).getNextStartedActivity();
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(1L, practice.getLongExtra("practice_level", 0));

        // next_button restarts at the first question, and the saved index is back to 0 for the
        // next open.
        tap(read, R.id.next_button);
        assertEquals(View.GONE, read.completedLayout.getVisibility());
        assertEquals("How many bones are in the adult human skeleton?", read.questionText.getText().toString());
        assertEquals(0, open(1).currentIndex);
    }

    @Test
    public void passageShowsAndHidesOnTheToggle() {
        AppHost.launch();
        // The first question of level 2 has a passage. The question text shows the part starting
        // "According to the passage", and the toggle shows or hides the part starting "The
        // diaphragm".
        ReadActivity read = open(2);
        assertEquals(View.VISIBLE, read.passageButton.getVisibility());
        assertEquals(View.GONE, read.questionPartTwo.getVisibility());
        assertTrue(read.questionText.getText().toString().startsWith("According to the passage"));
        tap(read, R.id.passage_button);
        assertEquals(View.VISIBLE, read.questionPartTwo.getVisibility());
        assertTrue(read.questionPartTwo.getText().toString().startsWith("The diaphragm"));
        tap(read, R.id.passage_button);
        assertEquals(View.GONE, read.questionPartTwo.getVisibility());
        tap(read, R.id.passage_button);
        assertEquals(View.VISIBLE, read.questionPartTwo.getVisibility());
        // Moving to the next question hides both the toggle and the passage, even though the
        // passage was shown when the step was taken.
        tap(read, R.id.hint);
        assertEquals(View.GONE, read.passageButton.getVisibility());
        assertEquals(View.GONE, read.questionPartTwo.getVisibility());
    }
}
