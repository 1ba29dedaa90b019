/*
 * Supplies FirebaseAnalytics by calling the module on every get; caching, if any, comes from a
 * wrapper such as DoubleCheck in the component.
 */
package com.norrinor.core.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideFirebaseAnalytics$core_lib_releaseFactory
    implements Provider<FirebaseAnalytics> {
  private final CommonModule module;

  public CommonModule_ProvideFirebaseAnalytics$core_lib_releaseFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(module);
  }

  public static CommonModule_ProvideFirebaseAnalytics$core_lib_releaseFactory create(
      CommonModule module) {
    return new CommonModule_ProvideFirebaseAnalytics$core_lib_releaseFactory(module);
  }

  public static FirebaseAnalytics provideFirebaseAnalytics(CommonModule instance) {
    // A null FirebaseAnalytics from the module raises NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalytics());
  }
}
