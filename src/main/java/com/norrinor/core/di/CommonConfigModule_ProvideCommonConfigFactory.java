/*
 * Supplies CommonConfig by calling the module's provideCommonConfig on every get, with no caching
 * of its own. The static provideCommonConfig does the same work without needing a factory object.
 */
package com.norrinor.core.di;

import com.norrinor.core.CommonConfig;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonConfigModule_ProvideCommonConfigFactory
    implements Provider<CommonConfig> {
  private final CommonConfigModule module;

  public CommonConfigModule_ProvideCommonConfigFactory(CommonConfigModule module) {
    this.module = module;
  }

  @Override
  public CommonConfig get() {
    return provideCommonConfig(module);
  }

  public static CommonConfigModule_ProvideCommonConfigFactory create(CommonConfigModule module) {
    return new CommonConfigModule_ProvideCommonConfigFactory(module);
  }

  public static CommonConfig provideCommonConfig(CommonConfigModule instance) {
    // Throws NullPointerException if the module method returns null, so a missing config fails
    // here instead of at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideCommonConfig());
  }
}
