package com.norrinor.core.network

/**
 * State of a paged list's requests; an error carries the string resource of its message.
 */
data class NetworkState(val status: Status, val msgResId: Int = 0) {
    companion object {
        val LOADING = NetworkState(Status.LOADING)
        val SUCCESS = NetworkState(Status.SUCCESS)

        fun createError(msgResId: Int) = NetworkState(Status.ERROR, msgResId)
    }
}
