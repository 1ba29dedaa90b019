/*
 * An organization's profile fields from JSON, made Parcelable through @Parcelize. isFollowed is
 * the only property that can change after construction.
 */
package com.norrinor.core.models

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Organization(

    @SerializedName("id")
    @Expose
    val id: Int,

    @SerializedName("name")
    @Expose
    val name: String,

    @SerializedName("photo")
    @Expose
    val photo: String,

    @SerializedName("city")
    @Expose
    val city: String,

    @SerializedName("color")
    @Expose
    val color: String,

    @SerializedName("font_color")
    @Expose
    val fontColor: String,

    @SerializedName("organizer_name")
    @Expose
    val organizerName: String,

    @SerializedName("followed")
    @Expose
    var isFollowed: Boolean
) : Parcelable
