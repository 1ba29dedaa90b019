/*
 * Holds the single CommonComponent for the process. init builds it once from an application
 * context and a config, and the commonComponent getter returns it after that. Reading the getter
 * before init, or calling init a second time, throws a RuntimeException.
 */
package com.norrinor.core.di

import android.content.Context
import com.norrinor.core.CommonConfig
import com.norrinor.core.network.NetworkModule

/**
 * Keeps the [CommonComponent]
 */
object CommonInjector {

    private var component: CommonComponent? = null

    /**
     * Returns an instantiation of [CommonComponent].
     *
     * RuntimeException is thrown if the injector was not initialized
     */
    @JvmStatic
    val commonComponent: CommonComponent
        get() {
            // The field is copied to a local so the null check can smart-cast it.
            val current = component
            if (current == null) {
                throw RuntimeException("Injector not yet initialized. Please call CommonInjector.init(Context, CommonConfig) first")
            }
            return current
        }

    @JvmStatic
    fun init(context: Context, commonConfig: CommonConfig) {
        if (component != null) {
            throw RuntimeException("CommonComponent already initialized!")
        }
        // Only the application context goes into the module, so the graph never keeps an activity
        // alive.
        component = DaggerCommonComponent.builder().commonConfigModule(CommonConfigModule(commonConfig))
                .commonModule(CommonModule(context.applicationContext)).networkModule(NetworkModule()).build()
    }
}
