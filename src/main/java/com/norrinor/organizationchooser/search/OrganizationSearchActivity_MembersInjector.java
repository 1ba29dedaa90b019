/*
 * Assigns the Navigator field of an OrganizationSearchActivity directly, for the component's
 * injectSearchActivity.
 */
package com.norrinor.organizationchooser.search;

import com.norrinor.core.di.Navigator;

public final class OrganizationSearchActivity_MembersInjector {
  public static void injectNavigator(OrganizationSearchActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
