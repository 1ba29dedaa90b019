/*
 * Builds PlayerFormPresenter instances from an AppComponent. Builder collects the AppComponent,
 * build wraps it in a component, and each createPresenter call asks the AppComponent for the API
 * and app state and hands both to a new presenter. setAppComponent must be called before build.
 */
package com.norrinor.ui.shared.playerForm;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerPlayerFormComponent implements PlayerFormComponent {
  private final DaggerPlayerFormComponent playerFormComponent = this;
  private final AppComponent appComponent;

  private DaggerPlayerFormComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public PlayerFormPresenter createPresenter() {
    // Each call creates a fresh presenter. A null API or app state from the AppComponent throws
    // NullPointerException here.
    return new PlayerFormPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()), Preconditions.checkNotNull(appComponent.getAppState()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PlayerFormComponent build() {
      // Throws IllegalStateException when setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPlayerFormComponent(appComponent);
    }
  }
}
