/*
 * Static helpers that store a supplied Navigator and VersionCheckService into a SplashActivity's
 * fields; each method sets exactly one field and does nothing else.
 */
package com.norrinor.activity.splash;

import com.norrinor.core.di.Navigator;
import com.norrinor.network.VersionCheckService;

public final class SplashActivity_MembersInjector {
  public static void injectNavigator(SplashActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectVersionCheckService(SplashActivity instance,
      VersionCheckService versionCheckService) {
    instance.versionCheckService = versionCheckService;
  }
}
