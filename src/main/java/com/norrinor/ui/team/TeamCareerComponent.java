/*
 * Hands out TeamCareerPresenter instances to the team career fragment.
 */
package com.norrinor.ui.team;

public interface TeamCareerComponent {
    TeamCareerPresenter createPresenter();
}
