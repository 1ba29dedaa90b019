/*
 * Signs in through LoginActivity's Facebook button without the real SDK login screen. The test
 * catches the started FacebookActivity intent, builds a token result through the SDK's non-public
 * LoginClient$Result.createTokenResult by reflection, and returns it as that activity's result.
 * After the app's server call, the tests expect the document review to be started for result. They
 * check the user rows in server().store and whether a token is kept in Hawk. findEditText locates
 * the email field in the dialog shown when the account has no email.
 */
package com.norrinor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.norrinor.core.ui.document.DocumentActivity;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Facebook sign-in: the Facebook SDK's login activity is answered with an access token
 * (the sign-in service itself is not rebuilt), then the app POSTs fblogin to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest extends AppTestBase {

    /** Clicks the Facebook button and answers the SDK's login activity with the given token. */
    private static void signInWithFacebook(LoginActivity a, String fbToken, String fbUserId) throws Exception {
        a.findViewById(R.id.btnFbLogin).performClick();
        // The button must start FacebookActivity for result, and the request the SDK built is read
        // back from that intent's bundle.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        Object request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // Both nested classes are looked up by name and the factory is made accessible, because
        // the test cannot call them directly.
        Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
        tokenResult.setAccessible(true);
        // Builds the access token under the SDK's own application id with the profile and email
        // permissions, leaving the remaining optional arguments null.
        AccessToken token = new AccessToken(fbToken, FacebookSdk.getApplicationId(), fbUserId,
                List.of("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Puts the created result under the key the test uses and delivers it as a RESULT_OK
        // answer to the started FacebookActivity intent.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    private static ShadowActivity.IntentForResult waitForDocumentReview(LoginActivity a) {
        // Uses a one-element array because the lambda cannot assign a local variable, yet the test
        // needs the intent it polled for.
        ShadowActivity.IntentForResult[] review = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (review[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        assertEquals(DocumentActivity.class.getName(), review[0].intent.getComponent().getClassName());
        return review[0];
    }

    @Test
    public void documentsRequiredOpensTheReviewThenSignsIn() throws Exception {
        LoginActivity a = LoginActivityTest.launch();
        signInWithFacebook(a, "fb-token-new", "1001");
        ShadowActivity.IntentForResult review = waitForDocumentReview(a);

        // Runs the review intent as its own activity, since Robolectric only records activities
        // started for result and never launches them.
        DocumentActivity docs = Robolectric.buildActivity(DocumentActivity.class, review.intent).setup().get();
        android.webkit.WebView web = docs.findViewById(R.id.q);
        // A new user gets three documents. Each pass accepts the shown one and waits until the
        // number of acceptance rows equals the pass number.
        for (int accepted = 1; accepted <= 3; accepted++) {
            int count = accepted;
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null); // the next document is shown
            Object shown = shadowOf(web).getLastLoadDataWithBaseURL();
            docs.findViewById(R.id.a).performClick();
            waitFor(() -> server().store.rows("document_acceptances", r -> r.get("user_id").getAsInt() > 2).size() == count); // past the seed users
            // The reference comparison waits for a new load record. After the third document there
            // is no next page, so the wait is skipped.
            if (accepted < 3) waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != shown);
        }
        waitFor(docs::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(docs).getResultCode());

        // Returns RESULT_OK to LoginActivity as if the review had finished, which lets it complete
        // the sign-in and store the token.
        shadowOf(a).receiveResult(review.intent, Activity.RESULT_OK, null);
        waitFor(() -> Hawk.contains("token"));
        JsonObject user = server().store.userForToken(Hawk.get("token"));
        assertEquals("fan@example.com", user.get("email").getAsString());
        assertEquals("1001", user.get("facebook_id").getAsString());
        // Each poll advances the main looper clock by 900 ms so that delayed steps can run, and
        // only then checks isFinishing.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(900));
            return a.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void accountWithoutEmailAsksForOne() throws Exception {
        LoginActivity a = LoginActivityTest.launch();
        signInWithFacebook(a, "fb-token-noemail", "1002");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText("quiet@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForDocumentReview(a);
        JsonObject user = server().store.find("users", "facebook_id", "1002");
        assertEquals("quiet@example.com", user.get("email").getAsString());
        // The review has not been completed here, so no token may be stored yet.
        assertTrue(!Hawk.contains("token"));
    }

    /**
     * Depth-first search that returns the first EditText under v, or null if the tree holds none.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
