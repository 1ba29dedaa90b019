/*
 * Sets the three non-private dependency fields of a StreamPageViewModel, with one static method
 * per field; each writes whatever it is given, null included, and does no check of its own.
 */
package com.norrinor.stream.page;

import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.stream.network.StreamRepository;

public final class StreamPageViewModel_MembersInjector {
  public static void injectNorrinorAPI(StreamPageViewModel instance, NorrinorAPI norrinorAPI) {
    instance.norrinorAPI = norrinorAPI;
  }

  public static void injectAppState(StreamPageViewModel instance, AppState appState) {
    instance.appState = appState;
  }

  public static void injectStreamRepository(StreamPageViewModel instance,
      StreamRepository repository) {
    instance.repository = repository;
  }
}
