/*
 * Names the two tournament lists; Gson and toString both give the lowercase form, such as
 * followed.
 */
package com.norrinor.ui.tournament.list

import com.google.gson.annotations.SerializedName

enum class TournamentListType {
    @SerializedName("followed")
    FOLLOWED,

    @SerializedName("suggested")
    SUGGESTED;

    override fun toString(): String {
        return super.toString().toLowerCase()
    }
}
