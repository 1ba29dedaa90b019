/*
 * Declares the one factory method that supplies a PlayerDetailPresenter.
 */
package com.norrinor.ui.admin.team.player.detail;

public interface PlayerDetailComponent {

  PlayerDetailPresenter createPresenter();

}
