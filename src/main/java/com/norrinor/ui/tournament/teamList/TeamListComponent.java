/*
 * Declares the single factory method the team-list fragment uses to obtain its presenter.
 */
package com.norrinor.ui.tournament.teamList;

public interface TeamListComponent {
    TeamListPresenter createPresenter();
}
