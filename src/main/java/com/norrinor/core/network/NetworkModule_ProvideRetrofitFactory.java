/*
 * Provider of the Retrofit instance. get() obtains a Gson, an OkHttpClient and a CommonConfig from
 * its providers in that order and passes them to createRetrofit. createRetrofit wires in the
 * RxJava adapter, the Gson converter, the client and the normalised base URL, and a null result
 * makes checkNotNullFromProvides throw. Whatever Gson and client the providers return are the ones
 * every NorrinorAPI call uses.
 */
package com.norrinor.core.network;

import com.norrinor.core.CommonConfig;
import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory
  implements Provider<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<CommonConfig> configProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider, Provider<CommonConfig> configProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, gsonProvider.get(), clientProvider.get(), configProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider,
      Provider<CommonConfig> configProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, gsonProvider, clientProvider, configProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, Gson gson, OkHttpClient client,
      CommonConfig config) {
    return Preconditions.checkNotNullFromProvides(instance.createRetrofit(gson, client, config));
  }
}
