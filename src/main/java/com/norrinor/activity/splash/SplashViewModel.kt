/*
 * Chooses the splash screen's next destination from the login token, the pending documents and the
 * available organizations, and publishes it on navigationTargets. startNavigation sends LOGIN when
 * there is no token. Otherwise it runs one Rx chain that loads the user, then the pending
 * documents, then the organizations, working on io and delivering on the main thread. Pending
 * documents end the chain with REVIEW_DOCUMENTS and a null result, which onOrganizationsLoaded
 * ignores. Any error in the chain logs the user out and hands control to navigateAfterLogout.
 */
package com.norrinor.activity.splash

import androidx.lifecycle.ViewModel
import com.norrinor.activity.splash.SplashViewModel.Companion.SplashNavigationTargets.CHOOSE_ORG
import com.norrinor.activity.splash.SplashViewModel.Companion.SplashNavigationTargets.FINISH
import com.norrinor.activity.splash.SplashViewModel.Companion.SplashNavigationTargets.LOGIN
import com.norrinor.activity.splash.SplashViewModel.Companion.SplashNavigationTargets.REVIEW_DOCUMENTS
import com.norrinor.application.DaggerAppComponent
import com.norrinor.core.CommonConfig
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Document
import com.norrinor.core.models.EnjResponse
import com.norrinor.core.models.Organization
import com.norrinor.core.models.User
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.CrashlyticsHelper
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.network.ProManagerAPI
import com.norrinor.service.MyFirebaseInstanceIdService
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class SplashViewModel : ViewModel() {
    @Inject
    lateinit var norrinorAPI: NorrinorAPI
    @Inject
    lateinit var proManagerAPI: ProManagerAPI
    @Inject
    lateinit var appState: AppState
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var commonConfig: CommonConfig

    init {
        DaggerAppComponent.builder()
                .commonComponent(CommonInjector.commonComponent)
                .build()
                .injectSplashViewModel(this)
    }

    val navigationTargets = SingleLiveEvent<SplashNavigationTargets>()
    /**
     * Written only when documents are found, and read by SplashActivity for the REVIEW_DOCUMENTS
     * target.
     */
    var pendingDocuments: List<Document> = emptyList()
        private set

    /**
     * Runs inside flatMap, off the main thread. The user is stored first because CrashlyticsHelper
     * reads it back from appState.
     */
    private fun onUserLoaded(user: User): Single<EnjResponse<List<Document>>> {
        appState.currentUser = user
        MyFirebaseInstanceIdService.sendTokenToServer(norrinorAPI)
        CrashlyticsHelper.setUserInfo(appState.currentUser)
        return norrinorAPI.getPendingDocumentList(null)
    }

    // Pending documents lead to the review screen; otherwise the organizations are loaded next.
    private fun onDocumentsResponse(versionCode: Int, response: EnjResponse<List<Document>>): Single<*> {
        // Runs before observeOn, so the target is sent with postValue rather than setValue.
        // isNullOrEmpty treats null data and an empty list the same way.
        return if (!response.data.isNullOrEmpty()) {
            pendingDocuments = response.data as List<Document>
            navigationTargets.postValue(REVIEW_DOCUMENTS)
            // The null result reaches onOrganizationsLoaded, which returns at once, so no second
            // target is sent.
            Single.just(null)
        } else {
            // versionCode is commonConfig.orgId. For example, 12 loads the single organization 12,
            // and 0 loads the favourite organizations.
            if (versionCode > 0) {
                proManagerAPI.getOrganization(versionCode)
            } else {
                proManagerAPI.getFavouriteOrganizations()
            }
        }
    }

    /**
     * Takes Any? because the previous step yields either one Organization, a list, or null after
     * pending documents.
     */
    private fun onOrganizationsLoaded(o: Any?) {
        if (o == null) return
        val organizations = arrayListOf<Organization>()
        if (o is Organization) {
            organizations.add(o)
        } else if (o is List<*>) {
            // List elements that are not Organization are dropped, so a list with no organizations
            // leads to CHOOSE_ORG.
            organizations.addAll(o.filterIsInstance<Organization>())
        }
        // On the empty path appState.organizations is left unchanged.
        if (organizations.isEmpty()) {
            navigationTargets.setValue(CHOOSE_ORG)
            return
        }
        appState.organizations = organizations
        navigationTargets.setValue(FINISH)
    }

    /**
     * Handles a failure in any of the user, document or organization requests; the throwable
     * itself is not inspected.
     */
    private fun onLoadError(throwable: Throwable) {
        appState.logout()
        navigator.navigateAfterLogout()
    }

    fun startNavigation() {
        if (!appState.hasToken()) {
          navigationTargets.setValue(LOGIN)
          return
        }
        // Read once on the calling thread and passed through to onDocumentsResponse inside the
        // chain.
        val versionCode: Int = commonConfig.orgId
        norrinorAPI.getLoggedUser()
            .flatMap { onUserLoaded(it) }
            .flatMap { onDocumentsResponse(versionCode, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onOrganizationsLoaded(it) }, { onLoadError(it) })
    }

    companion object {
        enum class SplashNavigationTargets {
            LOGIN,
            CHOOSE_ORG,
            REVIEW_DOCUMENTS,
            FINISH
        }
    }
}
