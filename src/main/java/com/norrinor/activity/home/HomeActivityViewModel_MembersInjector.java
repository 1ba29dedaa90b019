/*
 * Static helpers that assign an AppState and a ProManagerAPI directly into the matching fields of
 * a given HomeActivityViewModel; each call is independent of the other.
 */
package com.norrinor.activity.home;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

public final class HomeActivityViewModel_MembersInjector {
  public static void injectAppState(HomeActivityViewModel instance, AppState appState) {
    instance.appState = appState;
  }

  public static void injectProManagerAPI(HomeActivityViewModel instance,
      ProManagerAPI proManagerAPI) {
    instance.proManagerAPI = proManagerAPI;
  }
}
