/*
 * Sets the SearchFragment's appState field directly, without any null check of its own.
 */
package com.norrinor.ui.search;

import com.norrinor.core.utils.AppState;

public final class SearchFragment_MembersInjector {
  public static void injectAppState(SearchFragment instance, AppState appState) {
    instance.appState = appState;
  }
}
