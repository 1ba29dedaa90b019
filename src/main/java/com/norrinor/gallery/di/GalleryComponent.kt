/*
 * Declares a Dagger component that takes bindings from CommonComponent and adds GalleryModule,
 * with one member-injection method per view model to fill its @Inject fields.
 */
package com.norrinor.gallery.di

import com.norrinor.core.di.CommonComponent
import com.norrinor.gallery.detail.GalleryDetailViewModel
import com.norrinor.gallery.list.GalleryListViewModel
import com.norrinor.gallery.photo.PhotoPagerViewModel
import dagger.Component

@Component(dependencies = [CommonComponent::class], modules = [GalleryModule::class])
interface GalleryComponent {
    fun injectGalleryListViewModel(viewModel: GalleryListViewModel)
    fun injectGalleryDetailViewModel(viewModel: GalleryDetailViewModel)
    fun injectPhotoPagerViewModel(viewModel: PhotoPagerViewModel)
}
