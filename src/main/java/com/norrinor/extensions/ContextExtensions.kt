package com.norrinor.extensions

import android.content.Context

/**
 * Return a string from R.string if exists, otherwise return null
 *
 * @param name Name of the R.string resource
 * @param args The format arguments that will be used for substitution.
 */
fun Context.getStringOrNull(name: String, args: Array<String>?): String? {
    // getIdentifier returns 0 when no string resource has this name, so 0 means missing.
    val id = resources.getIdentifier(name, "string", packageName)
    if (id == 0) return null
    // Without format arguments the raw string is returned unformatted.
    return args?.let { getString(id, *it) } ?: getString(id)
}
