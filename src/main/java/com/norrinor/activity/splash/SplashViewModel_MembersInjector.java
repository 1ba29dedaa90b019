/*
 * Static helpers that fill a SplashViewModel's fields with its AppState, CommonConfig, Navigator,
 * NorrinorAPI and ProManagerAPI, one field per method. Each method is a plain field assignment
 * with no checks, so passing null leaves that field null, and calling a method again overwrites
 * the earlier value.
 */
package com.norrinor.activity.splash;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.di.Navigator;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;

public final class SplashViewModel_MembersInjector {
  public static void injectAppState(SplashViewModel instance, AppState appState) {
    instance.appState = appState;
  }

  public static void injectCommonConfig(SplashViewModel instance, CommonConfig commonConfig) {
    instance.commonConfig = commonConfig;
  }

  public static void injectNavigator(SplashViewModel instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectNorrinorAPI(SplashViewModel instance, NorrinorAPI norrinorAPI) {
    instance.norrinorAPI = norrinorAPI;
  }

  public static void injectProManagerAPI(SplashViewModel instance, ProManagerAPI proManagerAPI) {
    instance.proManagerAPI = proManagerAPI;
  }
}
