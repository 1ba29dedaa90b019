/*
 * Assigns the NorrinorAPI and AppState fields of a MyFirebaseInstanceIdService by direct field
 * access, one static method per field, without any null check.
 */
package com.norrinor.service;

import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;

public final class MyFirebaseInstanceIdService_MembersInjector {
  public static void injectNorrinorAPI(MyFirebaseInstanceIdService instance, NorrinorAPI norrinorAPI) {
    instance.norrinorAPI = norrinorAPI;
  }

  public static void injectAppState(MyFirebaseInstanceIdService instance, AppState appState) {
    instance.appState = appState;
  }
}
