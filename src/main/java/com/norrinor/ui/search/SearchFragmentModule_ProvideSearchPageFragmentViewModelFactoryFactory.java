/*
 * Supplies the search page view-model factory by delegating to SearchFragmentModule.createFactory
 * with the given API and app state, and throws NullPointerException if that method returns null.
 */
package com.norrinor.ui.search;

import androidx.lifecycle.ViewModelProvider;

import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchFragmentModule_ProvideSearchPageFragmentViewModelFactoryFactory {
  public static ViewModelProvider.Factory create(ProManagerAPI proManagerAPI, AppState appState) {
    return Preconditions.checkNotNull(SearchFragmentModule.createFactory(proManagerAPI, appState));
  }
}
