/*
 * Builds notifications that post through a fixed channel id and can be given the decorated
 * custom-view style.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification builders for API 26+, which post through a channel.
 */
public final class NotificationCompatHelper {

    public static final String CHANNEL_ID = "reminder";

    /**
     * Needs API 26. Creating the channel on each call is harmless, since recreating a channel with
     * an existing id does not add a second one.
     */
    public static Notification.Builder createBuilder(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, CHANNEL_ID);
    }

    public static void configure(Notification.Builder builder) {
        // The decorated style keeps the system header and actions around a custom content view.
        builder.setStyle(new Notification.DecoratedCustomViewStyle());
    }
}
