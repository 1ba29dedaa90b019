/*
 * Supplies the player import screen's presenter from the app-wide component. The builder needs an
 * AppComponent before build(), and each getPresenter() call creates a new PlayerImportPresenter
 * that uses that component's ProManagerAPI.
 */
package com.norrinor.ui.admin.team.player.importing;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerPlayerImportComponent implements PlayerImportComponent {
  private final AppComponent appComponent;

  private final DaggerPlayerImportComponent ownComponent = this;

  private DaggerPlayerImportComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public PlayerImportPresenter getPresenter() {
    // Throws at once if the app component returns a null API, so a presenter never starts without
    // a client.
    return new PlayerImportPresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PlayerImportComponent build() {
      // Throws here if setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPlayerImportComponent(appComponent);
    }
  }
}
