/*
 * Supplies ProManagerAPI for Dagger by passing a Retrofit from the given provider to the module.
 * Nothing is cached, so each get() asks the provider for a Retrofit and calls the module again.
 */
package com.norrinor.network.di;

import com.norrinor.network.ProManagerAPI;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProManagerApiModule_ProvideProManagerAPIFactory implements Provider {
  private final ProManagerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProManagerApiModule_ProvideProManagerAPIFactory(ProManagerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ProManagerApiModule_ProvideProManagerAPIFactory create(ProManagerApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ProManagerApiModule_ProvideProManagerAPIFactory(module, retrofitProvider);
  }

  public static ProManagerAPI provideProManagerAPI(ProManagerApiModule instance,
      Retrofit retrofit) {
    // Throws if the module returns null, so callers never receive a null ProManagerAPI.
    return Preconditions.checkNotNullFromProvides(instance.provideProManagerApi(retrofit));
  }

  @Override
  public ProManagerAPI get() {
    return provideProManagerAPI(module, retrofitProvider.get());
  }
}
