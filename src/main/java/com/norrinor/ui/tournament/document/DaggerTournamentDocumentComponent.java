/*
 * Builds the tournament document component from an AppComponent and hands out presenters wired
 * with the app's ProManagerAPI. Callers go through builder(), then appComponent(), then build().
 * Each getPresenter() call makes a new presenter.
 */
package com.norrinor.ui.tournament.document;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerTournamentDocumentComponent implements TournamentDocumentComponent {
  private final AppComponent appComponent;

  private final DaggerTournamentDocumentComponent self = this;

  private DaggerTournamentDocumentComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public TournamentDocumentPresenter getPresenter() {
    // Throws if the AppComponent yields a null API, so the presenter never receives null.
    return new TournamentDocumentPresenter(Preconditions.checkNotNullFromComponent(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TournamentDocumentComponent build() {
      // Calling build() before appComponent() throws IllegalStateException.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTournamentDocumentComponent(appComponent);
    }
  }
}
