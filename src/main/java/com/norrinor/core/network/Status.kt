package com.norrinor.core.network

/**
 * State of a request: running, answered, or failed.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
