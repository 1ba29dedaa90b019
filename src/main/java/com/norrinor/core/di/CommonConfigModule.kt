/*
 * Passes the CommonConfig given at construction into the Dagger graph, so the whole component
 * shares that one caller-supplied instance.
 */
package com.norrinor.core.di

import com.norrinor.core.CommonConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class CommonConfigModule(private val commonConfig: CommonConfig) {

    @Provides
    @Singleton
    fun provideCommonConfig(): CommonConfig {
        return commonConfig
    }
}
