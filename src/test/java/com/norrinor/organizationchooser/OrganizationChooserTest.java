/*
 * Robolectric tests for the organization search screen and the organization detail screen, run
 * against the server store provided by the base class. launchSearch stores a token in Hawk and
 * then opens the search through its deep link. row() forces a measure and layout so the
 * RecyclerView creates child views that can be found by name. favourite() checks user 1's
 * favourites directly in the store, and confirmJoinAndExpectSplash accepts the join dialog and
 * checks the splash deep link and the stored organization id. The public helpers row and
 * confirmJoinAndExpectSplash can also be used from other classes.
 */
package com.norrinor.organizationchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.like.LikeButton;
import com.norrinor.mauedsport.R;
import com.norrinor.organizationchooser.detail.OrganizationDetailActivity;
import com.norrinor.organizationchooser.search.OrganizationSearchActivity;
import com.norrinor.testutil.AppTestBase;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The organization search (favourites, search, like to join) and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationChooserTest extends AppTestBase {
    /**
     * The deep link that joining an organization is expected to start.
     */
    private static final String SPLASH = "com.norrinor.mauedsport://splash";

    private static OrganizationSearchActivity launchSearch() {
        // The token is stored before launch so that the activity's requests are sent as a
        // signed-in user; the favourites checks below look for user 1.
        Hawk.put("token", "seed-token-1");
        // The activity is opened with an ACTION_VIEW intent carrying the chooser URI, the same way
        // a deep link would open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.norrinor.mauedsport://organization-chooser"));
        return Robolectric.buildActivity(OrganizationSearchActivity.class, intent).setup().get();
    }

    /** The list's row showing this organization name, laid out; null when it is not listed. */
    public static View row(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.organizationsList);
        // Robolectric does not lay out views by itself. An exact 1080×1920 measure and layout
        // makes the list bind its visible rows, so only rows that fit this size can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // The name must match the row's tvName text exactly.
            if (name.equals(((TextView) r.findViewById(R.id.tvName)).getText().toString())) return r;
        }
        return null;
    }

    private static int rows(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.organizationsList)).getAdapter();
        // Before the first load the adapter can be null, and that case counts as zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static AlertDialog waitForDialog() {
        // Waits until the newest dialog is an AlertDialog and is showing, so dialogs shown earlier
        // are ignored.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean favourite(int orgId) {
        // A favourite exists when the store holds a row with user_id 1 and this organization id.
        return !server().store.rows("favourites", f -> f.get("user_id").getAsInt() == 1
                && f.get("organization_id").getAsInt() == orgId).isEmpty();
    }

    public static void confirmJoinAndExpectSplash(Activity a, int orgId) {
        waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SPLASH, next.getDataString());
        // Hawk returns the -1 default when no organization was selected, so a missing value fails
        // here.
        assertEquals(orgId, (int) Hawk.get("selected_org_id", -1));
    }

    @Test
    public void withoutFavouritesDoneIsRefusedAndSearchFromThreeLettersThenLikeJoins() {
        // User 1 starts with no favourites, so pressing done has nothing to confirm.
        server().store.remove("favourites", f -> f.get("user_id").getAsInt() == 1);
        OrganizationSearchActivity a = launchSearch();
        waitFor(() -> a.findViewById(R.id.doneButton).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.doneButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null result means the done button started no activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        EditText search = a.findViewById(R.id.searchInput);
        search.setText("hi");
        // The test waits one second of wall-clock time so that a debounced search of "hi" would
        // have run if it were sent; the list must still be empty.
        long debounced = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > debounced);
        assertEquals(0, rows(a));
        // Four letters are past the three-letter minimum, so this text is searched.
        search.setText("hill");
        waitFor(() -> row(a, "Hillview Futsal Cup") != null);
        assertEquals(1, rows(a));

        ((LikeButton) row(a, "Hillview Futsal Cup").findViewById(R.id.likeButton)).performClick();
        // The like first stores the favourite on the server; the join dialog is checked after
        // that.
        waitFor(() -> favourite(2));
        confirmJoinAndExpectSplash(a, 2);
    }

    @Test
    public void aSearchThatFailsStopsTheSpinnerAndSaysNothingWasFound() {
        OrganizationSearchActivity a = launchSearch();
        waitFor(() -> row(a, "Lakeside Football League") != null);
        // The first list has already loaded, so only the next search is sent with this replaced
        // token, which is expected to make it fail.
        Hawk.put("token", "expired-token");
        ((EditText) a.findViewById(R.id.searchInput)).setText("hill");
        SwipeRefreshLayout spinner = a.findViewById(R.id.swipeRefreshLayout);
        // Both conditions must hold together: the info text is shown and the refresh spinner has
        // stopped.
        waitFor(() -> a.findViewById(R.id.infoText).getVisibility() == View.VISIBLE && !spinner.isRefreshing());
    }

    @Test
    public void unlikingTheLastFavouriteIsRefused() {
        OrganizationSearchActivity a = launchSearch();
        waitFor(() -> row(a, "Lakeside Football League") != null);
        LikeButton like = row(a, "Lakeside Football League").findViewById(R.id.likeButton);
        assertTrue(like.isLiked());
        // Waits until the app state holds organizations, so the unlike is judged against the
        // loaded favourites.
        waitFor(() -> !com.norrinor.core.di.CommonInjector.getCommonComponent().getAppState().getOrganizations().isEmpty());
        like.performClick();
        AlertDialog dialog = waitForDialog();
        assertEquals(a.getString(R.string.last_favourite_message), message(dialog));
        // Accepting the refusal dialog must leave both the button and the server favourite
        // unchanged.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(like.isLiked());
        assertTrue(favourite(1));
    }

    @Test
    public void detailShowsTheOrganizationWithItsTournamentsAndFavouriteJoins() {
        OrganizationSearchActivity search = launchSearch();
        ((EditText) search.findViewById(R.id.searchInput)).setText("hill");
        waitFor(() -> row(search, "Hillview Futsal Cup") != null);
        row(search, "Hillview Futsal Cup").performClick();
        // Clicking a row starts the detail activity, and its intent is reused below so the detail
        // screen receives the same extras.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(OrganizationDetailActivity.class.getName(), intent.getComponent().getClassName());

        OrganizationDetailActivity a = Robolectric.buildActivity(OrganizationDetailActivity.class, intent).setup().get();
        RecyclerView tournaments = a.findViewById(R.id.tournamentList);
        // The adapter may be absent until the tournaments load, so the test waits for an adapter
        // with exactly one item.
        waitFor(() -> tournaments.getAdapter() != null && tournaments.getAdapter().getItemCount() == 1);
        // Lays the list out again so that child 0 exists before its text is read.
        tournaments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tournaments.layout(0, 0, 1080, 1920);
        assertEquals("Hillview Futsal Trophy", ((TextView) tournaments.getChildAt(0).findViewById(R.id.j)).getText().toString());
        assertEquals("Hillview", ((TextView) a.findViewById(R.id.organizationCity)).getText().toString());
        // The organizer line is built from the organizer resource string, ": " and the organizer
        // name.
        assertEquals(a.getString(R.string.organizer) + ": Hillview Youth",
                ((TextView) a.findViewById(R.id.organizationOrganizer)).getText().toString());

        // The favourite button on the detail screen leads to the same join flow as liking a search
        // row.
        a.findViewById(R.id.favouriteButton).performClick();
        waitFor(() -> favourite(2));
        confirmJoinAndExpectSplash(a, 2);
    }
}
