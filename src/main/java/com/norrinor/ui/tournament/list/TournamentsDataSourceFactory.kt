/*
 * Builds a fresh TournamentsDataSource with the same API, sport and list type whenever the paging
 * library asks, and publishes each new source so observers can reach its state holders and retry.
 */
package com.norrinor.ui.tournament.list

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.norrinor.core.models.Tournament
import com.norrinor.network.ProManagerAPI

/**
 * Tournaments list data source factory
 */
class TournamentsDataSourceFactory(
    private val proManagerAPI: ProManagerAPI,
    private val sportId: Int,
    private val listType: TournamentListType?

) : DataSource.Factory<Int, Tournament>() {

    val sourceLiveData = MutableLiveData<TournamentsDataSource>()

    override fun create(): DataSource<Int, Tournament> {
        val source = TournamentsDataSource(proManagerAPI, sportId, listType)
        // postValue delivers asynchronously, so observers may see the new source only after create
        // has returned it.
        sourceLiveData.postValue(source)
        return source
    }
}
