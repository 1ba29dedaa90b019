/*
 * Loads tournaments for one sport and list type page by page from the API, starting at page 0 and
 * requesting the next page number after each success. Each load posts LOADING, SUCCESS or an error
 * into LiveData; the initial load updates both holders, later loads only afterState. A failed load
 * stores a closure that repeats that request, which retry runs once on a background thread.
 */
package com.norrinor.ui.tournament.list

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.NetworkState
import com.norrinor.mauedsport.R
import com.norrinor.network.ProManagerAPI
import java.util.concurrent.Executors

/**
 * Handles pagination for tournaments list
 */
class TournamentsDataSource(
    private val proManagerAPI: ProManagerAPI,
    private val sportId: Int,
    private val listType: TournamentListType?
) : PageKeyedDataSource<Int, Tournament>() {
    /**
     * Holds only the latest failed request and is cleared on any success, so retry does nothing
     * once a later load works.
     */
    private var retryAction: (() -> Unit)? = null

    val afterState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Tournament>
    ) {
        val currentPage = 0

        proManagerAPI.getTournamentList(sportId, currentPage, listType)
            .doOnSubscribe { initialState.postValue(NetworkState.LOADING) }
            .subscribe({
                retryAction = null
                afterState.postValue(NetworkState.SUCCESS)
                initialState.postValue(NetworkState.SUCCESS)
                // Page 0 gives next key 1, so loadAfter next asks for page 1; the previous key is
                // unused because loadBefore fetches nothing.
                callback.onResult(it, currentPage, currentPage + 1)
            }, {
                // Captures the original params and callback so a retried load delivers into the
                // same paging request.
                retryAction = { loadInitial(params, callback) }
                val error = NetworkState.createError(R.string.network_error_occurred)
                // afterState also gets the error, so an observer of afterState alone still sees
                // the initial failure.
                afterState.postValue(error)
                initialState.postValue(error)
            })
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Tournament>
    ) {
        proManagerAPI.getTournamentList(sportId, params.key, listType)
            .doOnSubscribe { afterState.postValue(NetworkState.LOADING) }
            .subscribe({
                retryAction = null
                afterState.postValue(NetworkState.SUCCESS)
                // The page just loaded was params.key, so the following key is one past it.
                callback.onResult(it, params.key + 1)
            }, {
                retryAction = { loadAfter(params, callback) }
                afterState.postValue(NetworkState.createError(R.string.network_error_occurred))
            })
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Tournament>
    ) {
        // Ignore
    }

    fun retry() {
        val prevRetry = retryAction
        // Cleared before running so a second retry call cannot repeat the same request; a new
        // failure sets it again.
        retryAction = null
        prevRetry?.let {
            // Each retry creates its own single-thread executor and runs the stored load there,
            // off the calling thread.
            Executors.newSingleThreadExecutor().execute {
                it.invoke()
            }
        }
    }
}
