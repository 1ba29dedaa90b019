/*
 * Reactions on an item: the per-reaction count summary and the user's selected reaction.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReactionInfo {
    @SerializedName("selected")
    @Expose
    var selected: String? = null

    @SerializedName("summary")
    @Expose
    var summary: Map<String, Int?>? = null

    /**
     * Returns false both for a null selection and for an empty one.
     */
    fun hasSelection(): Boolean {
        return selected?.isNotEmpty() ?: false
    }
}
