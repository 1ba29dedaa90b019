/*
 * Supplies the network API interface to Dagger by having the injected Retrofit build its
 * implementation.
 */
package com.norrinor.network.di

import com.norrinor.network.ProManagerAPI
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ProManagerApiModule {
    @Provides
    fun provideProManagerApi(retrofit: Retrofit): ProManagerAPI {
        return retrofit.create(ProManagerAPI::class.java)
    }
}
