/*
 * Common post fields that Gson reads; only the class itself, or Gson by reflection, can set
 * shareUrl.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BasePost {
    @SerializedName("type")
    @Expose
    var type: PostType? = null

    @SerializedName("share_url")
    @Expose
    var shareUrl: String = ""
        private set

    @SerializedName("date")
    @Expose
    var date: String = ""
}
