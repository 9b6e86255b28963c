/*
 * Reacts to a broadcast by vibrating for one second and posting a notification that uses a custom
 * layout and opens MainActivity when tapped. The builder is chosen by platform level. The
 * notification always uses the id from AlarmNotificationService, so a new alarm replaces one still
 * shown.
 */
package com.velnolio.exams.utils;

import core.BuilderCompat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.MainActivity;

import notifications.NotificationCompatHelper;

public class AlarmReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        ((Vibrator) context.getSystemService("vibrator")).vibrate(1000L);
        Integer currentId = AlarmNotificationService.notificationId;
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(mainIntent);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_reminder);
        Notification.Builder builder;
        // Below API 26 a plain builder is used: from API 24 the layout goes through BuilderCompat,
        // and before that through setContent. API 26 and later get the builder and its setup from
        // NotificationCompatHelper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                BuilderCompat.setCustomContent(builder, remoteViews);
            } else {
                builder.setContent(remoteViews);
            }
        } else {
            builder = NotificationCompatHelper.createBuilder(context);
            BuilderCompat.setCustomContent(builder, remoteViews);
            NotificationCompatHelper.configure(builder);
        }
        // Every path reaches this line, so the small icon Android requires for a posted
        // notification is always set.
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setAutoCancel(true);
        // Request code 1 with FLAG_UPDATE_CURRENT makes each alarm reuse and update the same
        // PendingIntent. FLAG_IMMUTABLE stops anyone else from filling in the intent.
        builder.setContentIntent(PendingIntent.getActivity(context, 1, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Notification notification = builder.build();
        ((NotificationManager) context.getSystemService("notification")).notify(AlarmNotificationService.notificationId.intValue(), notification);
    }
}
