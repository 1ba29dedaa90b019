/*
 * Writes the GalleryAPI and Navigator straight into a GalleryListViewModel's fields, with no null
 * checks or rules about order.
 */
package com.norrinor.gallery.list;

import com.norrinor.core.di.Navigator;
import com.norrinor.gallery.api.GalleryAPI;

public final class GalleryListViewModel_MembersInjector {
  public static void injectGalleryApi(GalleryListViewModel instance, GalleryAPI galleryApi) {
    instance.galleryApi = galleryApi;
  }

  public static void injectNavigator(GalleryListViewModel instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
