/*
 * Writes the API client and the app state straight into a view model's fields; the generated
 * component calls both setters on a view model that already exists.
 */
package com.norrinor.ui.admin.team.list;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

public final class AdminTeamListViewModel_MembersInjector {
  public static void injectProManagerApi(AdminTeamListViewModel instance,
      ProManagerAPI proManagerAPI) {
    instance.proManagerAPI = proManagerAPI;
  }

  public static void injectAppState(AdminTeamListViewModel instance, AppState appState) {
    instance.appState = appState;
  }
}
