/*
 * Dagger module that builds the OrgChooserAPI client by having the provided Retrofit instance
 * create its implementation.
 */
package com.norrinor.organizationchooser.di

import com.norrinor.organizationchooser.network.OrgChooserAPI
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class OrganizationChooserModule {

    @Provides
    fun provideOrgChooserApi(retrofit: Retrofit): OrgChooserAPI = retrofit.create(OrgChooserAPI::class.java)


}
