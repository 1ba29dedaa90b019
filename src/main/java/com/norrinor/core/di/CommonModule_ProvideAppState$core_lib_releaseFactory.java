/*
 * Builds an AppState from the module, using a FirebaseAnalyticsHelper and a CommonConfig drawn
 * from the two providers passed at construction. get resolves both dependencies and then forwards
 * to the static provideAppState, which calls the module and rejects a null result.
 */
package com.norrinor.core.di;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.utils.AppState;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideAppState$core_lib_releaseFactory
    implements Provider<AppState> {
  private final CommonModule module;

  private final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  private final Provider<CommonConfig> configProvider;

  public CommonModule_ProvideAppState$core_lib_releaseFactory(CommonModule module,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider,
      Provider<CommonConfig> configProvider) {
    this.module = module;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AppState get() {
    // Both providers are asked on every call; whether the same instances come back depends on how
    // they were wrapped, as DoubleCheck does in the component.
    return provideAppState(module, analyticsHelperProvider.get(), configProvider.get());
  }

  public static CommonModule_ProvideAppState$core_lib_releaseFactory create(CommonModule module,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider,
      Provider<CommonConfig> configProvider) {
    return new CommonModule_ProvideAppState$core_lib_releaseFactory(module, analyticsHelperProvider, configProvider);
  }

  public static AppState provideAppState(CommonModule instance,
      FirebaseAnalyticsHelper analyticsHelper, CommonConfig commonConfig) {
    // A null AppState from the module raises NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAppState(analyticsHelper, commonConfig));
  }
}
