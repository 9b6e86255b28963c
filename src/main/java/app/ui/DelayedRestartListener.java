/*
 * Dialog click handler chosen by action. Action 0 only shows a centred long toast with the finish
 * message, while any other value shows a credits toast and then relaunches the app. The relaunch
 * waits two seconds, starts the package's launch intent as a fresh task and finishes the current
 * activity. Any exception on that path is handed to the crash reporting component as a report on
 * the current thread.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;

import core.ComponentRegistry;
import reporting.CrashlyticsComponent;
import crash.CrashHandler;
import crash.CrashReport;
import crash.CrashTask;
import tasks.TaskExecutor;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;

public final class DelayedRestartListener implements
        DialogInterface.OnClickListener {

    public final BaseActivity activity;
    public final int action;

    public DelayedRestartListener(BaseActivity act, int index) {
        this.action = index;
        this.activity = act;
    }

    @Override
    public void onClick(@Nullable DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                String resultMessage = activity.getString(
                        R.string.finish_dialog);
                Toast toast = Toast.makeText(activity,
                        resultMessage,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            }
            default: {
                String creditsSuccess = activity.getString(
                        R.string.credits_success);
                Toast toast = Toast.makeText(activity,
                        creditsSuccess,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                try {
                    // The sleep blocks the calling thread for 2000 ms, so the activity change
                    // happens only after that pause; an interrupt lands in the catch below.
                    Thread.sleep(2000);
                    Intent i = activity.getBaseContext()
                            .getPackageManager()
                            .getLaunchIntentForPackage(
                            activity.getBaseContext()
                                    .getPackageName());
                    // getLaunchIntentForPackage can return null; in that case nothing is started,
                    // but the activity is still finished.
                    if (i != null) {
                        // NEW_TASK with CLEAR_TOP starts the launcher activity fresh, and
                        // NO_HISTORY keeps it off the back stack once the user leaves it.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        activity.startActivity(i);
                    }
                    activity.finish();
                } catch (Exception warn) {
                    CrashlyticsComponent crashlytics = (CrashlyticsComponent) ComponentRegistry.getInstance()
                            .get(CrashlyticsComponent.class);
                    // Without the component the failure can't be reported, so an explicit
                    // NullPointerException is raised instead.
                    if (crashlytics == null) {
                        throw new NullPointerException("FirebaseCrashlytics component is not present.");
                    }
                    CrashHandler handler = crashlytics.core.controller;
                    Thread thread = Thread.currentThread();
                    long timestamp = System.currentTimeMillis();
                    // The report records the handler, the time of failure, the exception and the
                    // thread it occurred on. It is queued as a task on the handler's own executor
                    // rather than processed here.
                    CrashReport report = new CrashReport(handler, timestamp, warn, thread);
                    TaskExecutor executor = handler.executor;
                    executor.submit(new CrashTask(0, executor, report));
                }
                break;
            }
        }
    }
}
