/*
 * Contract for the team tournament component: it supplies the presenter the fragment uses.
 */
package com.norrinor.ui.team.tournament;

public interface TeamTournamentComponent {
    TeamTournamentPresenter getPresenter();
}
