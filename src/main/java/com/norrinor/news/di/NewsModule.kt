/*
 * Dagger module that supplies a PagesAPI implementation generated by Retrofit from the Retrofit
 * instance provided by the dependency graph.
 */
package com.norrinor.news.di

import com.norrinor.news.network.PagesAPI
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class NewsModule {

    @Provides
    fun createPagesApi(retrofit: Retrofit): PagesAPI = retrofit.create(PagesAPI::class.java)
}
