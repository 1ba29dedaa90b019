/*
 * Robolectric tests drive a RestFragment subclass inside a RestActivity subclass and check what
 * reaches the fragment's callbacks. Host builds a frame container in onCreate and configures the
 * request base URL there, so it must be created before any request is sent. shown() creates a
 * fresh host and attaches a Screen synchronously. Screen records the request id it reads inside
 * onSuccess or onError, and the tests poll those fields with waitFor. The POST test instead checks
 * the server store from the base class for the rows the requests created.
 */
package com.norrinor.mclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;

import it.telvitec.mclibmodule.activity.RestActivity;
import it.telvitec.mclibmodule.application.RestApplication;
import it.telvitec.mclibmodule.fragment.RestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The helper library's legacy REST layer: RestFragment requests through RestClient and Volley. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class RestFragmentRequestTest extends AppTestBase {

    /**
     * Its request callbacks are empty, so the assertions see only what the fragment's own
     * callbacks record.
     */
    public static class Host extends RestActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it applies to the views the activity
            // creates afterwards.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout box = new FrameLayout(this);
            // shown() and the first test replace fragments into this same container id.
            box.setId(R.id.fragment_box);
            setContentView(box);
            // Relative paths such as "match/1" are resolved against this root plus the "v3.5/"
            // segment; the empty map supplies no extra headers.
            configureRequest(getString(R.string.endpoint_root) + "v3.5/", new HashMap<>());
        }

        @Override protected void onRequestStarted(Message message) { }
        @Override protected void onRequestSucceeded(Message message) { }
        @Override protected void onRequestFailed(Message message) { }
        @Override protected void onNetworkStateChanged(boolean connected) { }
    }

    public static class Screen extends RestFragment {
        /**
         * Both fields stay null until the matching callback runs, and the waitFor conditions poll
         * for that change.
         */
        String answeredId;
        String failedId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }

        @Override protected void onStart(Message msg) { }
        /**
         * The id is read when the reply arrives, so the assertion sees this screen's request code
         * at that moment rather than the one it had when the request was sent.
         */
        @Override protected void onError(Message msg) { failedId = getRequestId(); }
        @Override protected void onSuccess(Message msg) { answeredId = getRequestId(); }
    }

    /** A new screen, shown in a new host. */
    private static Screen shown() {
        // setup() carries the activity through onCreate, so configureRequest has already run
        // before the fragment is attached.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Screen screen = new Screen();
        host.replaceFragment(screen, R.id.fragment_box);
        // Running the transaction now attaches the fragment immediately, so requireActivity() and
        // get() work as soon as this returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return screen;
    }

    /** Each screen keeps its own request code, so opening another one does not hide an earlier reply's id. */
    @Test
    public void replyKeepsItsRequestIdWhenAnotherScreenOpensMeanwhile() {
        Screen match = shown();
        Host host = (Host) match.requireActivity();

        match.get("match/1", "REST_MATCH", new HashMap<>());
        // A second screen replaces the first while its reply is still pending; the first screen
        // must still report its own id.
        host.replaceFragment(new Screen(), R.id.fragment_box);
        host.getSupportFragmentManager().executePendingTransactions();

        waitFor(() -> match.answeredId != null);
        assertEquals("REST_MATCH", match.answeredId);
    }

    /** Two requests sent in a row on one client each carry their own form. */
    @Test
    public void twoPostsInARowEachSendTheirOwnParams() {
        Screen screen = shown();

        // One mutable header map is shared by both posts, while each post gets its own form map;
        // the HashMap copies are needed because Map.of results are immutable.
        HashMap<String, String> auth = new HashMap<>(Map.of("Authorization", "seed-token-1"));
        screen.postWithHeaders("push/token", "A", auth, new HashMap<>(Map.of("token", "device-a")));
        screen.postWithHeaders("push/token", "B", auth, new HashMap<>(Map.of("token", "device-b")));

        // Both tokens must reach the store, which would not happen if the second post resent the
        // first post's form.
        waitFor(() -> pushToken("device-a") && pushToken("device-b"));
    }

    private static boolean pushToken(String token) {
        return server().store.find("push_tokens", "token", token) != null;
    }

    /** An HTTP error reaches the screen's onError under the request's id, and no success is reported. */
    @Test
    public void serverErrorReachesOnError() {
        Screen match = shown();

        match.get("match/999", "REST_MATCH", new HashMap<>());

        waitFor(() -> match.failedId != null);
        assertEquals("REST_MATCH", match.failedId);
        // The error must not also be reported as a success.
        assertNull(match.answeredId);
    }
}
