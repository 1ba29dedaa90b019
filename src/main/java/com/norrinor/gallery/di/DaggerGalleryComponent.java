/*
 * Wires the gallery view models with their dependencies using Dagger types. A Builder takes the
 * required CommonComponent and creates a GalleryModule. The component then fills each view model's
 * fields through the matching MembersInjector helpers. Retrofit, NorrinorAPI and Context are read
 * from CommonComponent at injection time and null-checked, so a CommonComponent that returns null
 * makes injection throw. Nothing is cached, so each injection asks the module for a GalleryAPI
 * again and builds a new Navigator.
 */
package com.norrinor.gallery.di;

import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.di.Navigator;
import com.norrinor.gallery.api.GalleryAPI;
import com.norrinor.gallery.detail.GalleryDetailViewModel;
import com.norrinor.gallery.detail.GalleryDetailViewModel_MembersInjector;
import com.norrinor.gallery.list.GalleryListViewModel;
import com.norrinor.gallery.list.GalleryListViewModel_MembersInjector;
import com.norrinor.gallery.photo.PhotoPagerViewModel;
import com.norrinor.gallery.photo.PhotoPagerViewModel_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerGalleryComponent implements GalleryComponent {
  private final GalleryModule galleryModule;

  private final CommonComponent commonComponent;

  private final DaggerGalleryComponent self = this;

  private DaggerGalleryComponent(GalleryModule galleryModuleParam,
      CommonComponent commonComponentParam) {
    this.galleryModule = galleryModuleParam;
    this.commonComponent = commonComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private GalleryAPI provideGalleryApi() {
    // Calls the module on every use, so each injected view model gets its own call's result, built
    // from the Retrofit that CommonComponent hands back.
    return GalleryModule_ProvideGalleryAPIFactory.provideGalleryAPI(galleryModule, Preconditions.checkNotNullFromComponent(commonComponent.getRetrofit()));
  }

  /**
   * Sets NorrinorAPI, then GalleryAPI, then Navigator. If a later lookup throws, the fields
   * already set stay set on the instance.
   */
  private GalleryDetailViewModel injectDetailViewModel(GalleryDetailViewModel instance) {
    GalleryDetailViewModel_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(commonComponent.getNorrinorAPI()));
    GalleryDetailViewModel_MembersInjector.injectGalleryApi(instance, provideGalleryApi());
    GalleryDetailViewModel_MembersInjector.injectNavigator(instance, provideNavigator());
    return instance;
  }

  private GalleryListViewModel injectListViewModel(GalleryListViewModel instance) {
    GalleryListViewModel_MembersInjector.injectGalleryApi(instance, provideGalleryApi());
    GalleryListViewModel_MembersInjector.injectNavigator(instance, provideNavigator());
    return instance;
  }

  private PhotoPagerViewModel injectPagerViewModel(PhotoPagerViewModel instance) {
    PhotoPagerViewModel_MembersInjector.injectGalleryApi(instance, provideGalleryApi());
    return instance;
  }

  private Navigator provideNavigator() {
    return new Navigator(Preconditions.checkNotNullFromComponent(commonComponent.getContext()));
  }

  @Override
  public void injectPhotoPagerViewModel(PhotoPagerViewModel photoPagerViewModel) {
    injectPagerViewModel(photoPagerViewModel);
  }

  @Override
  public void injectGalleryListViewModel(GalleryListViewModel galleryListViewModel) {
    injectListViewModel(galleryListViewModel);
  }

  @Override
  public void injectGalleryDetailViewModel(GalleryDetailViewModel galleryDetailViewModel) {
    injectDetailViewModel(galleryDetailViewModel);
  }

  public static final class Builder {
    private GalleryModule galleryModule;

    private CommonComponent commonComponent;

    private Builder() {
    }

    public GalleryComponent build() {
      // This Builder has no setter for the module, so build always creates a default GalleryModule
      // here.
      if (galleryModule == null) {
        this.galleryModule = new GalleryModule();
      }
      // Throws when commonComponent(...) was never called, so a component can't exist without its
      // CommonComponent.
      Preconditions.checkBuilderRequirement(commonComponent, CommonComponent.class);
      return new DaggerGalleryComponent(galleryModule, commonComponent);
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      // Rejects null at once, so the failure happens here rather than later in build.
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }
}
