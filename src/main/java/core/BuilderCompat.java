/*
 * Wraps one call that sets RemoteViews as a Notification.Builder's custom content view.
 */
package core;

import android.app.Notification;
import android.widget.RemoteViews;

public final class BuilderCompat {

    public static void setCustomContent(Notification.Builder builder, RemoteViews views) {
        builder.setCustomContentView(views);
    }
}
