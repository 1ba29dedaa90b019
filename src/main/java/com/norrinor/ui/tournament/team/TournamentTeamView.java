/*
 * Callbacks the presenter uses to show a loaded team and its follow state.
 */
package com.norrinor.ui.tournament.team;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.mosby.mvp.MvpView;

interface TournamentTeamView extends MvpView {
    void setTeam(Team team);
    void showUnfollowed();
    void showFollowed();
}
