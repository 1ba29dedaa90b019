/*
 * Assigns the ViewModel factory directly to the fragment's factory field, so that field must not
 * be private.
 */
package com.norrinor.ui.tournament.list;

import androidx.lifecycle.ViewModelProvider;

public final class TournamentListFragment_MembersInjector {
  public static void injectViewModelFactory(TournamentListFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
