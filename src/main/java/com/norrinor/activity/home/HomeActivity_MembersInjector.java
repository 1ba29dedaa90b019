/*
 * Static helpers that write a supplied AppState and Navigator straight into a HomeActivity's
 * fields, one field per call, in any order.
 */
package com.norrinor.activity.home;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.utils.AppState;

public final class HomeActivity_MembersInjector {
  public static void injectAppState(HomeActivity instance, AppState appState) {
    instance.appState = appState;
  }

  public static void injectNavigator(HomeActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
