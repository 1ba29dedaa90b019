/*
 * Robolectric tests that use the tournament screens as a user would: openTournament signs in,
 * launches the screen and waits for its title and its eleven-row button list. Each test then
 * clicks rows, dialog entries, tabs or menu items and polls with await until the expected
 * fragment, rows or text appear. tournamentPart, the row lookups and most asserts read the
 * activity field that openTournament sets, so openTournament runs first. Follows, ad clicks and
 * the seeded ad flag are set and checked through server().store.
 */
package com.norrinor.tournament;

import static com.norrinor.testutil.LegacyScreens.html;
import static com.norrinor.testutil.LegacyScreens.await;
import static com.norrinor.testutil.LegacyScreens.launch;
import static com.norrinor.testutil.LegacyScreens.settle;
import static com.norrinor.testutil.LegacyScreens.rows;
import static com.norrinor.testutil.LegacyScreens.shown;
import static com.norrinor.testutil.LegacyScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.TournamentBtnAdapter;
import com.norrinor.fragment.CalendarFragment;
import com.norrinor.fragment.MatchFragment;
import com.norrinor.fragment.TeamTableFragment;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.fragment.WebFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;

import com.norrinor.network.resultModels.lists.ExternalDocumentItem;
import com.norrinor.ui.team.player.TeamPlayerFragment;
import com.norrinor.ui.tournament.document.TournamentDocumentFragment;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.teamList.TeamListFragment;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Tournament home, calendar, standings and rankings, HTML pages and ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class TournamentScreensTest extends AppTestBase {

    private FragmentActivity a;

    /**
     * Waits for the title, then for 11 rows with position 8 bound.
     * findViewHolderForAdapterPosition gives null for rows that are not bound yet, and tests press
     * positions up to 8 right after this returns, so waiting on the row count alone could leave
     * pressButton a null holder.
     */
    private RecyclerView openTournament() {
        signIn();
        a = launch(-11400L, "TOURNAMENT_ID", 1);
        await(() -> "Spring Cup".contentEquals(((TextView) a.findViewById(R.id.titleText)).getText()));
        RecyclerView buttons = tournamentPart().requireView().findViewById(R.id.recyclerView);
        await(() -> rows(buttons) == 11 && buttons.findViewHolderForAdapterPosition(8) != null);
        return buttons;
    }

    /** What the tournament home shows in its own box. */
    private Fragment tournamentPart() {
        // Works only while the home is the shown fragment; once a match, team or web page replaces
        // it, the cast fails. The box's child changes as buttons are pressed, so tests call this
        // again, often inside await, rather than keeping one result.
        return ((TournamentHomeFragment) shown(a)).getChildFragmentManager().findFragmentById(R.id.tournamentbox);
    }

    private void pressButton(RecyclerView buttons, int position) {
        // Throws if that row is not bound, so callers first make sure it is: openTournament does
        // so up to position 8, and the documents test does so for 10.
        buttons.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private void pickInDialog(int index) {
        // Takes whichever dialog opened last, which must be the list dialog of the preceding
        // pressButton; index 0 is the first entry, passed as both position and id, with no row
        // view.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, index, index);
        settle();
    }

    private String cell(LinearLayout rows, int row, int column) {
        // Each child of rows holds its line of cells as its first child, and column picks a
        // TextView in that line: cell(points, 0, 0) is the first cell of the first line, which is
        // 4 in the standings test.
        ViewGroup line = (ViewGroup) ((ViewGroup) rows.getChildAt(row)).getChildAt(0);
        return ((TextView) line.getChildAt(column)).getText().toString();
    }

    @Test
    public void followingTheTournamentTogglesOnTheServer() {
        // followed as the tournament list and the search follow it: the home shows it followed
        server().store.insert("follows", com.google.gson.JsonParser.parseString("{\"user_id\":1,\"type\":\"tournament\",\"entity_id\":1}").getAsJsonObject());
        openTournament();
        a.findViewById(R.id.followImg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // f -> true counts every follows row, so the empty result here rests on the seeded row
        // being the only one.
        await(() -> server().store.rows("follows", f -> true).isEmpty() && a.findViewById(R.id.followImg).getVisibility() == View.VISIBLE);
        // No dialog button is pressed this time, yet a follows row must appear, so following needs
        // no confirmation, unlike unfollowing.
        a.findViewById(R.id.followImg).performClick();
        await(() -> server().store.rows("follows", f -> true).size() == 1);
    }

    @Test
    public void calendarShowsItsAdOpensOnTheLastPlayedDayAndARowOpensTheMatch() {
        server().store.find("lg_advs", "id", 1).addProperty("active", false); // the fb ad is served
        RecyclerView buttons = openTournament();
        pressButton(buttons, 0);
        pickInDialog(0);
        await(() -> tournamentPart() instanceof CalendarFragment);
        // its Audience Network banner has no fill here and hides
        LinearLayout adBox = tournamentPart().requireView().findViewById(R.id.advBox);
        // The AdView stub reports NO_FILL from a posted call rather than inside loadAd, so the
        // banner hides only after the main looper runs; hence the wait.
        await(() -> adBox.getChildCount() == 1 && adBox.getChildAt(0).getVisibility() == View.GONE);
        assertEquals(com.facebook.ads.AdView.class, adBox.getChildAt(0).getClass());
        ViewPager pager = tournamentPart().requireView().findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        // A one-slot array, since the await lambda can only capture effectively final locals; it
        // carries the found day list out of the lambda.
        RecyclerView[] day = new RecyclerView[1];
        await(() -> {
            // Scans the calendar's page fragments for the one whose lastPlayed marker is visible,
            // skipping pages that have no view yet; if several matched, the last one scanned would
            // win.
            for (Fragment f : tournamentPart().getChildFragmentManager().getFragments()) {
                View v = f.getView();
                if (v != null && v.findViewById(R.id.lastPlayed).getVisibility() == View.VISIBLE) {
                    day[0] = v.findViewById(R.id.recyclerView);
                }
            }
            return day[0] != null && rows(day[0]) == 2 && day[0].findViewHolderForAdapterPosition(0) != null;
        });
        // The row opens its match from the touchLayer child, so the click goes there and not to
        // itemView.
        day[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touchLayer).performClick();
        await(() -> shown(a) instanceof MatchFragment);
    }

    @Test
    public void standingsShowTotalHomeAwayViewsAndAnEmptyRoundShowsItsPlaceholder() {
        RecyclerView buttons = openTournament();
        pressButton(buttons, 1);
        pickInDialog(0);
        await(() -> tournamentPart() instanceof TeamTableFragment);
        View table = tournamentPart().requireView();
        LinearLayout teams = table.findViewById(R.id.teamList);
        LinearLayout points = table.findViewById(R.id.pointBody);
        await(() -> teams.getChildCount() == 4);
        // a team's name row stands as high as its points row
        await(() -> points.getChildAt(0).getHeight() > 0);
        assertEquals(points.getChildAt(0).getHeight(), teams.getChildAt(0).getHeight());
        assertEquals("Red Lions", ((TextView) teams.getChildAt(0).findViewById(R.id.teamLabel)).getText().toString());
        assertEquals("4", cell(points, 0, 0));
        TabLayout views = table.findViewById(R.id.sliding_tabs);
        // The cell is read right after select() with no wait, so the rows are rewritten during the
        // tab switch itself: tab 2 gives 0 in the first cell, and tab 1 gives 4 again.
        views.getTabAt(2).select();
        assertEquals("0", cell(points, 0, 0));
        views.getTabAt(1).select();
        assertEquals("4", cell(points, 0, 0));

        // the ad under the table opens its page and the click is counted
        LinearLayout adBox = table.findViewById(R.id.advBox);
        await(() -> adBox.getChildCount() == 1);
        adBox.getChildAt(0).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals("http://example.org/shop", opened.getDataString());
        // Polled rather than asserted, since the lg_adv_clicks row for ad 1 need not exist yet
        // when performClick returns.
        await(() -> server().store.rows("lg_adv_clicks", c -> c.get("adv_id").getAsInt() == 1).size() == 1);

        // The submenu entry is found by id 12 and run through MenuItemImpl.invoke(), which
        // performs it as a tap would; the plain MenuItem interface has no such call.
        MenuItem finals = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.changeRound).getSubMenu().findItem(12);
        ((MenuItemImpl) finals).invoke();
        await(() -> table.findViewById(R.id.placeholderBox).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, table.findViewById(R.id.teamtableMain).getVisibility());
    }

    @Test
    public void theTeamsButtonListsTheGroupsTeamsWithAnAdAndARowOpensTheTeamAndItsPlayer() {
        RecyclerView buttons = openTournament();
        pressButton(buttons, 6);
        await(() -> tournamentPart() instanceof TeamListFragment);
        LinearLayout adBox = tournamentPart().requireView().findViewById(R.id.advBox);
        await(() -> adBox.getChildCount() == 1);
        RecyclerView teams = tournamentPart().requireView().findViewById(R.id.contentView);
        await(() -> rows(teams) == 1 && teams.findViewHolderForAdapterPosition(0) != null);
        teams.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touchLayer).performClick();

        await(() -> shown(a) instanceof TournamentTeamFragment
                && "Lakeside Rovers".contentEquals(((TextView) a.findViewById(R.id.team_name)).getText()));
        TabLayout tabs = shown(a).requireView().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) assertNotNull(tabs.getTabAt(i).getIcon());
        ImageView follow = a.findViewById(R.id.team_follow_btn);
        // The drawable's ConstantState is kept for comparison: after the follow click it must
        // differ, which shows the button changed its image.
        Drawable.ConstantState unfollowed = follow.getDrawable().getConstantState();
        follow.performClick();
        await(() -> !server().store.rows("follows", f -> f.get("type").getAsString().equals("team")).isEmpty()
                && follow.getDrawable() != null);
        assertNotEquals(unfollowed, follow.getDrawable().getConstantState());
        // the "Players" header, then Luca Bianchi and Marco Rossi
        TeamPlayerFragment players = (TeamPlayerFragment) shown(a).getChildFragmentManager().getFragments().stream()
                .filter(TeamPlayerFragment.class::isInstance).findFirst().get();
        RecyclerView list = players.requireView().findViewById(R.id.contentView);
        // The three rows are the header and the two players, so position 2 is the second player
        // named above.
        await(() -> rows(list) == 3 && list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> shown(a) instanceof TPlayerFragment
                && "Goalkeeper".contentEquals(((TextView) a.findViewById(R.id.tplayer_role_textview)).getText()));
    }

    @Test
    public void theStatementsButtonAndTheFormsListTheTournamentsDocuments() {
        RecyclerView buttons = openTournament();
        // Position 10 can lie below the bound rows at this screen size, so the list is scrolled
        // and the holder awaited before pressButton.
        buttons.scrollToPosition(10);
        await(() -> buttons.findViewHolderForAdapterPosition(10) != null);
        pressButton(buttons, 10);
        await(() -> tournamentPart() instanceof TournamentDocumentFragment);
        await(() -> "Spring Cup statement".equals(firstDocument()));

        // what the Forms button calls (this tournament has none)
        ((TournamentBtnAdapter) buttons.getAdapter()).openDocument("Forms", TournamentDocumentFragment.DocumentType.FORM);
        settle();
        await(() -> "Registration form".equals(firstDocument()));
    }

    @SuppressWarnings("unchecked")
    private String firstDocument() {
        RecyclerView list = tournamentPart().requireView().findViewById(R.id.recyclerView);
        // Gives null while the list is empty, so the awaits keep polling instead of getItem(0)
        // failing; the adapter cast is unchecked, hence the annotation.
        return rows(list) == 0 ? null : ((FlexibleAdapter<ExternalDocumentItem>) list.getAdapter()).getItem(0).getDocument().getTitle();
    }

    @Test
    public void pagesAndRulesShowTheirHtml() {
        RecyclerView buttons = openTournament();
        // Button 8 replaces the whole home with a WebFragment, so shown(a) is checked here rather
        // than tournamentPart.
        pressButton(buttons, 8);
        await(() -> shown(a) instanceof WebFragment && html(a).contains("Our sponsors"));

        // A second activity opened straight on the rules page through LOAD_PAGE; it stays in its
        // own local variable, and the field keeps the first activity.
        FragmentActivity rules = launch(-11300L, "TOURNAMENT_ID", 1, "LOAD_PAGE", "RULES");
        await(() -> html(rules).contains("Matches last 60 minutes"));
    }
}
