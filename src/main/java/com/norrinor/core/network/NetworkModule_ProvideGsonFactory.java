/*
 * Provider of the module's Gson. Each get() calls createGson anew, so every call builds a separate
 * instance, and checkNotNullFromProvides throws if that method returns null.
 */
package com.norrinor.core.network;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideGsonFactory
  implements Provider<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static NetworkModule_ProvideGsonFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createGson());
  }
}
