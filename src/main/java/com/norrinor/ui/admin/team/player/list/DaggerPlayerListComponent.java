/*
 * Builds the player list screen's dependencies from an AppComponent. Builder collects the
 * AppComponent and build checks that it was set. providePresenter then returns a new
 * PlayerListPresenter, wired to that component's ProManagerAPI, on every call.
 */
package com.norrinor.ui.admin.team.player.list;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerPlayerListComponent implements PlayerListComponent {
  private final AppComponent appComponent;

  private final DaggerPlayerListComponent self = this;

  private DaggerPlayerListComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public PlayerListPresenter providePresenter() {
    // checkNotNull throws NullPointerException when the AppComponent yields a null API, so the
    // presenter is never built with a null api.
    return new PlayerListPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PlayerListComponent build() {
      // Throws IllegalStateException when appComponent was never set on the builder.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPlayerListComponent(appComponent);
    }
  }
}
