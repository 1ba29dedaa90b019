/*
 * Builds LoginViewModel objects from a CommonComponent using Dagger types. The Builder must
 * receive a non-null CommonComponent before build. The component keeps that CommonComponent and
 * reads NorrinorAPI and AppState from it on every createViewModel call.
 */
package com.norrinor.login;

import com.norrinor.core.di.CommonComponent;

import dagger.internal.Preconditions;

public final class DaggerLoginComponent implements LoginComponent {
  private final CommonComponent commonComponent;

  private final DaggerLoginComponent self = this;

  private DaggerLoginComponent(CommonComponent commonComponentParam) {
    this.commonComponent = commonComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public LoginViewModel createViewModel() {
    return new LoginViewModel(Preconditions.checkNotNullFromComponent(commonComponent.getNorrinorAPI()), Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
  }

  public static final class Builder {
    private CommonComponent commonComponent;

    private Builder() {
    }

    public LoginComponent build() {
      // Throws if commonComponent was never called.
      Preconditions.checkBuilderRequirement(commonComponent, CommonComponent.class);
      return new DaggerLoginComponent(commonComponent);
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }
}
