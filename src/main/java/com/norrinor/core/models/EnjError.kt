/*
 * An error code and message read from JSON, each defaulting to an empty string.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EnjError(
    @SerializedName("code")
    @Expose
    val code: String = "",

    @SerializedName("message")
    @Expose
    val message: String = ""
)
