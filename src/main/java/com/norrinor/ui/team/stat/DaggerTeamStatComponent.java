/*
 * Builds a TeamStatComponent from an AppComponent. The Builder must be given a non-null
 * AppComponent before build. Each newPresenter call creates a new TeamStatPresenter around the
 * AppComponent's ProManagerAPI.
 */
package com.norrinor.ui.team.stat;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTeamStatComponent implements TeamStatComponent {
  private final AppComponent appComponent;

  private final DaggerTeamStatComponent teamStatComponent = this;

  private DaggerTeamStatComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public TeamStatPresenter newPresenter() {
    // checkNotNullFromComponent fails at once if the AppComponent supplies a null ProManagerAPI,
    // so null never reaches the presenter.
    return new TeamStatPresenter(Preconditions.checkNotNullFromComponent(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TeamStatComponent build() {
      // build throws if appComponent was never set.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTeamStatComponent(appComponent);
    }
  }
}
