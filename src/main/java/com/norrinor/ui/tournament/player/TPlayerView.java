/*
 * Callbacks the presenter invokes on the main thread to show a player, a highlighted stat and the
 * remaining stats.
 */
package com.norrinor.ui.tournament.player;

import com.norrinor.core.models.Player;
import com.norrinor.network.resultModels.NameValue;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

interface TPlayerView extends MvpView {

    void showPlayer(Player player);
    void showStats(List<NameValue> nameValues);
    void showHighlightedStat(NameValue nameValue);
}
