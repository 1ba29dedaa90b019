/*
 * Builds the team-player presenter from an application-level component. build() requires the
 * AppComponent, and each createPresenter call makes a new TeamPlayerPresenter around the API
 * object that component supplies.
 */
package com.norrinor.ui.team.player;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTeamPlayerComponent implements TeamPlayerComponent {
  private final DaggerTeamPlayerComponent self = this;

  private final AppComponent appComponent;

  private DaggerTeamPlayerComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
      return new Builder();
  }

  @Override
  public TeamPlayerPresenter createPresenter() {
    return new TeamPlayerPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponentParam) {
      // A null AppComponent is refused here, and build() fails as well if this setter was never
      // called.
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    public TeamPlayerComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTeamPlayerComponent(appComponent);
    }
  }
}
