/*
 * Supplies RxBus by calling the module on every get; the component wraps this factory in
 * DoubleCheck so that one bus is shared.
 */
package com.norrinor.core.di;

import com.norrinor.core.bus.RxBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideRxBus$core_lib_releaseFactory implements Provider<RxBus> {
  private final CommonModule module;

  public CommonModule_ProvideRxBus$core_lib_releaseFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public RxBus get() {
    return provideRxBus(module);
  }

  public static CommonModule_ProvideRxBus$core_lib_releaseFactory create(CommonModule module) {
    return new CommonModule_ProvideRxBus$core_lib_releaseFactory(module);
  }

  public static RxBus provideRxBus(CommonModule instance) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRxBus());
  }
}
