/*
 * Writes the given view-model factory straight into the SearchPageFragment's factory field; the
 * injecting component decides which factory is passed.
 */
package com.norrinor.ui.search.page;

import androidx.lifecycle.ViewModelProvider;

public final class SearchPageFragment_MembersInjector {
  public static void injectViewModelFactory(SearchPageFragment instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
