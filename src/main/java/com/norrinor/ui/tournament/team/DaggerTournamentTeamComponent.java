/*
 * Builds presenters for the tournament team screen from an application-wide component. The builder
 * requires an AppComponent, and each getPresenter call creates a new TournamentTeamPresenter
 * around that component's API client.
 */
package com.norrinor.ui.tournament.team;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTournamentTeamComponent implements TournamentTeamComponent {
  private final DaggerTournamentTeamComponent tournamentTeamComponent = this;

  private final AppComponent appComponent;

  private DaggerTournamentTeamComponent(AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public TournamentTeamPresenter getPresenter() {
    // Each call returns a fresh presenter. checkNotNull throws a NullPointerException if the app
    // component supplies no API client.
    return new TournamentTeamPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TournamentTeamComponent build() {
      // build fails here if appComponent was never called on the builder.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTournamentTeamComponent(appComponent);
    }
  }
}
