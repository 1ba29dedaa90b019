/*
 * Loads the selected organization's info and then its page list, stores both in AppState, and
 * signals the screen through actions. loadOrganizationInfo is the entry point. Its success handler
 * copies permissions to the current user, always moves on to loadPageList, and asks for the
 * committee dialog when no committee is selected. Both requests run on the io scheduler and
 * deliver on the main thread, which is why the handlers can call setValue. A failed info request
 * sends GOTO_SPLASH, while a failed page list still shows the organization content.
 */
package com.norrinor.activity.home

import androidx.lifecycle.ViewModel
import com.norrinor.application.DaggerAppComponent
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.IdTitle
import com.norrinor.core.models.Organization
import com.norrinor.core.models.OrganizationInfo
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.network.ProManagerAPI
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class HomeActivityViewModel : ViewModel() {
    @Inject
    lateinit var proManagerAPI: ProManagerAPI
    @Inject
    lateinit var appState: AppState

    /**
     * Injection runs during construction, so proManagerAPI and appState are set before any load
     * method can be called.
     */
    init {
        DaggerAppComponent.builder()
                .commonComponent(CommonInjector.commonComponent)
                .build()
                .injectHomeActivityViewModel(this)
    }

    val actions = SingleLiveEvent<HomeActivityActions>()

    private fun handleOrganizationInfo(organizationInfo: OrganizationInfo) {
        // organizationInfo and permissions are stored only when a user is logged in, but the page
        // list is loaded either way.
        appState.currentUser?.let {
            appState.organizationInfo = organizationInfo
            it.permissions = organizationInfo.permissions
        }
        loadPageList()
        // When a committee is selected, this handler sends only the later SHOW_ORG_CONTENT action
        // from the page-list request.
        if (!organizationInfo.isCommitteeSelected) {
            actions.setValue(HomeActivityActions.SHOW_COMMITTEE_DIALOG)
        }
    }

    private fun handleOrganizationInfoError(throwable: Throwable) {
        throwable.printStackTrace()
        actions.setValue(HomeActivityActions.GOTO_SPLASH)
    }

    private fun loadPageList() {
        proManagerAPI.getPageList(appState.selectedOrgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handlePageList(it) }, { handlePageListError(it) })

    }

    private fun handlePageList(list: List<IdTitle>) {
        appState.idTitles = list
        actions.setValue(HomeActivityActions.SHOW_ORG_CONTENT)
    }

    // The organization content is shown even when the page list could not be loaded.
    private fun handlePageListError(throwable: Throwable) {
        actions.setValue(HomeActivityActions.SHOW_ORG_CONTENT)
    }

    fun loadOrganizationInfo() {
        proManagerAPI.getOrganizationInfo(appState.selectedOrgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleOrganizationInfo(it) }, { handleOrganizationInfoError(it) })
    }

    /**
     * For example, with selectedOrgId 5 and organizations holding ids 3 and 5, the entry with id 5
     * is returned. If nothing matches, a new Organization with id 0, blank strings and false is
     * returned instead of null.
     */
    fun getCurrentOrganization(): Organization {
        return appState.organizations.firstOrNull { it.id == appState.selectedOrgId }
                ?: Organization(0, "", "", "",
                        "", "", "", false)
    }
}
