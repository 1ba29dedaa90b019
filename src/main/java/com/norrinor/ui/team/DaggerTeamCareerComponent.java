/*
 * Builds TeamCareerComponent from an AppComponent. The builder rejects a null AppComponent in
 * appComponent and a missing one in build. Each createPresenter call makes a new
 * TeamCareerPresenter with the ProManagerAPI that the AppComponent supplies, and fails if that API
 * is null.
 */
package com.norrinor.ui.team;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTeamCareerComponent implements TeamCareerComponent {
  private final AppComponent appComponent;

  private final DaggerTeamCareerComponent teamCareerComponent = this;

  private DaggerTeamCareerComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public TeamCareerPresenter createPresenter() {
    return new TeamCareerPresenter(Preconditions.checkNotNullFromComponent(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TeamCareerComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTeamCareerComponent(appComponent);
    }
  }
}
