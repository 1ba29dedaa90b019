/*
 * Static helpers that each write one dependency straight into a FragmentActivity field; they rely
 * on same-package field access and perform no null checks.
 */
package com.norrinor.activity;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.utils.AppState;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;

public final class FragmentActivity_MembersInjector
{
  public static void injectAppState(FragmentActivity activity, AppState appState)
  {
    activity.appState = appState;
  }
  
  public static void injectFirebaseAnalyticsHelper(FragmentActivity activity, FirebaseAnalyticsHelper analyticsHelper)
  {
    activity.analyticsHelper = analyticsHelper;
  }
  
  public static void injectNavigator(FragmentActivity activity, Navigator navigator)
  {
    activity.navigator = navigator;
  }
}
