/*
 * Callbacks InfoPagePresenter uses to reveal each social icon with its url, and the section
 * heading.
 */
package com.norrinor.ui.info;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface InfoPageView extends MvpView {
    void showFacebookLink(String url);

    void showGoogleLink(String url);

    void showTwitterLink(String url);

    void showYoutubeLink(String url);

    void showSocialSection();
}
