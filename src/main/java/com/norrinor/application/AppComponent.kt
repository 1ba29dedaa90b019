/*
 * Declares the entry points and provided objects of the app-wide object graph. NorrinorApp builds
 * this graph through the generated DaggerAppComponent, passing in the shared common component.
 */
package com.norrinor.application

import com.norrinor.activity.FragmentActivity
import com.norrinor.activity.home.HomeActivity
import com.norrinor.activity.home.HomeActivityViewModel
import com.norrinor.activity.splash.SplashActivity
import com.norrinor.activity.splash.SplashViewModel
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.AppState
import com.norrinor.network.ProManagerAPI
import com.norrinor.service.MyFirebaseInstanceIdService
import com.norrinor.ui.committee.CommitteeChoiceDialog

interface AppComponent {
    fun injectSplashActivity(activity: SplashActivity)
    fun injectHomeActivity(activity: HomeActivity)
    fun injectFragmentActivity(activity: FragmentActivity)
    fun injectCommitteeChoiceDialog(fragment: CommitteeChoiceDialog)
    fun injectMyFirebaseInstanceIdService(service: MyFirebaseInstanceIdService)

    /**
     * View models receive their dependencies through these explicit calls and not through their
     * constructors.
     */
    fun injectSplashViewModel(splashVM: SplashViewModel)
    fun injectHomeActivityViewModel(homeActivityVM: HomeActivityViewModel)

    /**
     * These accessors let code that is not injected fetch objects from the graph.
     */
    fun getAppState(): AppState
    fun getNorrinorAPI(): NorrinorAPI
    fun getProManagerAPI(): ProManagerAPI
}
