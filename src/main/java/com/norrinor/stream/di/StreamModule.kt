/*
 * Dagger module that builds the stream API client from the shared Retrofit instance and passes it,
 * with AppState, into a new StreamRepository.
 */
package com.norrinor.stream.di

import com.norrinor.core.utils.AppState
import com.norrinor.stream.network.StreamAPI
import com.norrinor.stream.network.StreamRepository
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Provides the dependency graph for Stream module
 */
@Module
class StreamModule {

    /**
     * Retrofit generates the StreamAPI implementation from the interface's annotations.
     */
    @Provides
    fun provideStreamApi(retrofit: Retrofit): StreamAPI = retrofit.create(StreamAPI::class.java)

    @Provides
    fun provideStreamRepository(streamAPI: StreamAPI, appState: AppState): StreamRepository {
        return StreamRepository(streamAPI, appState)
    }
}
