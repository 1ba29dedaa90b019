/*
 * Wraps the module's provideGalleryApi and throws if it returns null, instead of passing null on.
 */
package com.norrinor.gallery.di;

import com.norrinor.gallery.api.GalleryAPI;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class GalleryModule_ProvideGalleryAPIFactory {
  public static GalleryAPI provideGalleryAPI(GalleryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideGalleryApi(retrofit));
  }
}
