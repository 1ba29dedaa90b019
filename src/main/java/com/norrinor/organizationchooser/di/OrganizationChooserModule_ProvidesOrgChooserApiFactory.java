/*
 * Provider that builds OrgChooserAPI by passing a Retrofit from its own provider to
 * OrganizationChooserModule.provideOrgChooserApi. Each get call builds a new instance, and the
 * component wraps this factory in DoubleCheck to keep a single shared one.
 */
package com.norrinor.organizationchooser.di;

import com.norrinor.organizationchooser.network.OrgChooserAPI;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OrganizationChooserModule_ProvidesOrgChooserApiFactory implements Provider<OrgChooserAPI> {
  private final OrganizationChooserModule module;

  private final Provider<Retrofit> retrofitProvider;

  public OrganizationChooserModule_ProvidesOrgChooserApiFactory(
      OrganizationChooserModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrgChooserAPI get() {
    // Retrofit is requested only when get is called, not when the factory is constructed.
    return provideOrgChooserApi(module, retrofitProvider.get());
  }

  public static OrganizationChooserModule_ProvidesOrgChooserApiFactory create(
      OrganizationChooserModule module, Provider<Retrofit> retrofitProvider) {
    return new OrganizationChooserModule_ProvidesOrgChooserApiFactory(module, retrofitProvider);
  }

  public static OrgChooserAPI provideOrgChooserApi(OrganizationChooserModule instance,
      Retrofit retrofit) {
    // A null returned by the module method throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideOrgChooserApi(retrofit));
  }
}
