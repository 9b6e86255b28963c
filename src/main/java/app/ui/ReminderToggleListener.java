/*
 * Reacts to the reminder switch in settings. Turning it on shows the time picker only when the
 * stored time is empty. Turning it off cancels the alarm, clears the stored status and time, and
 * hides the reminder views.
 */
package app.ui;

import android.content.SharedPreferences;
import android.support.v4.media.MultiJob;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.SettingActivity;

public final class ReminderToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public ReminderToggleListener(SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        SettingActivity settingActivity = this.activity;
        if (isChecked)
        {
            // A missing "time" key reads as "09:00 PM", so the picker appears only after the off
            // branch below has stored an empty string.
            String time = ((SharedPreferences) MultiJob.getInstance(settingActivity.activity).primary)
                    .getString("time", "09:00 PM");
            if (TextUtils.isEmpty(time))
            {
                settingActivity.timePickerLayout.setVisibility(View.VISIBLE);
                settingActivity.setReminderButton.setVisibility(View.GONE);
            }
        }
        else
        {
            // The two preference writes are committed separately and synchronously; the empty time
            // is what a later switch-on checks for.
            settingActivity.cancelAlarm();
            ((SharedPreferences.Editor) MultiJob.getInstance(settingActivity.activity).secondary)
                    .putBoolean("reminderStatus", false).commit();
            ((SharedPreferences.Editor) MultiJob.getInstance(settingActivity.activity).secondary)
                    .putString("time", "").commit();
            settingActivity.setReminderButton.setVisibility(View.GONE);
            settingActivity.timePickerLayout.setVisibility(View.GONE);
            // The pick button goes back to its default pick_time label.
            settingActivity.pickTimeButton.setText(settingActivity.getString(R.string.pick_time));
            settingActivity.reminderTimeText.setVisibility(View.GONE);
        }
    }
}
