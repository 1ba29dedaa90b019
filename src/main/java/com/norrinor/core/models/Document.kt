/*
 * A named document with a mandatory flag, read from JSON and made Parcelable through @Parcelize.
 */
package com.norrinor.core.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Document(
    @SerializedName("name")
    @Expose
    val name: String,
    @SerializedName("mandatory")
    @Expose
    val mandatory: Boolean
) : Parcelable
