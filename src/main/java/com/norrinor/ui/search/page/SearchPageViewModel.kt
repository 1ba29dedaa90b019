/*
 * Backs a search page. search picks the API call by SearchType, sends the current query and page,
 * and publishes loading and then success or error through results. follow sends a follow request
 * and ignores its outcome. Callers must set query and page before calling search, since both are
 * read at call time. searchState starts at WAITING_FOR_INPUT and nothing here changes it.
 */
package com.norrinor.ui.search.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrinor.core.network.Resource
import com.norrinor.core.utils.AppState
import com.norrinor.network.ProManagerAPI
import com.norrinor.ui.search.SearchType

import eu.davidea.flexibleadapter.items.IFlexible

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchPageViewModel(
    private val proManagerAPI: ProManagerAPI,
    val appState: AppState
) : ViewModel() {

    companion object {
        enum class SearchState {
            WAITING_FOR_INPUT,
            NO_RESULT,
            SHOWING_RESULT
        }
    }

    val results = MutableLiveData<Resource<List<IFlexible<*>>>>()
    val searchState = MutableLiveData<SearchState>().also {
        it.value = SearchState.WAITING_FOR_INPUT
    }

    var page = 0
    var query = ""

    /**
     * Fire-and-forget: success and failure are both ignored, and any other type, such as PLAYER,
     * sends nothing.
     */
    fun follow(type: SearchType, id: Int) {
        when (type) {
            SearchType.TOURNAMENT ->
                proManagerAPI.followEntity(ProManagerAPI.FollowEntityType.TOURNAMENT,
                    id
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { })
            SearchType.TEAM ->
                proManagerAPI.followTeam(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { })
            else -> {
            }
        }
    }

    /**
     * The when has no else, so it must cover every SearchType. A null item from the stream is
     * published as an error, the same as a failed call.
     */
    fun search(type: SearchType) {
        val orgId = appState.selectedOrgId
        val observable = when(type) {
            SearchType.TOURNAMENT -> proManagerAPI.searchTournament(orgId, query, page)
            SearchType.PLAYER -> proManagerAPI.searchPlayer(orgId, query, page)
            SearchType.TEAM -> proManagerAPI.searchTeam(orgId, query, page)
        }

        // doOnSubscribe sits below subscribeOn in the chain, so loading is set on the caller's
        // thread at subscribe time. Because results.value must be set on the main thread, search
        // has to be called there.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { -> results.value = Resource.loading()}
            .subscribe({
               results.value = it?.let { Resource.success(it) } ?: Resource.error("Error")
            }, {
                results.value = Resource.error("Error")
            })
    }
}
