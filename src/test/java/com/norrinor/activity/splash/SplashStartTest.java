/*
 * Drives SplashActivity under Robolectric and checks where it sends the user next. Before each
 * launch, a test sets the Hawk token or edits a table in the test server's store. startSplash then
 * builds the activity and returns the first intent it starts. Assertions read that intent's
 * deep-link host or its target component. One test adds a newer release row to check that the
 * update dialog shows while the splash still moves on.
 */
package com.norrinor.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.core.ui.document.DocumentActivity;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;
import com.norrinor.testutil.ShadowFirebaseInstanceId;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the splash's version check and each way it leads on. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest extends AppTestBase {

    /**
     * Builds the activity through its full setup, then waits until the application shadow reports
     * a started activity. getNextStartedActivity consumes the entry it returns, so the intent is
     * kept at the moment the condition succeeds rather than fetched a second time. The one-element
     * array lets the lambda store it, because a lambda can only capture effectively final locals.
     */
    private static Intent startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theSplashShowsItsLogo() {
        // The test passes once any drawable is set on the splash image view; which image it is
        // goes unchecked.
        android.widget.ImageView logo = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.splash_image);
        waitFor(() -> logo.getDrawable() != null);
    }

    @Test
    public void withoutTokenGoesToLogin() {
        // With no token in Hawk, the next intent is a deep link whose host is login, not an
        // explicit component.
        assertEquals("login", startSplash().getData().getHost());
    }

    @Test
    public void tokenWithFavouriteOrganizationGoesHomeAndSendsTheDeviceToken() {
        Hawk.put("token", "seed-token-1");
        ShadowFirebaseInstanceId.deviceToken = "device-token-1";
        Intent next = startSplash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Besides the navigation, the test waits for the device token from the Firebase shadow to
        // show up in the push_tokens table.
        waitFor(() -> server().store.find("push_tokens", "token", "device-token-1") != null);
    }

    @Test
    public void pendingDocumentsOpenTheReview() {
        Hawk.put("token", "seed-token-1");
        // Removing every acceptance named terms leaves a document unaccepted, which routes the
        // seeded user to the document screen instead of home.
        server().store.remove("document_acceptances", r -> r.get("name").getAsString().equals("terms"));
        Intent next = startSplash();
        assertEquals(DocumentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noOrganizationOpensTheChooser() {
        Hawk.put("token", "seed-token-1");
        // Dropping user 1's favourites leaves the seeded user without an organization, so the
        // chooser deep link is started.
        server().store.remove("favourites", r -> r.get("user_id").getAsInt() == 1);
        assertEquals("organization-chooser", startSplash().getData().getHost());
    }

    @Test
    public void anErrorInTheChainLogsOut() {
        // The server does not know this token, so a step in the start chain fails; the only check
        // is that Hawk no longer holds a token afterwards.
        Hawk.put("token", "no-such-token");
        startSplash();
        assertFalse(Hawk.contains("token"));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndGoesOn() {
        JsonObject release = new JsonObject();
        // The release is flagged non-critical. The dialog shows its title and the message stored
        // here, and the splash still navigates: to login, since no token is set.
        release.addProperty("code", 130);
        release.addProperty("critical", false);
        release.addProperty("message", "Version 3.6 is out");
        server().store.insert("app_versions", release);
        assertEquals("login", startSplash().getData().getHost());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Update available", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Version 3.6 is out", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
