/*
 * Post kinds matched to lowercase JSON values; toString prints the same lowercase name, so ADV
 * reads and prints as adv.
 */
package com.norrinor.core.models

import com.google.gson.annotations.SerializedName

enum class PostType {
    @SerializedName("suggestion")
    SUGGESTION,

    @SerializedName("news")
    NEWS,

    @SerializedName("match")
    MATCH,

    @SerializedName("album")
    ALBUM,

    @SerializedName("video")
    VIDEO,

    @SerializedName("adv")
    ADV;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
