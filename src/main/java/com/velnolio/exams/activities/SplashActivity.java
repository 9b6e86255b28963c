/*
 * Start-up screen that connects billing, schedules the daily reminder alarm and records the first
 * launch in preferences. It then starts LaunchTask right away when online. When offline it first
 * opens NetworkCheckActivity and starts LaunchTask from onActivityResult.
 */
package com.velnolio.exams.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.media.MultiJob;

import com.velnolio.exams.R;
import com.velnolio.exams.utils.AlarmReceiver;

import config.AlarmConstants;

import ui.LaunchTask;

import java.util.Calendar;

public class SplashActivity extends BaseActivity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        connectBilling(true);

        // First trigger is tomorrow at 21:00:00.000 local time; launched at 10:00 on one day, the
        // alarm first fires at 21:00 the next day.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 21);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Intent alarmIntent = new Intent(getBaseContext(), AlarmReceiver.class);
        // Same request code as SettingActivity, so the settings screen can cancel this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,AlarmConstants.requestCode,alarmIntent,PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Scheduling with an equal PendingIntent replaces any alarm already set for it, so each
        // launch moves the next reminder to this time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                cal.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pendingIntent);

        // isAppLaunched is set true on the first start and left unchanged afterwards.
        if(!((SharedPreferences) MultiJob.getInstance(SplashActivity.this).primary).getBoolean("isAppLaunched",false)){
            MultiJob preferences = MultiJob.getInstance(SplashActivity.this);
            ((SharedPreferences.Editor) preferences.secondary).putBoolean("isAppLaunched", true);
            ((SharedPreferences.Editor) preferences.secondary).commit();
        }

        // When offline, LaunchTask waits for onActivityResult; when online it runs immediately.
        if(!BaseActivity.isOnline(getBaseContext())) {
            Intent intent = new Intent(this, NetworkCheckActivity.class);
            startActivityForResult(intent, 0);
        }else new LaunchTask(SplashActivity.this).execute();

    }

    // NetworkCheckActivity closes only once a network is there: go on as an online start does.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs LaunchTask whatever the request or result code.
        new LaunchTask(SplashActivity.this).execute();
    }

}
