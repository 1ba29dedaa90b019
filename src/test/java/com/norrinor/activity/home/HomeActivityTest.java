/*
 * Drives Home the way the app reaches it. Each test stores a token, runs SplashActivity, takes the
 * Home intent the splash starts, and builds Home from that same intent, so extras such as a
 * notification pass through. Assertions read drawer texts, rows in the server's store, Hawk
 * values, and the intents Home starts next, taken in order from the application's started-activity
 * queue. The tests rest on seed data: seed-token-1 is user 1 in organization 1, with four match
 * posts, and organization 2 has its own pages and posts. waitFor covers the asynchronous loading
 * between steps.
 */
package com.norrinor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.splash.SplashActivity;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.notification.Notification;
import com.norrinor.organizationchooser.OrganizationChooserTest;
import com.norrinor.organizationchooser.search.OrganizationSearchActivity;
import com.norrinor.network.resultModels.notification.Notification.Companion.Action;
import com.norrinor.stream.StreamFragment;
import com.norrinor.stream.network.StreamType;
import com.norrinor.stream.page.StreamPageFragment;
import com.norrinor.testutil.AppTestBase;
import com.norrinor.ui.committee.CommitteeChoiceDialog;
import com.norrinor.ui.player.PlayerCareerFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/** Home as the splash opens it: content, drawer, fragment host, committee choice, logout, notification routing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp") // tall enough for the whole drawer list
public class HomeActivityTest extends AppTestBase {

    /**
     * The one-element array carries the intent out of the lambda. Each call removes one intent
     * from the application's queue, so successive calls see the started activities in the order
     * they were started.
     */
    private static Intent next() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Splash (with the seed user's token and the given splash intent extras) → Home. */
    private static HomeActivity openHome(Intent splashIntent) {
        // User 1's token, the one most tests sign in with.
        return openHome("seed-token-1", splashIntent);
    }

    private static HomeActivity openHome(String token, Intent splashIntent) {
        return homeController(token, splashIntent).get();
    }

    /** The same, as its controller, which keeps hold of Home through a recreation. */
    private static ActivityController<HomeActivity> homeController(String token, Intent splashIntent) {
        // Stored before the splash is built, because setup runs the splash at once.
        Hawk.put("token", token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        Intent home = next();
        // Checks that the splash went to Home. Home is then built from this same intent, so its
        // extras arrive unchanged.
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    /**
     * Collects every TextView text depth-first, visible or not. It returns the list so it can sit
     * inside a waitFor condition.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given string;
     * contentEquals also matches styled text. Callers click the returned view's parent, not the
     * label itself.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Null while the dialog fragment is not added. Tests read this as "not shown yet" before
     * showing and as "dismissed" after a confirm.
     */
    private static CommitteeChoiceDialog committeeDialog(HomeActivity home) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("committee_choice_dialog");
        return (CommitteeChoiceDialog) f;
    }

    /** Home's stream page of match posts, its four posts loaded. */
    private static StreamPageFragment matchPosts(HomeActivity home) {
        // The stream fragment arrives in fragment_box only after Home's own loading, hence the
        // wait before the cast.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof StreamFragment);
        StreamFragment stream = (StreamFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
        StreamPageFragment matches = null;
        for (Fragment f : stream.getChildFragmentManager().getFragments()) {
            // The match page is the child whose STREAM_TYPE argument is MATCH. If no child
            // matches, matches stays null and the next line throws.
            if (f.requireArguments().getSerializable("STREAM_TYPE") == StreamType.MATCH) matches = (StreamPageFragment) f;
        }
        FlexibleAdapter<?> posts = (FlexibleAdapter<?>) ((RecyclerView) matches.requireView().findViewById(R.id.streamRecyclerview)).getAdapter();
        // Four is the seeded count of match posts; the adapter fills only after the stream request
        // returns.
        waitFor(() -> posts.getMainItemCount() == 4);
        return matches;
    }

    /** A tap on the reaction button of the match post in row 1 (0 is a suggestion). */
    private static void tapReaction(StreamPageFragment matches) {
        RecyclerView posts = matches.requireView().findViewById(R.id.streamRecyclerview);
        // Row 1 has a view holder only once the list has been laid out.
        waitFor(() -> posts.findViewHolderForAdapterPosition(1) != null);
        View button = posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reaction_button);
        long now = SystemClock.uptimeMillis();
        // Raw down and up events go to the button's own touch handling, which performClick would
        // bypass. The up comes 50 ms later, making a short tap.
        button.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void homeShowsTheStreamAndTheDrawerWithTheOrganizationsPages() {
        HomeActivity home = openHome(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        StreamPageFragment matches = matchPosts(home);
        View list = home.findViewById(R.id.material_drawer_recycler_view);
        // Organization 1's pages as user 1 sees them; containsAll ignores their order and any
        // other entries.
        List<String> expected = List.of("Search", "Tournaments", "Player career", "Sponsors", "Terms",
                "Admin", "Teams", "Match management", "Settings", "Info", "Reset tooltips", "Logout");
        waitFor(() -> texts(list, new ArrayList<>()).containsAll(expected));

        // the seed user may react: the reaction is stored
        tapReaction(matches);
        // A row with user_id 1 in lg_reactions shows the reaction reached the store.
        waitFor(() -> !server().store.rows("lg_reactions", r -> r.get("user_id").getAsInt() == 1).isEmpty());

        // a tap on a match post goes to Home, which opens the match detail
        assertTrue(matches.onItemClick(null, 1)); // 0 is a suggestion, 1 a match
        Intent detail = next();
        assertEquals(FragmentActivity.class.getName(), detail.getComponent().getClassName());
        // The match detail's target code. A missing extra reads as 0 and fails the check.
        assertEquals(-10900L, detail.getLongExtra(FragmentActivity.Companion.getFragmentTargetKey(), 0));
        assertTrue(detail.getIntExtra("MATCH_ID", 0) > 0);
    }

    /** Opens the header's organization list and taps the entry with this text. */
    private static void pickInHeader(HomeActivity home, String entry) {
        // Clicking the account header swaps the drawer list for the organization list.
        home.findViewById(R.id.material_drawer_account_header).performClick();
        View list = home.findViewById(R.id.material_drawer_recycler_view);
        waitFor(() -> findText(list, entry) != null);
        ((View) findText(list, entry).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer's click delay
    }

    @Test
    public void theHeaderListsTheFavouritesAndPickingAnotherSwitchesHomeToIt() {
        // The favourite puts organization 2 in the header list. The committee choice keeps the
        // committee dialog away while Home shows organization 1.
        server().store.insert("favourites", JsonParser.parseString("{\"user_id\":1,\"organization_id\":2}").getAsJsonObject());
        server().store.insert("committee_choices", JsonParser.parseString("{\"user_id\":1,\"committee_id\":1}").getAsJsonObject());
        ActivityController<HomeActivity> controller = homeController("seed-token-1", new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        View list = controller.get().findViewById(R.id.material_drawer_recycler_view);
        // Waiting for organization 1's pages first makes the switch happen after Home's first
        // load.
        waitFor(() -> findText(list, "Sponsors") != null);
        pickInHeader(controller.get(), "Hillview Futsal Cup");

        // Read again from the controller, which holds the current Home even if the switch
        // recreated it.
        HomeActivity home = controller.get();
        // Hawk keeps the new selection, organization 2.
        assertEquals(2, (int) Hawk.get("selected_org_id", 0));
        assertEquals("Hillview Futsal Cup", home.getSupportActionBar().getTitle());
        View drawer = home.findViewById(R.id.material_drawer_recycler_view);
        // Organization 2's pages replace organization 1's: its own entry appears and Sponsors is
        // gone.
        waitFor(() -> findText(drawer, "About the league") != null);
        assertNull(findText(drawer, "Sponsors"));
        // the user's player and committee choice belong to the first organization
        assertNull(findText(drawer, "Player career"));
        // User 1 has no choice in organization 2, so the committee dialog shows again.
        waitFor(() -> committeeDialog(home) != null);
        StreamFragment stream = (StreamFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
        // A child page showing organization 2's post proves the stream reloaded for it.
        waitFor(() -> stream.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && findText(f.getView(), "Hillview opening day") != null));
    }

    @Test
    public void manageOrganizationsOpensTheChooserWhereJoiningAnotherGoesBackHomeThroughTheSplash() {
        HomeActivity home = openHome(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        pickInHeader(home, "Manage organizations");
        Intent chooser = next();
        // "Manage organizations" starts the chooser through a URI whose host is
        // organization-chooser.
        assertEquals("organization-chooser", chooser.getData().getHost());
        OrganizationSearchActivity search = Robolectric.buildActivity(OrganizationSearchActivity.class, chooser).setup().get();
        ((EditText) search.findViewById(R.id.searchInput)).setText("hill");
        waitFor(() -> OrganizationChooserTest.row(search, "Hillview Futsal Cup") != null);
        OrganizationChooserTest.row(search, "Hillview Futsal Cup").findViewById(R.id.likeButton).performClick();
        // The shared helper confirms the join to organization 2 and expects the splash to start.
        OrganizationChooserTest.confirmJoinAndExpectSplash(search, 2);
        // A plain splash start, as after the join, leads to Home for the newly joined
        // organization.
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity switched = Robolectric.buildActivity(HomeActivity.class, next()).setup().get();
        assertEquals("Hillview Futsal Cup", switched.getSupportActionBar().getTitle());
    }

    @Test
    public void aUserWithoutTheRightToReactIsSentToLogin() {
        // seed-token-2's user lacks the right to react.
        HomeActivity home = openHome("seed-token-2", new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        StreamPageFragment matches = matchPosts(home);
        waitFor(() -> findText(home.findViewById(R.id.material_drawer_recycler_view), "Sponsors") != null); // the pages come after the permissions
        tapReaction(matches);
        // The tap starts the login URI instead of storing a reaction.
        assertEquals("login", next().getData().getHost());
        // No reaction row exists for any user.
        assertTrue(server().store.rows("lg_reactions", r -> true).isEmpty());
    }

    @Test
    public void committeeChoiceIsSaved() {
        HomeActivity home = openHome(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The fragment can exist before its Dialog is created, so the test waits for both.
        waitFor(() -> committeeDialog(home) != null && committeeDialog(home).getDialog() != null);
        View dialog = committeeDialog(home).getDialog().getWindow().getDecorView();
        Spinner spinner = dialog.findViewById(R.id.spinner);
        // The spinner gets its adapter only once the committees are loaded.
        waitFor(() -> spinner.getAdapter() != null);
        // Index 1 is the second committee, which is stored as committee 2 below.
        spinner.setSelection(1);
        dialog.findViewById(R.id.btnConfirm).performClick();
        // After the save, the dialog dismisses and its fragment is removed.
        waitFor(() -> committeeDialog(home) == null);
        assertEquals(2, server().store.find("committee_choices", "user_id", 1).get("committee_id").getAsInt());
    }

    @Test
    public void aRotationWhileTheCommitteeIsSavedShowsTheChoiceAgain() throws InterruptedException {
        ActivityController<HomeActivity> controller = homeController("seed-token-1", new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        waitFor(() -> committeeDialog(controller.get()) != null && committeeDialog(controller.get()).getDialog() != null);
        View dialog = committeeDialog(controller.get()).getDialog().getWindow().getDecorView();
        waitFor(() -> ((Spinner) dialog.findViewById(R.id.spinner)).getAdapter() != null);
        // a reply to the dialog that is gone would reach the main thread's uncaught-exception handler
        List<Throwable> uncaught = new ArrayList<>();
        // The handler is set on the test's own thread, which runs the main looper. An exception
        // from the late reply is then collected instead of ending the test at once.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            synchronized (server().store) { // the server answers the save only after the rotation
                dialog.findViewById(R.id.btnConfirm).performClick();
                // recreate destroys the dialog fragment that sent the save, so the reply comes
                // back after Home has been rebuilt.
                controller.recreate();
            }
            // The rebuilt Home shows the committee choice again.
            waitFor(() -> committeeDialog(controller.get()) != null && committeeDialog(controller.get()).getDialog() != null);
            Spinner spinner = committeeDialog(controller.get()).getDialog().getWindow().getDecorView().findViewById(R.id.spinner);
            // The save reaches the store once the lock above is released.
            waitFor(() -> spinner.getAdapter() != null && server().store.find("committee_choices", "user_id", 1) != null);
            Thread.sleep(200); // the save's reply reaches the main thread
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset in finally, so later tests run with the default handler.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // Compared with an empty list, so a failure prints the collected exceptions.
        assertEquals(List.of(), uncaught);
    }

    @Test
    public void logoutConfirmedClearsTheTokenAndReturnsToSplash() {
        // An existing committee choice keeps the committee dialog from covering the drawer.
        server().store.insert("committee_choices", JsonParser.parseString("{\"user_id\":1,\"committee_id\":1}").getAsJsonObject());
        HomeActivity home = openHome(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        View list = home.findViewById(R.id.material_drawer_recycler_view);
        waitFor(() -> findText(list, "Logout") != null);
        ((View) findText(list, "Logout").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer's click delay
        // The confirmation is the framework AlertDialog, the latest dialog shown.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button's click
        // Confirming removes the token from Hawk.
        assertFalse(Hawk.contains("token"));
        // The splash is started again through a URI with host splash.
        assertEquals("splash", next().getData().getHost());
    }

    @Test
    public void drawerItemOpensItsScreenInTheFragmentHost() {
        HomeActivity home = openHome(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        View list = home.findViewById(R.id.material_drawer_recycler_view);
        waitFor(() -> findText(list, "Player career") != null);
        ((View) findText(list, "Player career").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer's click delay
        // Same as next(), written inline.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Player career's target code. A missing extra reads as 0 and fails the check.
        assertEquals(-10400L, next[0].getLongExtra(FragmentActivity.Companion.getFragmentTargetKey(), 0));
        // The host built from that intent places the fragment for the code in fragment_box.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, next[0]).setup().get();
        // the signed-in user's own player: its team and the team's tournament
        Fragment career = host.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
        assertTrue(career instanceof PlayerCareerFragment);
        // Two rows appear once the career has loaded.
        waitFor(() -> ((RecyclerView) career.requireView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void notificationsRouteByAction() {
        // Each row pairs an action with its expected routing: a String is the host of a deep-link
        // URI, a Long is a FragmentActivity target code.
        Object[][] table = {
                {Action.NEWS, "news"},
                {Action.ALBUM, "gallery"},
                {Action.MATCH, -10900L},
                {Action.STATEMENT, -11300L},
        };
        for (Object[] row : table) {
            Notification n = new Notification();
            n.setAction((Action) row[0]);
            // Entity 7 must come back either as the id query parameter or as the MATCH_ID or
            // TOURNAMENT_ID extra. Organization 1 is user 1's organization.
            n.setEntityId(7);
            n.setOrganizationId(1);
            Intent splash = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
            splash.putExtra(Notification.Companion.getParcelKey(), Parcels.wrap(n));
            // Each row goes through a fresh splash and Home. openHome has already taken the Home
            // intent, so next() returns the routed one.
            openHome(splash);
            Intent routed = next();
            if (row[1] instanceof String) {
                assertEquals(row[1], routed.getData().getHost());
                assertEquals("7", routed.getData().getQueryParameter("id"));
            } else {
                assertEquals(row[1], routed.getLongExtra(FragmentActivity.Companion.getFragmentTargetKey(), 0));
                // The match code carries MATCH_ID, and the other code carries TOURNAMENT_ID.
                assertEquals(7, routed.getIntExtra(row[1].equals(-10900L) ? "MATCH_ID" : "TOURNAMENT_ID", 0));
            }
        }
        // one without an organization is dropped
        Notification none = new Notification();
        // This one sets no organization and no entity id.
        none.setAction(Action.NEWS);
        Intent splash = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        splash.putExtra(Notification.Companion.getParcelKey(), Parcels.wrap(none));
        openHome(splash);
        // Nothing was started after Home, so the notification was dropped.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
