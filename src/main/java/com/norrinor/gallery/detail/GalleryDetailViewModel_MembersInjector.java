/*
 * Assigns each dependency straight into a package-visible field of a GalleryDetailViewModel; the
 * caller chooses the order and the values, and nothing here checks for null.
 */
package com.norrinor.gallery.detail;

import com.norrinor.core.di.Navigator;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.gallery.api.GalleryAPI;

public final class GalleryDetailViewModel_MembersInjector {
  public static void injectApi(GalleryDetailViewModel instance, NorrinorAPI api) {
    instance.norrinorApi = api;
  }

  public static void injectGalleryApi(GalleryDetailViewModel instance, GalleryAPI galleryApi) {
    instance.galleryApi = galleryApi;
  }

  public static void injectNavigator(GalleryDetailViewModel instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
