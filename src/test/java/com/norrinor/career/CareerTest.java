package com.norrinor.career;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.VideoPlayerActivity;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;
import com.norrinor.testutil.LegacyScreens;
import com.norrinor.ui.team.TeamCareerFragment;
import com.norrinor.ui.team.TeamCareerFragmentBuilder;
import com.norrinor.ui.team.media.TeamMediaFragment;
import com.norrinor.ui.team.player.TeamPlayerFragment;
import com.norrinor.ui.team.tournament.TeamTournamentFragment;
import com.norrinor.ui.tournament.document.TournamentDocumentFragment;
import com.norrinor.ui.tournament.document.TournamentDocumentFragmentBuilder;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.teamList.TeamListFragmentBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Team lists, tournament team and player, team career with its tabs and video, tournament documents. */
@RunWith(RobolectricTestRunner.class)
public class CareerTest extends AppTestBase {
    private FragmentActivity activity;

    @Before
    public void openHost() {
        LegacyScreens.signIn();
        activity = LegacyScreens.launch(-10200L);
    }

    /** Replaces fragment_box as the tournament buttons and rows do, and waits for the screen. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T show(Fragment f, Class<T> type) {
        if (f != null) activity.replaceFragment(f, R.id.fragment_box);
        waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box)));
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        waitFor(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static RecyclerView list(Fragment f, int id) {
        RecyclerView rv = f.requireView().findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void aGroupsTeamOpensTheTournamentTeamWhosePlayerOpensTheTournamentPlayer() {
        Fragment teams = show(new TeamListFragmentBuilder(new ArrayList<>(List.of(501)), new ArrayList<>(List.of("A")), "Teams", 1, "Spring Cup").build(),
                com.norrinor.ui.tournament.teamList.TeamListFragment.class);
        Fragment page = child(teams, com.norrinor.ui.tournament.teamList.page.TeamListPageFragment.class);
        waitFor(() -> list(page, R.id.contentView).getAdapter().getItemCount() == 2);
        list(page, R.id.contentView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touchLayer).performClick();

        TournamentTeamFragment team = show(null, TournamentTeamFragment.class);
        waitFor(() -> "Lakeside Rovers".equals(text(team, R.id.team_name)));
        team.requireView().findViewById(R.id.team_follow_btn).performClick();
        waitFor(() -> !server().store.rows("follows", f -> f.get("type").getAsString().equals("team")).isEmpty());

        TeamPlayerFragment players = child(team, TeamPlayerFragment.class);
        // the "Players" header, then Luca Bianchi and Marco Rossi
        waitFor(() -> list(players, R.id.contentView).getAdapter().getItemCount() == 3);
        players.onItemClick(null, 2);
        TPlayerFragment player = show(null, TPlayerFragment.class);
        waitFor(() -> "Goalkeeper".equals(text(player, R.id.tplayer_role_textview)));
    }

    @Test
    public void teamCareerShowsItsSeasonsAndPlaysAnMp4InTheVideoPlayer() {
        TeamCareerFragment career = show(new TeamCareerFragmentBuilder().teamId(31).build(), TeamCareerFragment.class);
        waitFor(() -> "Lakeside Rovers".equals(text(career, R.id.team_name)));
        assertEquals(4, ((ViewPager) career.requireView().findViewById(R.id.viewpager)).getAdapter().getCount());

        TeamTournamentFragment seasons = child(career, TeamTournamentFragment.class);
        // the seasons 2025 and 2026 of team 31
        waitFor(() -> seasons.getData() != null && seasons.getData().size() == 2);

        ((ViewPager) career.requireView().findViewById(R.id.viewpager)).setCurrentItem(3, false);
        TeamMediaFragment media = child(career, TeamMediaFragment.class);
        waitFor(() -> list(media, R.id.contentView).getAdapter().getItemCount() == 2);
        media.onItemClick(null, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:8765/v3.5/media/final.mp4", started.getStringExtra("video_url"));
    }

    @Test
    public void documentsListTheTournamentsStatementOrForms() {
        Fragment docs = show(new TournamentDocumentFragmentBuilder(TournamentDocumentFragment.DocumentType.FORM, 1).build(),
                TournamentDocumentFragment.class);
        waitFor(() -> list(docs, R.id.recyclerView).getAdapter().getItemCount() == 1);
    }
}
