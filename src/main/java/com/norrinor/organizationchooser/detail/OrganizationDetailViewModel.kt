/*
 * Holds the state of the organization detail screen as LiveData: the organization, a Resource for
 * its tournament list, a Resource for the follow request and a join prompt. The dependencies are
 * field-injected in init from the shared common component, so they are set before any method can
 * run. Each request subscribes on the IO scheduler and delivers on the main thread. Loading states
 * are posted from the subscribe hook, while results use setValue on the main thread.
 */
package com.norrinor.organizationchooser.detail

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Organization
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.Resource
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.organizationchooser.di.DaggerOrganizationChooserComponent
import com.norrinor.organizationchooser.network.OrgChooserAPI
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrganizationDetailViewModel() : ViewModel() {
    @Inject
    lateinit var norrinorAPI: NorrinorAPI

    @Inject
    lateinit var chooserAPI: OrgChooserAPI

    @Inject
    lateinit var appState: AppState

    @Inject
    lateinit var navigator: Navigator

    val tournaments = MutableLiveData<Resource<List<Tournament>>>()
    val organization = MutableLiveData<Organization>()
    val favouriteResult = MutableLiveData<Resource<Unit>>()
    val joinPrompt = SingleLiveEvent<Pair<Int, String>>()

    init {
        DaggerOrganizationChooserComponent.builder()
            .commonComponent(CommonInjector.commonComponent)
            .build()
            .injectDetailViewModel(this)
    }

    /**
     * postValue is used because it accepts calls from whichever thread runs the doOnSubscribe
     * hook.
     */
    private fun setFavouriteLoading(subscription: Subscription) {
        favouriteResult.postValue(Resource.loading())
    }

    /**
     * A successful follow marks the result done and also asks the screen to offer switching to
     * this organization, passing its id and name.
     */
    private fun onFavouriteSuccess(org: Organization) {
        favouriteResult.setValue(Resource.success(null))
        joinPrompt.setValue(Pair(org.id, org.name))
    }

    private fun onFavouriteError(error: Throwable) {
        favouriteResult.setValue(Resource.error("Error"))
    }

    private fun setTournamentsLoading() {
        tournaments.postValue(Resource.loading())
    }

    private fun setTournamentsSuccess(data: List<Tournament>) {
        tournaments.setValue(Resource.success(data))
    }

    private fun setTournamentsError(error: Throwable) {
        tournaments.setValue(Resource.error("Error"))
    }

    /**
     * Stores the given id as appState.selectedOrgId before handing the activity to the navigator
     * for the splash screen.
     */
    fun selectTournament(activity: Activity, tournamentId: Int) {
        appState.selectedOrgId = tournamentId
        navigator.navigateToSplashScreen(activity, true)
    }

    /**
     * Does nothing until an organization has been set. The loading state is emitted as soon as the
     * request is subscribed.
     */
    fun addFavourite() {
        val org = organization.value
        org?.let {
            chooserAPI
                .addFavouriteOrganization(it.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::setFavouriteLoading)
                .subscribe({
                    onFavouriteSuccess(it)
                }, {
                    onFavouriteError(it)
                })
        }
    }

    fun loadTournaments() {
        // The request runs only while no non-empty list is held, so rebinding after a successful
        // load does not refetch, while an empty, failed or loading state allows another request.
        if (tournaments.value?.data.isNullOrEmpty()) {
            organization.value?.let {
                norrinorAPI
                    .getOrganizationTournaments(it.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        setTournamentsLoading()
                    }
                    .subscribe({
                        setTournamentsSuccess(it)
                    }, {
                        setTournamentsError(it)
                    })
            }
        }
    }
}
