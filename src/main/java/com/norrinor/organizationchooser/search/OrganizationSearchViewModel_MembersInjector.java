/*
 * Static helpers that assign the API, app state and Navigator fields of an
 * OrganizationSearchViewModel. The component calls all three during injectSearchViewModel, and
 * null checks happen before these calls, not inside them.
 */
package com.norrinor.organizationchooser.search;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.utils.AppState;
import com.norrinor.organizationchooser.network.OrgChooserAPI;

public final class OrganizationSearchViewModel_MembersInjector {
  public static void injectOrgChooserApi(OrganizationSearchViewModel instance,
      OrgChooserAPI orgChooserAPI) {
    instance.orgChooserAPI = orgChooserAPI;
  }

  public static void injectAppState(OrganizationSearchViewModel instance, AppState appState) {
    instance.appState = appState;
  }

  public static void injectNavigator(OrganizationSearchViewModel instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
