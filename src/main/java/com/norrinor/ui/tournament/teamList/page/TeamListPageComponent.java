/*
 * Declares the factory method a team page fragment uses to obtain its presenter.
 */
package com.norrinor.ui.tournament.teamList.page;

public interface TeamListPageComponent {
    TeamListPagePresenter createPresenter();
}
