/*
 * Declares the single method the player fragment uses to obtain its presenter.
 */
package com.norrinor.ui.tournament.player;

interface TPlayerComponent {
  TPlayerPresenter presenter();
}
