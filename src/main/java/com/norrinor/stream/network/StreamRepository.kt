/*
 * Fetches stream posts from StreamAPI and returns rx Singles that work on the io scheduler and
 * deliver results on the Android main thread. getStreamPosts picks an endpoint per StreamType;
 * every type except tournament news is scoped by the organisation currently selected in AppState.
 * Tournament news is keyed by the passed tournament id instead, and its response is converted into
 * NEWS posts by toNewsPosts.
 */
package com.norrinor.stream.network

import com.norrinor.core.models.BasePost
import com.norrinor.core.models.NewsPost
import com.norrinor.core.models.PostType
import com.norrinor.core.models.TournamentNewsResponse
import com.norrinor.core.utils.AppState
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class StreamRepository(
    private val api: StreamAPI,
    private val appState: AppState
) {

    /**
     * Read on every call, so a newly selected organisation applies to the next request.
     */
    private val appStateId: Int get() = appState.selectedOrgId

    private fun toNewsPosts(tournamentNewsResponse: TournamentNewsResponse?): Single<List<BasePost>>{
        // A null response becomes an error Single rather than an empty list, so subscribers
        // receive onError.
        if (tournamentNewsResponse == null) {
            return Single.error(Exception("Null response"))
        }

        // Each news entry is wrapped in a NewsPost typed NEWS that carries the entry's date and
        // the entry itself.
        val newsItems = tournamentNewsResponse.news.map {
            newsItem ->
            NewsPost().let {
                it.type = PostType.NEWS
                it.date = newsItem.date
                it.news = newsItem
                it
            }
        }

        return Single.just(newsItems)
    }

    fun getStreamPosts(streamType: StreamType, page: Int, tournamentId: Int): Single<List<BasePost>> {
        return when (streamType) {
            StreamType.NEWS -> api.getNewsPosts(id = appStateId, page = page)
            StreamType.MATCH -> api.getMatchPosts(id = appStateId, page = page)
            StreamType.MEDIA -> api.getMediaPosts(id = appStateId, page = page)
            // tournamentId is used only in this branch and is ignored for the other stream types.
            StreamType.TOURNAMENT_NEWS -> api.getTournamentNews(id = tournamentId, page = page).flatMap(::toNewsPosts)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getStreamPost(
        streamType: StreamType,
        postType: PostType,
        postId: Int
    ): Single<BasePost> {
        return api.getSingleStreamPost(appStateId, streamType, postType, postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
