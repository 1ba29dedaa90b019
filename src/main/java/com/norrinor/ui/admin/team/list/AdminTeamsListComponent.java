package com.norrinor.ui.admin.team.list;

/**
 * Fills the admin team list view model's dependencies. DaggerAdminTeamsListComponent implements it.
 */
public interface AdminTeamsListComponent {
  void inject(AdminTeamListViewModel viewModel);
}
