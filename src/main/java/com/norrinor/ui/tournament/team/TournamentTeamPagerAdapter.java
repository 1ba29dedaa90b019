/*
 * Supplies the tab pages for a tournament team: players, stats and media for a team, or only stats
 * and media for a single player, each built for the given tournament.
 */
package com.norrinor.ui.tournament.team;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrinor.core.models.Team;
import com.norrinor.ui.team.media.TeamMediaFragmentBuilder;
import com.norrinor.ui.team.player.TeamPlayerFragmentBuilder;
import com.norrinor.ui.team.stat.TeamStatFragmentBuilder;

class TournamentTeamPagerAdapter extends FragmentPagerAdapter {
    private Team team;
    private int tournamentId;

    TournamentTeamPagerAdapter(FragmentManager fm, Team team, int tournamentId) {
        super(fm);
        this.team = team;
        this.tournamentId = tournamentId;
    }

    @Override
    public int getCount() {
        // Two pages for a player and three for a team; the fragment's tab-icon loop iterates over
        // this same count.
        return team.getTeamIsPlayer() ? 2 : 3;
    }

    @Override
    public Fragment getItem(int i) {
        // a single player has no players tab, so the positions shift by one
        if(team.getTeamIsPlayer()) i ++;

        switch (i) {
            case 0:
                return new TeamPlayerFragmentBuilder(team)
                        .setTournamentId(tournamentId)
                        .build();
            case 1:
                return new TeamStatFragmentBuilder()
                        .withTeamId(team.getTeamId())
                        .withTournamentId(tournamentId)
                        .withTeamIsPlayer(team.getTeamIsPlayer())
                        .build();
            case 2:
                return new TeamMediaFragmentBuilder(team.getTeamId())
                        .setTournamentId(tournamentId)
                        .setTeamIsPlayer(team.getTeamIsPlayer())
                        .build();
        }
        // Positions outside the handled cases fall through to an empty Fragment.
        return new Fragment();
    }
}
