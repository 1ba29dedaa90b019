/*
 * Loads the team list for the organisation selected in app state and publishes loading, success or
 * error states through teamsLiveData. teamSelectEvent carries a view holder together with its
 * team.
 */
package com.norrinor.ui.admin.team.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrinor.core.models.Team
import com.norrinor.core.models.User
import com.norrinor.core.network.Resource
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.network.ProManagerAPI

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AdminTeamListViewModel : ViewModel() {
    @Inject
    lateinit var proManagerAPI: ProManagerAPI

    @Inject
    lateinit var appState: AppState

    val teamsLiveData = MutableLiveData<Resource<List<Team>>>()

    val teamSelectEvent = SingleLiveEvent<Pair<AdminTeamsListAdapter.AdminTeamListViewHolder, Team>>()

    private fun onLoadStarted() {
        teamsLiveData.value = Resource.loading()
    }

    private fun onTeamsLoaded(list: List<Team>) {
        teamsLiveData.value = Resource.success(list)
    }

    private fun onTeamsError(e: Throwable) {
        // The error carries the throwable's localized message and no data.
        teamsLiveData.value = Resource.error(e.localizedMessage, null)
    }

    /**
     * False when there is no current user.
     */
    fun hasCreateTeamPermission(): Boolean {
        return appState.currentUser?.hasPermission(User.UserPermissions.CREATE_TEAM) ?: false
    }

    /**
     * doOnSubscribe posts the loading state before the request starts. Results come back on the
     * main thread, where setting a LiveData value is allowed.
     */
    fun loadTeams() {
        proManagerAPI
                .getAdminTeamList(appState.selectedOrgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onLoadStarted() }
                .subscribe(
                        { list -> onTeamsLoaded(list) },
                        { e -> onTeamsError(e) }
                )
    }
}
