/*
 * Holds the paged tournament list for one list type, plus the follow action. Each change of
 * listType builds a fresh data source factory and Listing and posts it to listingLiveData. The
 * public pagedList, networkState and refreshState switch to that Listing's streams, so the
 * fragment's observers keep working across reloads. refresh and retry act on whichever Listing is
 * current, and do nothing before the first one exists.
 */
package com.norrinor.ui.tournament.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.Listing
import com.norrinor.core.network.NetworkState
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SnackbarMessage
import com.norrinor.mauedsport.R
import com.norrinor.network.ProManagerAPI
import kotlin.properties.Delegates
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TournamentListViewModel(
    private val proManagerAPI: ProManagerAPI,
    private val appState: AppState
) : ViewModel() {
    private val listingLiveData = MutableLiveData<Listing<Tournament>>()
    val networkState: LiveData<NetworkState> =
        Transformations.switchMap(listingLiveData) { it.networkState }

    val refreshState: LiveData<NetworkState> =
        Transformations.switchMap(listingLiveData) { it.refreshState }

    val snackbarMessage = SnackbarMessage()

    // region Lists
    val pagedList: LiveData<PagedList<Tournament>> =
        Transformations.switchMap(listingLiveData) { it.pagedList }

    // Reloads the list whenever a different type is set
    var listType: TournamentListType? by Delegates.observable<TournamentListType?>(null) { _, old, new ->
        if (new != old) fetchTournaments()
    }

    /**
     * The org id from appState is read here and fixed in the factory, so refreshes keep using it
     * until the next listType change builds a new factory.
     */
    private fun fetchTournaments() {
        val dataSourceFactory = TournamentsDataSourceFactory(
            proManagerAPI = proManagerAPI,
            sportId = appState.selectedOrgId,
            listType = listType
        )

        // Pages hold 20 items; other paging settings stay at their defaults.
        val pagedListConfig = PagedList.Config.Builder()
            .setPageSize(20)
            .build()

        val pagedList = LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()
        // refreshState tracks the initial load and networkState tracks later page loads; switching
        // on sourceLiveData makes both follow whichever data source it currently holds.
        val refreshState =
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.initialState }
        val networkState =
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.afterState }
        listingLiveData.value = Listing(
            pagedList = pagedList,
            networkState = networkState,
            retry = { dataSourceFactory.sourceLiveData.value?.retry() },
            refresh = { dataSourceFactory.sourceLiveData.value?.invalidate() },
            refreshState = refreshState
        )
    }

    // endregion

    // region UI callbacks
    fun refresh() {
        listingLiveData.value?.refresh?.invoke()
    }

    fun retry() {
        listingLiveData.value?.retry?.invoke()
    }
    // endregion

    // region Networks
    fun followTournament(id: Int, name: String) {
        proManagerAPI.followEntity(ProManagerAPI.FollowEntityType.TOURNAMENT, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The fragment formats this pair as the resource text, a space, then the
                // tournament name.
                snackbarMessage.value = R.string.gl_you_follow to listOf(name)
            }, {})
    }
    // endregion
}
