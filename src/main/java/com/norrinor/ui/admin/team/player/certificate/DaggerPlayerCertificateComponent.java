/*
 * Supplies the certificate screen's presenter from the app-wide AppComponent: setAppComponent must
 * be called before build, and each getPresenter call creates a new PlayerCertificatePresenter
 * around the ProManagerAPI that AppComponent provides.
 */
package com.norrinor.ui.admin.team.player.certificate;

import com.norrinor.application.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerPlayerCertificateComponent implements PlayerCertificateComponent {
  private final DaggerPlayerCertificateComponent playerCertificateComponent = this;

  private final AppComponent appComponent;

  private DaggerPlayerCertificateComponent(Builder builder) {
    this.appComponent = builder.appComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public PlayerCertificatePresenter getPresenter() {
    // Returns a new presenter on every call; checkNotNull throws if the app component hands back
    // no API.
    return new PlayerCertificatePresenter(Preconditions.checkNotNull(appComponent.getProManagerAPI()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public PlayerCertificateComponent build() {
      // Throws IllegalStateException when setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPlayerCertificateComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
