/*
 * Settings screen with share, contact, rate and feedback actions, the app version, a policy text
 * and a daily reminder. onCreate restores the reminder switch and label from stored preferences.
 * onClick either fires an outside intent or, for the reminder, cancels the current alarm,
 * schedules a daily repeating one at reminderTime and saves the time and status. The time picker
 * reports through timeSetListener and the switch through ReminderToggleListener, both built with
 * this activity. Preferences are read through MultiJob's primary as SharedPreferences and written
 * through its secondary as an Editor.
 */
package com.velnolio.exams.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.velnolio.exams.R;
import com.velnolio.exams.utils.AlarmReceiver;
import com.velnolio.exams.utils.RalewayBoldTextView;

import config.AlarmConstants;

import app.ui.ActivityDialogListener;
import app.ui.NavigationClickListener;
import app.ui.ReminderToggleListener;
import app.ui.TimeSetListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingActivity extends BaseActivity implements View.OnClickListener{


    public static final int defaultValue = 0;
    /**
     * Moment of the next reminder; the set-reminder branch of onClick reads it, so it must be
     * non-null by then.
     */
    public Calendar reminderTime;
    public SettingActivity activity;
    /**
     * Created by the field initializer, so it exists before any time picker can be opened.
     */
    public final TimeSetListener timeSetListener = new TimeSetListener(this);


    public RalewayBoldTextView shareButton;
    public RalewayBoldTextView contactButton;
    public RalewayBoldTextView rateButton;
    public RalewayBoldTextView feedbackButton;
    public RelativeLayout timePickerLayout;
    public TextView reminderTimeText;
    public TextView versionText;
    public TextView policyText;
    public Button pickTimeButton;
    public Button setReminderButton;
    public SwitchCompat reminderSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setupActionBar();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.action_setting);

        activity = SettingActivity.this;

        shareButton = findViewById(R.id.share);
        contactButton = findViewById(R.id.contact);
        rateButton = findViewById(R.id.rate);
        feedbackButton = findViewById(R.id.feedback);
        timePickerLayout = findViewById(R.id.layout_time_picker);
        reminderTimeText = findViewById(R.id.tv_reminder_time);
        versionText = findViewById(R.id.tv_version);
        pickTimeButton = findViewById(R.id.pick_time);
        setReminderButton = findViewById(R.id.set_reminder);
        reminderSwitch = findViewById(R.id.switch_reminder);
        policyText = findViewById(R.id.txt_app_policy);

        // The policy text has a click listener with code 1, and Linkify also turns any web, email
        // or phone patterns in its text into links.
        policyText.setOnClickListener(new NavigationClickListener(activity,1));

        Linkify.addLinks(policyText, Linkify.ALL);

        // If the package lookup fails, version stays empty and the label shows the prefix followed
        // by a space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionText.setText(getString(R.string.tv_version) + " " + version);
        shareButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        pickTimeButton.setOnClickListener(this);
        setReminderButton.setOnClickListener(this);

        setReminderButton.setVisibility(View.GONE);

        // The listener is attached before setChecked below, so restoring the saved state also
        // reaches ReminderToggleListener whenever it changes the switch.
        reminderSwitch.setOnCheckedChangeListener(new ReminderToggleListener(this));
        // The defaults make a fresh install show the reminder as on at 09:00 PM, the same 21:00
        // that SplashActivity schedules.
        if (((SharedPreferences) MultiJob.getInstance(activity).primary).getBoolean("reminderStatus",true) && !TextUtils.isEmpty(((SharedPreferences) MultiJob.getInstance(activity).primary).getString("time","09:00 PM"))) {
            reminderSwitch.setChecked(true);
            timePickerLayout.setVisibility(View.GONE);
            reminderTimeText.setText(getString(R.string.reminder_label)+" "+ ((SharedPreferences) MultiJob.getInstance(activity).primary).getString("time","09:00 PM"));
        } else {
            reminderSwitch.setChecked(false);
            timePickerLayout.setVisibility(View.GONE);
            reminderTimeText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.share) {
            String appName = getApplicationContext().getPackageName();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The share string resource is formatted with the app name and the package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share),
                    getString(R.string.app_name), appName));
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } else if (v.getId() == R.id.contact) {
            Uri uri = Uri.parse("https://quizapp.example/wp/contact-us/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (v.getId() == R.id.rate) {
            // Opens the store page by package id; when no app handles market links, a toast is
            // shown instead of a crash.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent openAppStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(openAppStoreIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.feedback) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto: support@quizapp.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            startActivity(Intent.createChooser(intent, "Send Feedback"));
        }else if(v.getId() == R.id.pick_time) {
            Calendar calender = Calendar.getInstance();
            // The picker starts at the current hour and minute in 12-hour mode and hands the
            // chosen time to timeSetListener.
            TimePickerDialog timePicker = new TimePickerDialog(this, timeSetListener
                    , calender.get(Calendar.HOUR_OF_DAY)
                    , calender.get(Calendar.MINUTE), false);
            timePicker.show();
        }else if(v.getId() == R.id.set_reminder){
            // Cancelling first clears any alarm under the shared request code before the new one
            // is set.
            cancelAlarm();

            Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, AlarmConstants.requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP with INTERVAL_DAY fires at reminderTime's wall-clock moment and then
            // repeats daily; if that moment has already passed, the first alarm fires right away.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    reminderTime.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pendingIntent);
            this.startService(intent);

            // hh:mm a gives 12-hour text such as 09:30 PM for 21:30, the same form as the default
            // read in onCreate.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            String message = getString(R.string.reminder_time);
            AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);
            alert.setTitle(getString(R.string.title_reminder)).setMessage(message).setPositiveButton(R.string.btn_ok,
                    new ActivityDialogListener(this,2))
                    .setCancelable(false).show();
            // Time and status are saved with commit, which writes synchronously, so the next
            // onCreate shows the new label.
            String time = dateFormat.format(reminderTime.getTime());
            MultiJob timePreferences = MultiJob.getInstance(activity);
            ((SharedPreferences.Editor) timePreferences.secondary).putString("time", time);
            ((SharedPreferences.Editor) timePreferences.secondary).commit();
            MultiJob statusPreferences = MultiJob.getInstance(activity);
            ((SharedPreferences.Editor) statusPreferences.secondary).putBoolean("reminderStatus", true);
            ((SharedPreferences.Editor) statusPreferences.secondary).commit();
        }
    }

    /**
     * Builds a PendingIntent equal to the scheduled one, with the same AlarmReceiver component and
     * request code, because AlarmManager.cancel matches on that equality; using the application
     * context here does not change the match.
     */
    public final void cancelAlarm() {
        Intent intent = new Intent(
                getApplicationContext(), AlarmReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), AlarmConstants.requestCode.intValue(), intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager)
                getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

}
