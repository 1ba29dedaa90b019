package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page of a tournament's news.
 */
class TournamentNewsResponse {

    @SerializedName("news")
    @Expose
    var news: List<News> = emptyList()
}
