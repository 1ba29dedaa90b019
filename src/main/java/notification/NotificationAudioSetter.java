/*
 * Writes the given audio attributes straight into the notification's public field, replacing any
 * previous value.
 */
package notification;

import android.app.Notification;
import android.media.AudioAttributes;

/** Sets {@link Notification#audioAttributes}. */
public final class NotificationAudioSetter {

    public static void setAudioAttributes(Notification notification, AudioAttributes attrs) {
        notification.audioAttributes = attrs;
    }
}
