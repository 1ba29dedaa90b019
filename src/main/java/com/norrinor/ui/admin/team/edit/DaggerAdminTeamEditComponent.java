/*
 * Builds this screen's component from the app-wide AppComponent. The builder rejects a missing or
 * null AppComponent. Each getPresenter call builds a new presenter from the app's API client and
 * AppState, and fails at once if either dependency is null.
 */
package com.norrinor.ui.admin.team.edit;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerAdminTeamEditComponent implements AdminTeamEditComponent {
  private final AppComponent appComponent;

  private final DaggerAdminTeamEditComponent self = this;

  private DaggerAdminTeamEditComponent(AppComponent appComponent) {

    this.appComponent = appComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public AdminTeamEditPresenter getPresenter() {
    // There is no caching: every call returns a separate presenter instance.
    return new AdminTeamEditPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()),Preconditions.checkNotNull(appComponent.getAppState()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AdminTeamEditComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerAdminTeamEditComponent(appComponent);
    }
  }
}
