/*
 * Writes the app state straight into the activity's appState field, which therefore must be
 * accessible from this package.
 */
package com.norrinor.ui.tournament.list;

import com.norrinor.core.utils.AppState;

public final class TournamentListActivity_MembersInjector {
  public static void injectAppState(TournamentListActivity instance, AppState appState) {
    instance.appState = appState;
  }
}
