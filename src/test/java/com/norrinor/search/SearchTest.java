/*
 * Robolectric tests for the search screen of the legacy FragmentActivity. Before each test,
 * openSearch signs in, launches the screen, waits until a SearchFragment fills fragment_box, and
 * lets the first debounced empty text pass. The tests then type into the search field and wait for
 * result counts on the pager pages: position 0 holds tournaments, 1 players and 2 teams. Clicking
 * a row replaces fragment_box with a detail or career fragment, or starts another activity, and
 * the tests check the new fragment's views and the server store.
 */
package com.norrinor.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.VideoPlayerActivity;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;
import com.norrinor.testutil.LegacyScreens;
import com.norrinor.ui.player.PlayerCareerFragment;
import com.norrinor.ui.search.SearchFragment;
import com.norrinor.ui.search.page.SearchPageFragment;
import com.norrinor.ui.team.TeamCareerFragment;
import com.norrinor.ui.team.media.TeamMediaFragment;
import com.norrinor.ui.team.tournament.TeamTournamentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search (FragmentActivity -10200): three tabs, 3 or more characters, follow by long press, rows open details and careers. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {
    /**
     * Both fields are set again before every test by openSearch.
     */
    private FragmentActivity activity;
    private SearchFragment search;

    @Before
    public void openSearch() {
        LegacyScreens.signIn();
        // The class comment gives this id for the search screen.
        activity = LegacyScreens.launch(-10200L);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof SearchFragment);
        search = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
        // the first debounced text (the empty field) is skipped: let it pass before typing
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the setup instead of being swallowed.
            throw new AssertionError(e);
        }
        waitFor(() -> true);
    }

    private SearchPageFragment page(int position) {
        // The pages are taken from the pager adapter by position.
        return (SearchPageFragment) search.getPagerAdapter().getItem(position);
    }

    private static RecyclerView list(SearchPageFragment page) {
        // contentView is the results list inside a page.
        return page.requireView().findViewById(R.id.contentView);
    }

    private void type(String text) {
        ((EditText) search.requireView().findViewById(R.id.search_input)).setText(text);
    }

    @Test
    public void twoCharactersWaitAndThreeSearchTheTournamentsThenALongPressFollows() throws Exception {
        type("Sp");
        // 700 ms is longer than the 500 ms setup wait, so a two-letter search would have had time
        // to run if it were sent.
        Thread.sleep(700);
        waitFor(() -> true);
        assertEquals(0, list(page(0)).getAdapter().getItemCount());
        // The empty-state text is the minimum-characters message formatted with 3.
        assertEquals(String.format(activity.getString(R.string.search_min_characters_message), 3),
                ((TextView) page(0).requireView().findViewById(R.id.no_results_message)).getText().toString());

        // Three letters meet the minimum, so a tournament search runs and is expected to return
        // one row.
        type("Spr");
        waitFor(() -> list(page(0)).getAdapter().getItemCount() == 1);
        // A long press on the first tournament is expected to add a follow row with type
        // "tournament" and entity id 1 to the store.
        page(0).onItemLongClick(0);
        waitFor(() -> !server().store.rows("follows", f -> f.get("type").getAsString().equals("tournament")
                && f.get("entity_id").getAsInt() == 1).isEmpty());

        // Passing a null view is enough, because the handler uses only the position.
        page(0).onItemClick(null, 0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof TournamentHomeFragment);
        // The opened tournament home fragment must have received TOURNAMENT_ID 1 in its arguments.
        assertEquals(1, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box)
                .requireArguments().getInt("TOURNAMENT_ID"));
    }

    @Test
    public void aSearchWithoutResultsOffersToChangeTheOrganization() {
        type("Zzz");
        android.widget.Button change = page(0).requireView().findViewById(R.id.no_results_button);
        // The change-organization button appears only after the search has returned no results.
        waitFor(() -> change.getVisibility() == android.view.View.VISIBLE);
        assertEquals(activity.getString(R.string.change_org), change.getText().toString());
        change.performClick();
        // The button starts a deep link whose host is organization-chooser.
        assertEquals("organization-chooser", shadowOf(activity).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void aPlayerRowOpensTheCareerWithItsTeamsAndTournaments() {
        // Switches to page 1, the players page, without animation before typing.
        search.requireView().<androidx.viewpager.widget.ViewPager>findViewById(R.id.search_pager).setCurrentItem(1, false);
        type("Bian");
        // Also waits for the adapter itself, since it may be null before the first result arrives.
        waitFor(() -> list(page(1)).getAdapter() != null && list(page(1)).getAdapter().getItemCount() == 1);
        page(1).onItemClick(null, 0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof PlayerCareerFragment);
        PlayerCareerFragment career = (PlayerCareerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
        RecyclerView rows = career.requireView().findViewById(R.id.recyclerview);
        // the team header and its two tournaments; the stats come from player/21/career/stat
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // The first stat value and the nationality fill in asynchronously, so each one is polled
        // separately.
        waitFor(() -> "12".equals(((TextView) career.requireView().findViewById(R.id.player_first_stat_value)).getText().toString()));
        waitFor(() -> ((TextView) career.requireView().findViewById(R.id.player_nationality_value)).getText().toString().contains("Italy"));
    }

    @Test
    public void aTeamRowOpensTheCareerWithItsSeasonsAndAnMp4PlaysInTheVideoPlayer() {
        search.requireView().<ViewPager>findViewById(R.id.search_pager).setCurrentItem(2, false);
        type("Rovers");
        waitFor(() -> list(page(2)).getAdapter() != null && list(page(2)).getAdapter().getItemCount() == 1);
        page(2).onItemClick(null, 0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof TeamCareerFragment);
        TeamCareerFragment career = (TeamCareerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
        waitFor(() -> "Lakeside Rovers".equals(((TextView) career.requireView().findViewById(R.id.team_name)).getText().toString()));
        ViewPager tabs = career.requireView().findViewById(R.id.viewpager);
        // The team career screen has four tabs.
        assertEquals(4, tabs.getAdapter().getCount());

        // instantiateItem returns the fragment at position 0 without waiting for the pager to show
        // it.
        TeamTournamentFragment seasons = (TeamTournamentFragment) tabs.getAdapter().instantiateItem(tabs, 0);
        // the seasons 2025 and 2026 of team 31
        waitFor(() -> seasons.getData() != null && seasons.getData().size() == 2);

        // Tab 3 is made current before its fragment is fetched, and the test then waits for that
        // fragment's view to exist.
        tabs.setCurrentItem(3, false);
        TeamMediaFragment media = (TeamMediaFragment) tabs.getAdapter().instantiateItem(tabs, 3);
        // The media list is expected to hold two items.
        waitFor(() -> media.getView() != null && ((RecyclerView) media.requireView().findViewById(R.id.contentView)).getAdapter().getItemCount() == 2);
        media.onItemClick(null, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The player receives the full media URL under the v3.5 path in the video_url extra.
        assertEquals("http://localhost:8765/v3.5/media/final.mp4", started.getStringExtra("video_url"));
    }
}
