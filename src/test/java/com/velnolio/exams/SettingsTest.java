/*
 * Robolectric tests for the settings screen and the daily reminder: the alarm set at start-up,
 * switching the reminder off and on, picking a time, the share, contact, feedback, rate and policy
 * actions, and the notification the alarm receiver posts. Preferences are read through
 * MultiJob.getInstance(app).primary, and alarms, dialogs and started intents through Robolectric
 * shadows. settings() builds a new SettingActivity on every call, so a second call checks what was
 * stored rather than what one screen holds in memory.
 */
package com.velnolio.exams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v4.media.MultiJob;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.SettingActivity;
import com.velnolio.exams.utils.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import config.AlarmConstants;
import constants.NotificationIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    /**
     * Nulls the static Realm handle and MultiJob instance so values set by an earlier test in the
     * same JVM are not seen here; the Application is fetched again because Robolectric gives each
     * test its own.
     */
    @Before
    public void reset() {
        BaseActivity.realm = null;
        MultiJob.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Shadow of the AlarmManager, so tests can list and read the alarms the code scheduled without
     * waiting for them to fire.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private SharedPreferences prefs() {
        // The cast holds because primary is a SharedPreferences here; the keys read below,
        // reminderStatus and time, are the ones the settings screen writes.
        return (SharedPreferences) MultiJob.getInstance(app).primary;
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so its views and
     * listeners are ready for clicks.
     */
    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    /**
     * Clicks the view, runs the tasks posted to the main looper so the click's work finishes, then
     * pops the next activity the screen started, or null if it started none.
     */
    private Intent clickFor(SettingActivity s, int id) {
        s.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void helpOpensSettingsWithReminderOnAndItsActions() throws Exception {
        MainActivity main = (MainActivity) AppHost.launch();
        // After start-up one alarm is expected: 21:00, repeating daily, RTC_WAKEUP.
        ShadowAlarmManager.ScheduledAlarm splash = alarms().peekNextScheduledAlarm();
        // The trigger time is read through a Calendar in the default time zone, so the hour check
        // holds wherever the test runs.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(splash.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, splash.getIntervalMs());
        assertEquals(AlarmManager.RTC_WAKEUP, splash.getType());

        main.findViewById(R.id.help_image).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Robolectric records started intents but does not launch them, so the settings screen is
        // built from the recorded intent by hand.
        SettingActivity s = (SettingActivity) Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(s.getString(R.string.tv_version) + " " + version, s.versionText.getText().toString());
        assertTrue(s.reminderSwitch.isChecked());
        // 09:00 PM is the 21:00 alarm shown on a 12-hour clock with AM/PM.
        assertEquals(s.getString(R.string.reminder_label) + " 09:00 PM", s.reminderTimeText.getText().toString());
        assertEquals(View.GONE, s.timePickerLayout.getVisibility());

        // Share starts a chooser that wraps the send intent, so the text is read from
        // EXTRA_INTENT.
        Intent share = clickFor(s, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(s.getString(R.string.share, s.getString(R.string.app_name), "com.velnolio.exams"),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW, clickFor(s, R.id.contact).getAction());
        Intent mail = clickFor(s, R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("market://details?id=com.velnolio.exams", clickFor(s, R.id.rate).getDataString());
        // With checkActivities(true), starting an intent no activity handles throws; rate is
        // expected to catch that and show a toast, so no intent is recorded.
        shadowOf(app).checkActivities(true);
        assertNull(clickFor(s, R.id.rate));
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // The policy link shows a dialog fragment under the TUTORIAL tag.
        clickFor(s, R.id.txt_app_policy);
        assertTrue(((androidx.fragment.app.DialogFragment) s.getSupportFragmentManager()
                .findFragmentByTag("TUTORIAL")).getDialog().isShowing());
    }

    @Test
    public void switchingOffCancelsSplashAlarmAndOnAgainShowsPicker() {
        AppHost.launch();
        // Start-up leaves exactly one alarm before the switch is touched.
        assertEquals(1, alarms().getScheduledAlarms().size());
        SettingActivity s = settings();
        // Switching off cancels that alarm, stores reminderStatus false and an empty time, and
        // hides the label.
        s.reminderSwitch.performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(prefs().getBoolean("reminderStatus", true));
        assertEquals("", prefs().getString("time", "x"));
        assertEquals(View.GONE, s.reminderTimeText.getVisibility());

        // Switching on again only opens the picker: the set button stays hidden until a time is
        // chosen, and the fresh screen at the end shows the switch still unchecked.
        s.reminderSwitch.performClick();
        assertEquals(View.VISIBLE, s.timePickerLayout.getVisibility());
        assertEquals(View.GONE, s.setReminderButton.getVisibility());
        assertFalse(settings().reminderSwitch.isChecked());
    }

    @Test
    public void settingATimeSchedulesDailyAlarmAndShowsIt() {
        // No AppHost.launch here, so there is no start-up alarm and the one counted below comes
        // only from setReminderButton.
        SettingActivity s = settings();
        s.pickTimeButton.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets 7:30 directly; the positive button then fires the picker's listener as a
        // tap would.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // 7:30 shows as 07:30 AM: the hour is zero-padded to two digits and hours below 12 get AM.
        assertEquals("07:30 AM", s.pickTimeButton.getText().toString());
        assertEquals(View.VISIBLE, s.setReminderButton.getVisibility());

        s.setReminderButton.performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Compared with the screen's own reminderTime instead of a fixed instant, so the check
        // holds whatever the clock reads when the test runs.
        assertEquals(s.reminderTime.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The PendingIntent uses AlarmConstants.requestCode, the same code the receiver test below
        // uses to build its broadcast.
        assertEquals(AlarmConstants.requestCode.intValue(), shadowOf(alarm.operation).getRequestCode());
        assertEquals("07:30 AM", prefs().getString("time", null));
        assertTrue(prefs().getBoolean("reminderStatus", false));

        // Setting the reminder shows a confirmation AlertDialog; the label and the hidden picker
        // are checked after its OK is pressed.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(s.getString(R.string.reminder_label) + " 07:30 AM", s.reminderTimeText.getText().toString());
        assertEquals(View.VISIBLE, s.reminderTimeText.getVisibility());
        assertEquals(View.GONE, s.timePickerLayout.getVisibility());
        // A new settings screen shows the same label, so time and status are read back from the
        // stored preferences.
        assertEquals(s.getString(R.string.reminder_label) + " 07:30 AM", settings().reminderTimeText.getText().toString());
    }

    @Test
    public void firedAlarmVibratesAndPostsNotificationOpeningMain() throws Exception {
        // Sends the broadcast the alarm would send, because Robolectric never fires scheduled
        // alarms by itself.
        PendingIntent.getBroadcast(app, AlarmConstants.requestCode, new Intent(app, AlarmReceiver.class),
                PendingIntent.FLAG_IMMUTABLE).send();
        ShadowLooper.idleMainLooper();
        // The receiver vibrates for 1000 ms.
        assertEquals(1000L, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        Notification n = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(NotificationIds.notificationId);
        assertEquals(R.layout.notification_reminder, n.contentView.getLayoutId());
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
        // FLAG_AUTO_CANCEL is set, so tapping the notification removes it.
        assertNotEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
        // Android 12+ throws for a PendingIntent with no mutability flag
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        // Sending the content intent acts as a tap; it must start MainActivity.
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
