/*
 * Builds the team tournament component from an AppComponent and hands out presenters wired with
 * the app's ProManagerAPI. Callers go through builder(), then appComponent(), then build(). Each
 * getPresenter() call makes a new presenter.
 */
package com.norrinor.ui.team.tournament;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTeamTournamentComponent implements TeamTournamentComponent {
  private final AppComponent appComponent;

  private final DaggerTeamTournamentComponent self = this;

  private DaggerTeamTournamentComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public TeamTournamentPresenter getPresenter() {
    // Throws if the AppComponent yields a null API, so the presenter never receives null.
    return new TeamTournamentPresenter(Preconditions.checkNotNullFromComponent(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TeamTournamentComponent build() {
      // Calling build() before appComponent() throws IllegalStateException.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTeamTournamentComponent(appComponent);
    }
  }
}
