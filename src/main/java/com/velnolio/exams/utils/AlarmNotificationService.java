/*
 * Activity subclass exposing the notification id that AlarmReceiver posts under.
 */
package com.velnolio.exams.utils;

import com.velnolio.exams.activities.BaseActivity;

import constants.NotificationIds;

public class AlarmNotificationService extends BaseActivity {
    public static final Integer notificationId = NotificationIds.notificationId;
}
