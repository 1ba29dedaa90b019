package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The entity of a suggestion post: only its type, which picks the local image and texts.
 */
class Suggestion {

    @SerializedName("type")
    @Expose
    var type: SuggestionTypes? = null
}
