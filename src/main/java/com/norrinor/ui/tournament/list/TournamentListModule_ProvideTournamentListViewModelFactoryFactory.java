/*
 * Delegates to TournamentListModule.createFactory with the API client and app state. Throws a
 * NullPointerException if that method returns null, so injected fragments never get a null
 * factory.
 */
package com.norrinor.ui.tournament.list;

import androidx.lifecycle.ViewModelProvider;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Preconditions;

public final class TournamentListModule_ProvideTournamentListViewModelFactoryFactory {
  public static ViewModelProvider.Factory proxyProvideTournamentListViewModelFactory(
      ProManagerAPI api, AppState appState) {
    return Preconditions.checkNotNull(TournamentListModule.createFactory(api, appState));
  }
}
