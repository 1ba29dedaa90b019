/*
 * Loads one team's players for the list screen. It passes the API's admin player list request,
 * with the pullToRefresh flag, to the base loadData after calling unsubscribeCurrent.
 */
package com.norrinor.ui.admin.team.player.list;

import com.norrinor.core.models.Player;
import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public class PlayerListPresenter extends MvpLceRxPresenter<MvpLceView<List<Player>>, List<Player>> {

    ProManagerAPI api;

    public PlayerListPresenter(ProManagerAPI api) {
        this.api = api;
    }

    public void loadPlayers(boolean pullToRefresh, Integer teamId) {
        unsubscribeCurrent();
        loadData(api.getAdminTeamPlayerList(teamId), pullToRefresh);
    }
}
