/*
 * Stat screen contract: switches between empty and results states and receives the list to show.
 */
package com.norrinor.ui.team.stat;

import com.norrinor.network.resultModels.NameValue;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface TeamStatView extends MvpView {
    void showEmpty();

    void showResults();

    void showStats(List<NameValue> stats);
}
