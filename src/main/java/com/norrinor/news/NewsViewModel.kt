/*
 * Loads either a news item or a static page whenever newsId or pageId is assigned, fetching on the
 * IO scheduler and publishing the result on the main thread into the shared news LiveData.
 * Reactions are set or removed for whichever post postId resolves to. Every request ignores its
 * errors through an empty handler.
 */
package com.norrinor.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrinor.core.models.News
import com.norrinor.core.models.PostType
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.AppState
import com.norrinor.news.network.PagesAPI
import com.norrinor.reactions.Reaction
import kotlin.properties.Delegates
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Reads news and pages through norrinorApi; pageId and newsId both publish into the one news
 * LiveData.
 */
class NewsViewModel(
    private val norrinorApi: NorrinorAPI,
    private val pagesApi: PagesAPI,
    private val appState: AppState
) : ViewModel() {
    val news = MutableLiveData<News>()

    /**
     * The observable delegate runs on every assignment, even one that repeats the current value,
     * so each set starts a new fetch. If both ids are set, whichever response arrives last
     * overwrites news.
     */
    var newsId: Int by Delegates.observable(0) { property, oldValue, newValue ->
        norrinorApi.getNews(newValue)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ news.setValue(it) }, { })
    }

    var pageId: Int by Delegates.observable(0) { property, oldValue, newValue ->
        norrinorApi.getPage(newValue)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ news.setValue(it) }, { })
    }

    /** The news or static page shown: a page has no newsId. */
    private val postId: Int get() = if (newsId != 0) newsId else pageId

    /**
     * Removes the current user's reaction from the current post, tagged as NEWS whether it is a
     * news item or a page.
     */
    private fun deleteReaction() {
        norrinorApi.deleteReaction(PostType.NEWS.toString(), postId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }

    /**
     * A null reaction means the reaction is removed. Example: with newsId 0 and pageId 7, postId
     * gives 7, so the reaction is sent for post 7.
     */
    fun setReaction(reaction: Reaction?) {
        if (reaction == null) {
            deleteReaction()
        } else {
            norrinorApi.setReactionOnPost(PostType.NEWS.toString(), postId, reaction.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        }
    }
}
