/*
 * Supplies the Android and Firebase objects of the common graph, each created once per component
 * through Singleton scope. AppState needs the analytics helper, which wraps the FirebaseAnalytics
 * instance from this module, and the config from the config module. Dagger therefore builds
 * FirebaseAnalytics, then the helper, then AppState.
 */
package com.norrinor.core.di

import android.content.Context
import com.norrinor.core.CommonConfig
import com.norrinor.core.bus.RxBus
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.FirebaseAnalyticsHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Used by [CommonComponent] to inject dependencies in the relative classes.
 * Note: Must provide the Application [Context] on initialization
 *
 */
@Module
class CommonModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideFirebaseFirestore(): FirebaseFirestore {
        // Settings are applied before the instance is handed out, because Firestore accepts new
        // settings only before its first use. With persistence off, no offline disk cache is kept.
        val firestore = FirebaseFirestore.getInstance()
        val settings = FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .build()
        firestore.setFirestoreSettings(settings)

        return firestore
    }

    @Provides
    @Singleton
    fun provideRxBus(): RxBus {
        return RxBus()
    }

    @Provides
    @Singleton
    fun provideApplicationContext(): Context {
        // Returns the application context even if the module was built with some other context.
        return context.applicationContext
    }

    @Provides
    @Singleton
    fun provideAppState(analyticsHelper: FirebaseAnalyticsHelper, commonConfig: CommonConfig): AppState {
        return AppState(analyticsHelper, commonConfig)
    }

    @Provides
    @Singleton
    fun provideFirebaseAnalyticsHelper(firebaseAnalytics: FirebaseAnalytics): FirebaseAnalyticsHelper {
        return FirebaseAnalyticsHelper(firebaseAnalytics)
    }

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(): FirebaseAnalytics {
        // getInstance returns the process-wide analytics object for this context.
        return FirebaseAnalytics.getInstance(context)
    }
}
