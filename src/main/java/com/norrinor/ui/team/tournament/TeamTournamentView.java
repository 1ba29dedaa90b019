/*
 * Loading view for a team's season list, with extra calls to show or hide the empty placeholder.
 */
package com.norrinor.ui.team.tournament;

import com.norrinor.network.resultModels.Season;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface TeamTournamentView extends MvpLceView<List<Season>> {
    void showEmptyState();
    void hideEmptyState();
}
