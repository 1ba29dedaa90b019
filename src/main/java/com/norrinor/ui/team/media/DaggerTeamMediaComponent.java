/*
 * Builds the team-media presenter from an application-level component. The static builder takes
 * the AppComponent, and build() refuses to proceed without one. Each createPresenter call then
 * makes a new TeamMediaPresenter around the API object that the AppComponent supplies.
 */
package com.norrinor.ui.team.media;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTeamMediaComponent implements TeamMediaComponent {
  private final DaggerTeamMediaComponent self = this;

  private final AppComponent appComponent;

  private DaggerTeamMediaComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
      return new Builder();
  }

  @Override
  public TeamMediaPresenter createPresenter() {
    // A null API from the AppComponent fails here with an exception, so it never reaches the
    // presenter.
    return new TeamMediaPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    public TeamMediaComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTeamMediaComponent(appComponent);
    }
  }
}
