/*
 * A shared notification id, held as a boxed Integer of 1.
 */
package constants;

public final class NotificationIds {
    public static final Integer notificationId = 1;
}
