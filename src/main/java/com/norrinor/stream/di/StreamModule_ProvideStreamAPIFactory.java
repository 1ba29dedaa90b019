/*
 * Calls the module's Stream API provider with the given Retrofit and throws if it returns null.
 */
package com.norrinor.stream.di;

import com.norrinor.stream.network.StreamAPI;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class StreamModule_ProvideStreamAPIFactory {
  public static StreamAPI provideStreamAPI(StreamModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideStreamApi(retrofit));
  }
}
