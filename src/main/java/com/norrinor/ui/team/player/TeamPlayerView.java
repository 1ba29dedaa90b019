/*
 * Player list view: adds empty and results states to the inherited MvpLceView contract.
 */
package com.norrinor.ui.team.player;

import com.norrinor.network.resultModels.lists.PlayerList;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface TeamPlayerView extends MvpLceView<List<PlayerList>> {
    void showEmpty();

    void showResults();
}
