/*
 * Provider of the API proxy. get() first pulls a Retrofit from retrofitProvider, then passes it to
 * createApi, and fails fast through checkNotNullFromProvides on a null result. The static
 * provideNorrinorApi runs the same step for a caller that already holds a Retrofit.
 */
package com.norrinor.core.network;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNorrinorApiFactory
  implements Provider<NorrinorAPI> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNorrinorApiFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NorrinorAPI get() {
    return provideNorrinorApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideNorrinorApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNorrinorApiFactory(module, retrofitProvider);
  }

  public static NorrinorAPI provideNorrinorApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.createApi(retrofit));
  }
}
