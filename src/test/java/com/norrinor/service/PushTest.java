/*
 * Robolectric tests for the app's Firebase messaging services. The first test has onNewToken start
 * a refresh service, runs that service with the captured intent, and checks that the token was
 * stored for user 1. The other two deliver a data message and read what it left behind: the badge
 * count in Hawk, a notification posted under the push_id, and the intent wrapped in its
 * PendingIntent. The last test checks that a badge image that cannot be loaded does not stop the
 * notification from being posted.
 */
package com.norrinor.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.norrinor.activity.splash.SplashActivity;
import com.norrinor.network.resultModels.notification.Notification;
import com.norrinor.network.resultModels.notification.Notification.Companion.Action;
import com.norrinor.testutil.AppTestBase;
import com.norrinor.testutil.ShadowFirebaseInstanceId;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Push messages: the badge and a notification that opens the splash with the message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    @Test
    public void aRefreshedTokenIsSentForTheSignedInUser() {
        // Storing the token makes the refresh go out as the signed-in user, who is stored as user
        // 1.
        Hawk.put("token", "seed-token-1");
        // The shadow hands this token to the code that reads the device token.
        ShadowFirebaseInstanceId.deviceToken = "device-token-1";
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("device-token-1");
        // onNewToken is expected to start a service, and its intent is captured here so it can
        // drive the next service.
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only onStartCommand is run, with flags 0 and start id 1; the store is then polled for
        // the result.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, refresh).create().startCommand(0, 1);
        waitFor(() -> server().store.find("push_tokens", "token", "device-token-1") != null);
        assertEquals(1, server().store.find("push_tokens", "token", "device-token-1").get("user_id").getAsInt());
    }

    @Test
    public void receivedMessagePostsANotificationOpeningTheSplash() {
        Map<String, String> data = new HashMap<>();
        data.put("push_id", "5");
        data.put("action_id", "4");
        data.put("entity_id", "12");
        data.put("title", "Kick-off");
        data.put("body", "The match starts now");
        // The "3" string is expected to be stored in Hawk as the Integer 3 under the badge key.
        data.put("badge", "3");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());

        assertEquals(Integer.valueOf(3), Hawk.get(Notification.Companion.getBadgeCountKey()));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 5, the push_id value sent in the message.
        android.app.Notification posted = shadowOf(nm).getNotification(5);
        assertEquals("Kick-off", shadowOf(posted).getContentTitle().toString());
        // The saved intent is the one inside the notification's PendingIntent, that is, what
        // tapping the notification would open.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // The message travels to the splash as a Parceler-wrapped Notification under the parcel
        // key.
        Notification carried = Parcels.unwrap(opened.getParcelableExtra(Notification.Companion.getParcelKey()));
        assertEquals(Action.MATCH, carried.getAction());
        assertEquals(12, carried.getEntityId());
    }

    @Test
    public void aBadgeThatDoesNotLoadStillLetsTheNotificationShow() {
        Map<String, String> data = new HashMap<>();
        data.put("push_id", "6");
        data.put("action_id", "4");
        data.put("entity_id", "12");
        data.put("title", "Full time");
        // This data carries a badge_url pointing at a missing file on the local server instead of
        // a badge count.
        data.put("badge_url", "http://localhost:8765/missing.png");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 6 must still carry the title.
        assertEquals("Full time", shadowOf(shadowOf(nm).getNotification(6)).getContentTitle().toString());
    }
}
