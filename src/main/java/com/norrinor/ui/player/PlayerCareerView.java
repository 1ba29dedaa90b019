/*
 * Callbacks the presenter uses to push the player header, nationality, stats and career sections
 * into the screen, and to toggle the loading and placeholder states.
 */
package com.norrinor.ui.player;

import com.norrinor.core.models.Country;
import com.norrinor.core.models.Player;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.network.resultModels.career.player.PlayerCareerTeam;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface PlayerCareerView extends MvpView {
    void hidePlaceholder();

    void showEmptyState();

    void showLoading();

    void hideLoading();

    void showTeams(List<PlayerCareerTeam> teams);

    void showStats(List<NameValue> teams);

    void showNationality(Country value);

    void showPlayer(Player value);
}
