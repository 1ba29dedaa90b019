/*
 * A post whose entity is a Suggestion, settable only inside the class or by Gson.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuggestionPost : BasePost() {

    @SerializedName("entity")
    @Expose
    var entity: Suggestion? = null
        private set
}
