/*
 * Stream kinds whose toString gives the lowercase name, for example tournament_news.
 */
package com.norrinor.stream.network

import java.util.Locale

enum class StreamType {
    NEWS, MATCH, MEDIA,

    TOURNAMENT_NEWS;
    override fun toString(): String {
        return super.toString().lowercase(Locale.ROOT)
    }
}
