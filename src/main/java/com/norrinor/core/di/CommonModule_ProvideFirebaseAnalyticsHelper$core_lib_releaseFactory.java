/*
 * Builds a FirebaseAnalyticsHelper from the module, feeding it the FirebaseAnalytics instance
 * taken from the provider given at construction. get resolves that dependency first and then
 * delegates to the static method, which calls the module and checks the result.
 */
package com.norrinor.core.di;

import com.norrinor.core.utils.FirebaseAnalyticsHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideFirebaseAnalyticsHelper$core_lib_releaseFactory
    implements Provider<FirebaseAnalyticsHelper> {
  private final CommonModule module;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public CommonModule_ProvideFirebaseAnalyticsHelper$core_lib_releaseFactory(CommonModule module,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FirebaseAnalyticsHelper get() {
    // The analytics provider is asked before the module runs, so any failure while building
    // FirebaseAnalytics surfaces before the helper is made.
    return provideFirebaseAnalyticsHelper(module, analyticsProvider.get());
  }

  public static CommonModule_ProvideFirebaseAnalyticsHelper$core_lib_releaseFactory create(
      CommonModule module, Provider<FirebaseAnalytics> analyticsProvider) {
    return new CommonModule_ProvideFirebaseAnalyticsHelper$core_lib_releaseFactory(module, analyticsProvider);
  }

  public static FirebaseAnalyticsHelper provideFirebaseAnalyticsHelper(
      CommonModule instance, FirebaseAnalytics analytics) {
    // Throws NullPointerException when the module returns a null helper.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalyticsHelper(analytics));
  }
}
