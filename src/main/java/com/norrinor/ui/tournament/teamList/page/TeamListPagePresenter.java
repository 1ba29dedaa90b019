/*
 * Loads one group's teams from the API client through the shared load-content-error presenter
 * base.
 */
package com.norrinor.ui.tournament.teamList.page;

import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;

import java.util.List;

class TeamListPagePresenter extends MvpLceRxPresenter<com.hannesdorfmann.mosby.mvp.lce.MvpLceView<List<Team>>, List<Team>> {
    private ProManagerAPI api;

    TeamListPagePresenter(final ProManagerAPI api) {
        this.api = api;
    }

    void loadTeams(int groupId, boolean pullToRefresh) {
        // Calls unsubscribeCurrent before loadData starts the getTournamentTeamList(groupId)
        // request, and passes pullToRefresh on to the base.
        unsubscribeCurrent();
        loadData(api.getTournamentTeamList(groupId), pullToRefresh);
    }
}
