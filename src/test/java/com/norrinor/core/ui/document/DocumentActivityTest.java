/*
 * Checks the pending-documents review on DocumentActivity by launching it with Robolectric and
 * comparing what it shows with rows in the store that server() exposes. Each test first puts a
 * token in Hawk, because the acceptance rows checked later are filtered by user 1. Pages reach the
 * WebView asynchronously, so any check on shown content first polls with waitFor until
 * ShadowWebView records the expected loadDataWithBaseURL call. The rotation test keeps the
 * ActivityController so it can recreate the same screen and compare the page before and after.
 */
package com.norrinor.core.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrinor.core.models.Document;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Pending documents review: each document shown, accepted or declined, then RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest extends AppTestBase {

    /**
     * Builds the intent from a fully set-up plain Activity, which serves as the context that
     * createIntent receives. It returns the controller rather than the activity so that a caller
     * can recreate the screen.
     */
    private static ActivityController<DocumentActivity> controller(Document... documents) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = DocumentActivity.Companion.createIntent(from, new ArrayList<>(List.of(documents)), null);
        return Robolectric.buildActivity(DocumentActivity.class, intent).setup();
    }

    /**
     * Convenience for tests that never recreate the screen and only need the live activity.
     */
    private static DocumentActivity launch(Document... documents) {
        return controller(documents).get();
    }

    /**
     * True when at least one acceptance row exists for user 1 with this document name and this
     * accepted flag. For example, accepted("newsletter", false) matches only a recorded decline,
     * never an acceptance of the same document.
     */
    private static boolean accepted(String name, boolean value) {
        return !server().store.rows("document_acceptances", r -> r.get("user_id").getAsInt() == 1
                && r.get("name").getAsString().equals(name) && r.get("accepted").getAsBoolean() == value).isEmpty();
    }

    @Test
    public void mandatoryDocumentCanOnlyBeAcceptedAndTheLastChoiceReturnsOk() {
        Hawk.put("token", "seed-token-1");
        // Deletes user 1's earlier acceptance rows so that the accepted checks below can only see
        // rows written during this run.
        server().store.remove("document_acceptances", r -> r.get("user_id").getAsInt() == 1);
        DocumentActivity a = launch(new Document("terms", true), new Document("newsletter", false));
        WebView web = a.findViewById(R.id.q);
        // ShadowWebView keeps the last loadDataWithBaseURL call, and that record stays null until
        // the first document's HTML has been pushed into the view.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Terms and conditions"));
        // For the mandatory first document the test expects this control to be hidden and a back
        // press that leaves the screen open.
        assertEquals(View.GONE, a.findViewById(R.id.c).getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // Right after the click both controls must be disabled. This stops a second tap from
        // answering the next document before its page has appeared.
        a.findViewById(R.id.a).performClick();
        // no second choice until the next document's page has loaded
        assertFalse(a.findViewById(R.id.a).isEnabled() || a.findViewById(R.id.c).isEnabled());
        // The acceptance row is checked only after the second page shows, because the click
        // triggers both the row write and the next page load.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Newsletter"));
        assertTrue(accepted("terms", true));
        assertEquals(View.VISIBLE, a.findViewById(R.id.c).getVisibility());
        a.findViewById(R.id.c).performClick();
        // The screen finishes asynchronously after the last choice, so the test waits before it
        // reads the result code from the shadow.
        waitFor(a::isFinishing);
        assertTrue(accepted("newsletter", false));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aRotationKeepsTheDocumentsAlreadyHandled() {
        Hawk.put("token", "seed-token-1");
        // Starts with two documents, so one click moves the review on to the second page before
        // the rotation.
        ActivityController<DocumentActivity> c = controller(new Document("terms", true), new Document("newsletter", false));
        WebView before = c.get().findViewById(R.id.q);
        waitFor(() -> shadowOf(before).getLastLoadDataWithBaseURL() != null);
        c.get().findViewById(R.id.a).performClick();
        waitFor(() -> shadowOf(before).getLastLoadDataWithBaseURL().data.contains("Newsletter"));
        // recreate destroys and rebuilds the activity. The WebView is then looked up again, since
        // the old view belonged to the destroyed instance. The new page must still be the second
        // document, so the first one is not offered again.
        c.recreate();
        WebView after = c.get().findViewById(R.id.q);
        waitFor(() -> shadowOf(after).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(after).getLastLoadDataWithBaseURL().data.contains("Newsletter"));
    }

    @Test
    public void documentThatCannotBeLoadedShowsADialogThatClosesTheScreen() {
        Hawk.put("token", "seed-token-1");
        // The test expects this document name to fail to load and to raise an error dialog instead
        // of a page.
        DocumentActivity a = launch(new Document("missing", true));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.f),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that the work posted by the button click, including finishing
        // the screen, runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Any result code other than RESULT_OK passes, so a cancelled review must not look like a
        // completed one.
        assertFalse(Activity.RESULT_OK == shadowOf(a).getResultCode());
    }
}
