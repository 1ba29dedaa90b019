/*
 * Hands out the application Context by asking the module on each get call; nothing is cached here.
 * The static method lets callers reach the module without creating the factory.
 */
package com.norrinor.core.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideApplicationContext$core_lib_releaseFactory
    implements Provider<Context> {
  private final CommonModule module;

  public CommonModule_ProvideApplicationContext$core_lib_releaseFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static CommonModule_ProvideApplicationContext$core_lib_releaseFactory create(
      CommonModule module) {
    return new CommonModule_ProvideApplicationContext$core_lib_releaseFactory(module);
  }

  public static Context provideApplicationContext(CommonModule instance) {
    // Throws NullPointerException when the module returns null instead of a Context.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
