package com.norrinor.stream.network

import com.norrinor.core.models.BasePost
import com.norrinor.core.models.PostType
import com.norrinor.core.models.TournamentNewsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Single

/**
 * Stream posts of an organization (one page per call, pages from 0) and news of a tournament.
 * Each post carries its JSON `type`, which picks the post class when parsed.
 */
interface StreamAPI {

    @GET("organization/{id}/stream/news")
    fun getNewsPosts(@Path("id") id: Int, @Query("page") page: Int): Single<List<BasePost>>

    @GET("organization/{id}/stream/match")
    fun getMatchPosts(@Path("id") id: Int, @Query("page") page: Int): Single<List<BasePost>>

    @GET("organization/{id}/stream/media")
    fun getMediaPosts(@Path("id") id: Int, @Query("page") page: Int): Single<List<BasePost>>

    @GET("tournament/{id}/news")
    fun getTournamentNews(@Path("id") id: Int, @Query("page") page: Int): Single<TournamentNewsResponse>

    @GET("organization/{id}/stream/{streamType}/{postType}/{postId}")
    fun getSingleStreamPost(
        @Path("id") id: Int,
        @Path("streamType") streamType: StreamType,
        @Path("postType") postType: PostType,
        @Path("postId") postId: Int
    ): Single<BasePost>
}
