/*
 * Builds a small component on top of the app component and uses it only to fill the two fields of
 * an admin team list view model. Both values come from the app component's getters and are
 * null-checked before they are assigned, so injection fails at once with a NullPointerException
 * instead of leaving a field unset.
 */
package com.norrinor.ui.admin.team.list;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerAdminTeamsListComponent implements AdminTeamsListComponent {
  private final AppComponent appComponent;

  private final DaggerAdminTeamsListComponent self = this;

  private DaggerAdminTeamsListComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AdminTeamListViewModel viewModel) {
    injectAdminTeamListViewModel(viewModel);
  }

  private AdminTeamListViewModel injectAdminTeamListViewModel(AdminTeamListViewModel instance) {
    AdminTeamListViewModel_MembersInjector.injectProManagerApi(instance, Preconditions.checkNotNull(appComponent.getProManagerAPI()));
    AdminTeamListViewModel_MembersInjector.injectAppState(instance, Preconditions.checkNotNull(appComponent.getAppState()));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AdminTeamsListComponent build() {
      // build throws IllegalStateException if appComponent was never set, and appComponent(null)
      // already fails with a NullPointerException.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerAdminTeamsListComponent(appComponent);
    }
  }
}
