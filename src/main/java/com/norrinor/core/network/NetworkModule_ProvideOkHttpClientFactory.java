/*
 * Provider of the OkHttpClient, built from four upstream providers. get() asks cacheProvider,
 * stateProvider, configProvider and contextProvider in that order, since Java evaluates arguments
 * left to right, and hands the results to createHttpClient; checkNotNullFromProvides throws on a
 * null client. The AppState passed in is captured by the header interceptor and read on each
 * request, so token changes made to that same instance appear in later headers.
 */
package com.norrinor.core.network;

import android.content.Context;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.utils.AppState;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory
  implements Provider<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<AppState> stateProvider;

  private final Provider<CommonConfig> configProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<AppState> stateProvider,
      Provider<CommonConfig> configProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.stateProvider = stateProvider;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, cacheProvider.get(), stateProvider.get(), configProvider.get(), contextProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<AppState> stateProvider,
      Provider<CommonConfig> configProvider, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, cacheProvider, stateProvider, configProvider, contextProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Cache cache,
      AppState state, CommonConfig config, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createHttpClient(cache, state, config, context));
  }
}
