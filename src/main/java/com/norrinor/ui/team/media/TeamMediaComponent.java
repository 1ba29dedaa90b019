/*
 * Contract for a component that supplies a new team-media presenter.
 */
package com.norrinor.ui.team.media;

public interface TeamMediaComponent {
  TeamMediaPresenter createPresenter();
}
