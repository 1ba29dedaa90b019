/*
 * Declares the singleton Dagger graph built from the common, network and config modules. Callers
 * either pass an object so the graph can fill its injected fields, or read shared instances
 * straight from the getters. Providers marked Singleton in those modules yield one instance for
 * the life of the component.
 */
package com.norrinor.core.di

import android.content.Context
import com.norrinor.core.CommonConfig
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.NetworkModule
import com.norrinor.core.services.UploadImageService
import com.norrinor.core.ui.document.DocumentViewModel
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.FirebaseAnalyticsHelper
import com.norrinor.core.utils.ReactionsHelper
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import dagger.Component
import javax.inject.Singleton
import retrofit2.Retrofit

@Component(modules = [CommonModule::class, NetworkModule::class, CommonConfigModule::class])
@Singleton
interface CommonComponent {
    fun inject(helper: ReactionsHelper)
    fun inject(utils: SocialBarUtils)
    fun inject(service: UploadImageService)
    fun inject(viewModel: DocumentViewModel)

    val retrofit: Retrofit
    val gson: Gson
    val context: Context

    val appState: AppState
    val firebaseAnalyticsHelper: FirebaseAnalyticsHelper

    val firebaseAnalytics: FirebaseAnalytics
    val norrinorAPI: NorrinorAPI

    val commonConfig: CommonConfig
}
