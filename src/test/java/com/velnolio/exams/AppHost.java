package com.velnolio.exams;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's host here: taps the launcher icon (the manifest's MAIN/LAUNCHER activity), lets the
 * app run until it settles, and follows each activity it starts. README's start command runs
 * start(), which prints the screen that came up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** Starts the launcher activity and every activity it goes on to; returns the last one. */
    public static Activity launch() {
        // Runs AsyncTasks inline, so LaunchTask finishes during setup() instead of waiting on a
        // background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.velnolio.exams");
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        Activity activity = start(name, intent);
        Intent next;
        // Follows each started activity in turn and stops at the first one that starts nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next.getComponent().getClassName(), next);
        }
        return activity;
    }

    static Activity start(String className, Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, then idling runs
            // whatever those steps posted to the main looper.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity's name, its visible texts and those of a dialog on top. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Activity: ").append(activity.getClass().getSimpleName()).append('\n');
        texts(activity.getWindow().getDecorView(), out, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier activity. owner unwraps its context to check
        // that it sits on this one.
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity) {
            out.append("Dialog on top:\n");
            texts(dialog.getWindow().getDecorView(), out, false);
        }
        return out.toString();
    }

    static Context owner(Context context) {
        // Stops at the first Activity, or at a context that is not a wrapper, and returns it as it
        // is.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** onScreen leaves out views outside the window, such as a ViewPager's neighbouring pages. */
    static void texts(View view, StringBuilder out, boolean onScreen) {
        // A view that is not shown hides its whole subtree, so the walk stops there.
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews are skipped so the printout lists only visible words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, onScreen);
            }
        }
    }

    @Test
    public void start() {
        System.out.println(describe(launch()));
    }
}
