/*
 * Hands InfoPageFragment.createPresenter its presenter instances.
 */
package com.norrinor.ui.info;

public interface InfoComponent {

  InfoPagePresenter getPresenter();
}
