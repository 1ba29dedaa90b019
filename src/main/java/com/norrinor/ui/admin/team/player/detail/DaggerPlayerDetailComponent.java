/*
 * Builds PlayerDetailPresenter instances from an AppComponent. The Builder takes a non-null
 * AppComponent, build() refuses to proceed if none was set, and each createPresenter call pulls
 * the API client and app state from it and rejects either being null.
 */
package com.norrinor.ui.admin.team.player.detail;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerPlayerDetailComponent implements PlayerDetailComponent {
  private final DaggerPlayerDetailComponent component;

  private final AppComponent appComponent;

  private DaggerPlayerDetailComponent(AppComponent appComponentParam) {
    this.component = this;
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public PlayerDetailPresenter createPresenter() {
    // A new presenter is built on each call and nothing is cached, so callers own the returned
    // instance.
    return new PlayerDetailPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()), Preconditions.checkNotNull(appComponent.getAppState()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PlayerDetailComponent build() {
      // Throws if setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPlayerDetailComponent(appComponent);
    }
  }
}
