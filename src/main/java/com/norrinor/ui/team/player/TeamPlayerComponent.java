/*
 * Contract for a component that supplies a new team-player presenter.
 */
package com.norrinor.ui.team.player;

public interface TeamPlayerComponent {
  TeamPlayerPresenter createPresenter();
}
