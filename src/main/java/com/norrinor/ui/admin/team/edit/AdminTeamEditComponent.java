package com.norrinor.ui.admin.team.edit;

/**
 * Supplies the team edit screen's presenter. DaggerAdminTeamEditComponent implements it.
 */
public interface AdminTeamEditComponent {
  AdminTeamEditPresenter getPresenter();
}
