/*
 * Passes a StreamAPI and AppState to the module's repository provider and rejects a null result,
 * so callers receive either a repository or an exception.
 */
package com.norrinor.stream.di;

import com.norrinor.core.utils.AppState;
import com.norrinor.stream.network.StreamAPI;
import com.norrinor.stream.network.StreamRepository;

import dagger.internal.Preconditions;

public final class StreamModule_ProvideStreamRepositoryFactory {
  public static StreamRepository provideStreamRepository(StreamModule instance, StreamAPI streamAPI,
      AppState appState) {
    return Preconditions.checkNotNullFromProvides(instance.provideStreamRepository(streamAPI, appState));
  }
}
