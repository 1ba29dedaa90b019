/*
 * Declares the single factory method through which the player form fragment gets its presenter.
 */
package com.norrinor.ui.shared.playerForm;

public interface PlayerFormComponent {
  PlayerFormPresenter createPresenter();
}
