/*
 * Sets each dependency of an OrganizationDetailViewModel by assigning its field directly, one
 * static method per field. The component calls all four methods, and the fields must be visible
 * from this package because no setters are involved.
 */
package com.norrinor.organizationchooser.detail;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.core.utils.AppState;
import com.norrinor.organizationchooser.network.OrgChooserAPI;

public final class OrganizationDetailViewModel_MembersInjector {
  public static void injectOrgChooserApi(OrganizationDetailViewModel instance,
      OrgChooserAPI orgChooserApi) {
    instance.chooserAPI = orgChooserApi;
  }

  public static void injectNorrinorApi(OrganizationDetailViewModel instance, NorrinorAPI norrinorApi) {
    instance.norrinorAPI = norrinorApi;
  }

  public static void injectNavigator(OrganizationDetailViewModel instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectAppState(OrganizationDetailViewModel instance, AppState appState) {
    instance.appState = appState;
  }
}
