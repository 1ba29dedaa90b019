package com.norrinor.core.network.netErrors;

/**
 * What a failed request was doing, or why it failed; APIError picks its message by it.
 */
public enum APIErrorType {
    LOGIN,
    NETWORK,
    PARSING,
    INVALID_INPUT,
    UNKNOWN
}
