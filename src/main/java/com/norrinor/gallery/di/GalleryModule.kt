/*
 * Supplies GalleryAPI to Dagger by having the injected Retrofit build an implementation of the
 * interface. With no scope, each injection creates a new one.
 */
package com.norrinor.gallery.di

import com.norrinor.gallery.api.GalleryAPI
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class GalleryModule {

    @Provides
    fun provideGalleryApi(
            retrofit: Retrofit
    ): GalleryAPI {
        return retrofit.create(GalleryAPI::class.java)
    }
}
