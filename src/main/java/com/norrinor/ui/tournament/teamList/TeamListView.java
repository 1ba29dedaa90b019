/*
 * View contract through which the team-list presenter delivers a loaded advert for display.
 */
package com.norrinor.ui.tournament.teamList;

import com.norrinor.network.resultModels.AdvKeyPath;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface TeamListView extends MvpView {
    void showAdvert(AdvKeyPath.Adv adv);
}
