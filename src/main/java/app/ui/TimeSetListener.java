/*
 * Takes the time chosen in the picker, stores it on the settings screen as a Calendar for today
 * and shows it on the pick button. It also reveals the button that sets the reminder.
 */
package app.ui;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import com.velnolio.exams.activities.SettingActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeSetListener implements
		TimePickerDialog.OnTimeSetListener {
	public final SettingActivity activity;

	public TimeSetListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		// Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the date
		// stays today and seconds are zeroed.
		calendar.set(11, hourOfDay);
		calendar.set(12, minute);
		calendar.set(13, 0);
		calendar.set(14, 0);
		SettingActivity settingActivity = this.activity;
		settingActivity.setReminderButton.setVisibility(View.VISIBLE);
		// The 12-hour pattern turns 21:05 into "09:05 PM".
		DateFormat format = new SimpleDateFormat("hh:mm a");
		Date date = calendar.getTime();
		String time = format.format(date);
		settingActivity.pickTimeButton.setText(time);
		settingActivity.reminderTime = calendar;
	}
}
