/*
 * View contract for team media: the standard load states, plus appending later pages and toggling
 * the empty placeholder.
 */
package com.norrinor.ui.team.media;

import com.norrinor.network.resultModels.Media;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface TeamMediaView extends MvpLceView<List<Media>> {
    void appendItems(List<Media> data);

    void showEmptyState();

    void hideEmptyState();
}
