/*
 * Contract for the object that hands the team screen its presenter.
 */
package com.norrinor.ui.tournament.team;

public interface TournamentTeamComponent {
    TournamentTeamPresenter getPresenter();
}
