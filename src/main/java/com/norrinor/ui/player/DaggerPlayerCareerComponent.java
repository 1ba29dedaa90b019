/*
 * Supplies PlayerCareerPresenter instances built from the APIs that an AppComponent exposes. The
 * Builder needs a non-null AppComponent through setAppComponent before build(). After that, each
 * getPresenter call constructs a new presenter.
 */
package com.norrinor.ui.player;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerPlayerCareerComponent implements PlayerCareerComponent {
  private final AppComponent appComponent;

  private final DaggerPlayerCareerComponent self = this;

  private DaggerPlayerCareerComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public PlayerCareerPresenter getPresenter() {
    // Builds a new presenter on every call. checkNotNull throws if the AppComponent returns null
    // for either API.
    return new PlayerCareerPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()), Preconditions.checkNotNull(appComponent.getNorrinorAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PlayerCareerComponent build() {
      // Throws IllegalStateException when setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPlayerCareerComponent(appComponent);
    }
  }
}
