/*
 * Supplies the TeamStatPresenter that TeamStatFragment installs through createPresenter.
 */
package com.norrinor.ui.team.stat;

public interface TeamStatComponent {

    TeamStatPresenter newPresenter();

}
