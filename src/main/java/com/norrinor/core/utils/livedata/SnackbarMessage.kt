package com.norrinor.core.utils.livedata

/**
 * A one-time message for a snackbar: a string resource and its format arguments.
 */
class SnackbarMessage : SingleLiveEvent<Pair<Int, Collection<Any>>>()
