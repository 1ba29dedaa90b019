/*
 * Writes the given remote views straight into the notification's public heads-up field, replacing
 * any previous value.
 */
package notification;

import android.app.Notification;
import android.widget.RemoteViews;

/** Sets {@link Notification#headsUpContentView}. */
public final class NotificationHeadsUpSetter {

    public static void setHeadsUpContentView(Notification notification, RemoteViews content) {
        notification.headsUpContentView = content;
    }
}
