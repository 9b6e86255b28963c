/*
 * Dialog button handler whose behaviour is chosen by the action code given at construction. Action
 * 0 closes a MainActivity, 1 closes a NetworkCheckActivity's whole task and ends the process, and
 * any other value updates a SettingActivity's reminder views. The activity passed in must be of
 * the type that its action casts to, or onClick throws ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.media.MultiJob;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.NetworkCheckActivity;
import com.velnolio.exams.activities.SettingActivity;

public final class ActivityDialogListener implements
		DialogInterface.OnClickListener {

	public final Activity activity;
	public final int action;

	public ActivityDialogListener(Activity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(@Nullable DialogInterface dialog, int which) {
		switch (action) {
			case 0: {
				((MainActivity)activity).finish();
				break;
			}
			case 1: {
				((NetworkCheckActivity)activity).finishAffinity();
				// System.exit(0) ends the process right after finishAffinity, so the break below
				// is never reached.
				System.exit(0);
				break;
			}
			default: {
				final SettingActivity activity = (SettingActivity) this.activity;
				SettingActivity instance = activity;
				instance.timePickerLayout.setVisibility(View.GONE);
				instance.setReminderButton.setVisibility(View.GONE);
				// The label joins the reminder_label string and the stored "time" preference,
				// falling back to "09:00 PM" when no time is stored.
				String reminderText = activity.getString(R.string.reminder_label) + " " +
						((SharedPreferences) MultiJob.getInstance(activity.activity).primary)
								.getString("time", "09:00 PM");
				instance.reminderTimeText.setText(reminderText);
				instance.reminderTimeText.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
