/*
 * Dagger component that wires the organisation chooser screens. Builder takes a CommonComponent,
 * the constructor stores it and builds the providers, and each inject method fills one target's
 * fields through the MembersInjector classes. Retrofit is fetched from CommonComponent on demand,
 * and OrgChooserAPI is created once per component and shared by the injected view models. A new
 * Navigator is made for each injection, and values read from CommonComponent are null-checked at
 * injection time.
 */
package com.norrinor.organizationchooser.di;

import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.di.Navigator;
import com.norrinor.organizationchooser.detail.OrganizationDetailViewModel;
import com.norrinor.organizationchooser.detail.OrganizationDetailViewModel_MembersInjector;
import com.norrinor.organizationchooser.network.OrgChooserAPI;
import com.norrinor.organizationchooser.search.OrganizationSearchActivity;
import com.norrinor.organizationchooser.search.OrganizationSearchActivity_MembersInjector;
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel;
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerOrganizationChooserComponent implements OrganizationChooserComponent {
  private final DaggerOrganizationChooserComponent organizationChooserComponent = this;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<OrgChooserAPI> provideOrgChooserApiProvider;

  private final CommonComponent commonComponent;

  private DaggerOrganizationChooserComponent(OrganizationChooserModule organizationChooserModuleParam, CommonComponent commonComponentParam) {

    this.commonComponent = commonComponentParam;
    // The providers must exist before any inject method runs, because those methods call
    // provideOrgChooserApiProvider.get().
    initialize(organizationChooserModuleParam, commonComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final OrganizationChooserModule organizationChooserModuleParam, final CommonComponent commonComponentParam) {
    // This provider asks CommonComponent for Retrofit each time get is called and rejects a null
    // result.
    this.provideRetrofitProvider = new com_norrinor_core_di_CommonComponent_provideRetrofit(commonComponentParam);
    // DoubleCheck caches the first value, so the module's provideOrgChooserApi runs at most once
    // per component, lazily on first use; the search and detail view models then receive the same
    // API object.
    this.provideOrgChooserApiProvider = DoubleCheck.provider(OrganizationChooserModule_ProvidesOrgChooserApiFactory.create(organizationChooserModuleParam, provideRetrofitProvider));
  }

  @Override
  public void injectDetailViewModel(OrganizationDetailViewModel orgViewModel) {
    injectOrganizationDetailViewModel(orgViewModel);
  }

  @Override
  public void injectSearchActivity(OrganizationSearchActivity activity) {
    injectOrganizationSearchActivity(activity);
  }

  @Override
  public void injectSearchViewModel(OrganizationSearchViewModel viewModel) {
    injectOrganizationSearchViewModel(viewModel);
  }

  private Navigator provideNavigator() {
    // Navigator is not cached: each injection builds its own from the CommonComponent context, and
    // a null context throws here.
    return new Navigator(Preconditions.checkNotNullFromComponent(commonComponent.getContext()));
  }

  private OrganizationDetailViewModel injectOrganizationDetailViewModel(OrganizationDetailViewModel instance) {
    OrganizationDetailViewModel_MembersInjector.injectOrgChooserApi(instance, provideOrgChooserApiProvider.get());
    // getNorrinorAPI and getAppState are passed through checks that throw when CommonComponent
    // returns null, so a null is never stored in the view model.
    OrganizationDetailViewModel_MembersInjector.injectNorrinorApi(instance, Preconditions.checkNotNullFromComponent(commonComponent.getNorrinorAPI()));
    OrganizationDetailViewModel_MembersInjector.injectNavigator(instance, provideNavigator());
    OrganizationDetailViewModel_MembersInjector.injectAppState(instance, Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
    return instance;
  }

  private OrganizationSearchActivity injectOrganizationSearchActivity(OrganizationSearchActivity instance) {
    OrganizationSearchActivity_MembersInjector.injectNavigator(instance, provideNavigator());
    return instance;
  }

  private OrganizationSearchViewModel injectOrganizationSearchViewModel(OrganizationSearchViewModel instance) {
    OrganizationSearchViewModel_MembersInjector.injectOrgChooserApi(instance, provideOrgChooserApiProvider.get());
    OrganizationSearchViewModel_MembersInjector.injectAppState(instance, Preconditions.checkNotNullFromComponent(commonComponent.getAppState()));
    OrganizationSearchViewModel_MembersInjector.injectNavigator(instance, provideNavigator());
    return instance;
  }

  public static final class Builder {
    private OrganizationChooserModule organizationChooserModule;

    private CommonComponent commonComponent;

    private Builder() {
    }

    public OrganizationChooserComponent build() {
      // Builder has no setter for the module, so this default instance is always the one used.
      if (organizationChooserModule == null) {
        this.organizationChooserModule = new OrganizationChooserModule();
      }
      // build throws if commonComponent(...) was never called, because the component cannot work
      // without it.
      Preconditions.checkBuilderRequirement(commonComponent, CommonComponent.class);
      return new DaggerOrganizationChooserComponent(organizationChooserModule, commonComponent);
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      // A null argument is rejected here, at the setter, rather than later in build.
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }

  /**
   * Adapts CommonComponent.getRetrofit into a Provider so the API factory receives Retrofit
   * lazily.
   */
  private static final class com_norrinor_core_di_CommonComponent_provideRetrofit implements Provider<Retrofit> {
    private final CommonComponent commonComponent;

    com_norrinor_core_di_CommonComponent_provideRetrofit(CommonComponent commonComponent) {
      this.commonComponent = commonComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNullFromComponent(commonComponent.getRetrofit());
    }
  }
}
