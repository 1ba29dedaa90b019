/*
 * Supplies one page fragment per group to the team-list pager. Each page is titled from the
 * parallel titles list and is given its group id plus the tournament's id and name.
 */
package com.norrinor.ui.tournament.teamList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrinor.ui.tournament.teamList.page.TeamListPageFragmentBuilder;

import java.util.List;

public class TeamListPagerAdapter extends FragmentPagerAdapter {
    private final List<Integer> groupIds;
    private final List<String>  groupTitles;
    private final int    tournamentId;
    private final String tournamentName;

    public TeamListPagerAdapter(final FragmentManager fm, final List<Integer>  groupIds,
                                final List<String> groupTitles,
                                final int          tournamentId,
                                final String       tournamentName) {
        super(fm);
        this.groupIds       = groupIds;
        this.groupTitles    = groupTitles;
        this.tournamentId   = tournamentId;
        this.tournamentName = tournamentName;
    }

    @Override public int getCount() {
        // The page count follows groupIds, so groupTitles needs at least as many entries or
        // getPageTitle throws IndexOutOfBoundsException.
        return groupIds.size();
    }

    @Override public CharSequence getPageTitle(final int position) {
        return groupTitles.get(position);
    }

    @Override public Fragment getItem(final int position) {
        // Builds a fresh page for the group at this index; with groups [7, 9], position 1 gets
        // groupId 9.
        return new TeamListPageFragmentBuilder(groupIds.get(position), tournamentId, tournamentName).build();
    }
}
