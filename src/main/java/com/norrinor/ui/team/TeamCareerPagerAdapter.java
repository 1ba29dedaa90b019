/*
 * Supplies the four pages of the team career pager, each built from the team it was given:
 * tournaments, players, stats and media, in that order. Pages 0, 2 and 3 get only the team id, and
 * page 1 gets the whole Team.
 */
package com.norrinor.ui.team;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrinor.core.models.Team;
import com.norrinor.ui.team.media.TeamMediaFragmentBuilder;
import com.norrinor.ui.team.player.TeamPlayerFragmentBuilder;
import com.norrinor.ui.team.stat.TeamStatFragmentBuilder;
import com.norrinor.ui.team.tournament.TeamTournamentFragmentBuilder;

public class TeamCareerPagerAdapter extends FragmentPagerAdapter {

    private Team team;

    TeamCareerPagerAdapter(FragmentManager fm, Team team) {
        super(fm);
        this.team = team;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and the four tab icons set by the fragment.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        switch(position) {
            case 0:
                return new TeamTournamentFragmentBuilder(team.getTeamId()).build();
            case 1:
                return new TeamPlayerFragmentBuilder(team).build();
            case 2:
                return new TeamStatFragmentBuilder().withTeamId(this.team.getTeamId()).build();
            case 3:
                return new TeamMediaFragmentBuilder(team.getTeamId()).build();
            default:
                return new Fragment();
        }
    }
}
