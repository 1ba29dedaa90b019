/*
 * Callbacks the team career presenter uses to show a team and its follow state.
 */
package com.norrinor.ui.team;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface TeamCareerView extends MvpView{
    void showFollowing();
    void showNotFollowing();
    void showTeam(Team team);
}
