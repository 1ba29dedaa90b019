/*
 * Builds TPlayerPresenter instances for the player screen from the API client exposed by
 * AppComponent. A Builder must receive a non-null AppComponent before build. After that, presenter
 * creates a fresh presenter on every call, so a caller should keep the one it gets.
 */
package com.norrinor.ui.tournament.player;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

final class DaggerTPlayerComponent implements TPlayerComponent {
  private final AppComponent appComponent;

  private final DaggerTPlayerComponent self = this;

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public TPlayerPresenter presenter() {
    // Throws a NullPointerException if AppComponent returns no API client.
    return new TPlayerPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()));
  }

  private DaggerTPlayerComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TPlayerComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTPlayerComponent(appComponent);
    }
  }
}
