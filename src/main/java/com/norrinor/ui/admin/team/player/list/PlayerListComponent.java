/*
 * Declares the single factory method the list screen uses to get its PlayerListPresenter.
 */
package com.norrinor.ui.admin.team.player.list;

public interface PlayerListComponent {
  PlayerListPresenter providePresenter();
}
