/*
 * Sets the app state and the navigator on an existing SocialBarUtils instance by direct field
 * assignment.
 */
package com.norrinor.core.utils.socialbar;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.utils.AppState;

public final class SocialBarUtils_MembersInjector {
    public static void injectAppState(SocialBarUtils instance, AppState appState) {
        instance.appState = appState;
    }

    public static void injectNavigator(SocialBarUtils instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
