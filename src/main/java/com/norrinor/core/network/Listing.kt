package com.norrinor.core.network

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * What a paged list screen observes and calls: the pages, the state of later pages and of the
 * first load, and retry / refresh.
 */
data class Listing<T>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val retry: () -> Unit
)
