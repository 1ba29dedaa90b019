/*
 * Sets a PhotoPagerViewModel's galleryApi field directly, without checks.
 */
package com.norrinor.gallery.photo;

import com.norrinor.gallery.api.GalleryAPI;

public final class PhotoPagerViewModel_MembersInjector {
  public static void injectGalleryApi(PhotoPagerViewModel instance, GalleryAPI galleryApi) {
    instance.galleryApi = galleryApi;
  }
}
