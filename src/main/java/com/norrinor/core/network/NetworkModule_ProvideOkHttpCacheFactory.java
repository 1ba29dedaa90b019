/*
 * Provider of the HTTP disk cache. get() pulls a Context from contextProvider and passes it to
 * createCache, which places a 10 MB cache in that context's cache directory;
 * checkNotNullFromProvides rejects a null result. create and provideOkHttpCache are static entry
 * points to the same steps.
 */
package com.norrinor.core.network;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvideOkHttpCacheFactory
  implements Provider<Cache> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideOkHttpCacheFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return provideOkHttpCache(module, contextProvider.get());
  }

  public static NetworkModule_ProvideOkHttpCacheFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideOkHttpCacheFactory(module, contextProvider);
  }

  public static Cache provideOkHttpCache(NetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createCache(context));
  }
}
