/*
 * Exposes the presenter that the player career screen obtains in createPresenter.
 */
package com.norrinor.ui.player;

public interface PlayerCareerComponent {
    PlayerCareerPresenter getPresenter();
}
