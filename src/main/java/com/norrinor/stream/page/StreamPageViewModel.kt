/*
 * Keeps the item list for a feed of posts and publishes its state to the screen. setStream must
 * run first: it stores the stream type, the optional post type and the entity id that every later
 * repository call uses, and it picks the display mode. fetchPosts and loadPostStream ask the
 * repository for posts and turn each one into a list item through toItem. They put loading,
 * success or error states into resourceLiveData, and all loads share the accumulated items list.
 * Reaction changes go straight to the API on an IO thread and come back on the main thread.
 */
package com.norrinor.stream.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.AdvPost
import com.norrinor.core.models.AlbumPost
import com.norrinor.core.models.BasePost
import com.norrinor.core.models.MatchPost
import com.norrinor.core.models.NewsPost
import com.norrinor.core.models.PostType
import com.norrinor.core.models.SuggestionPost
import com.norrinor.core.models.VideoPost
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.Resource
import com.norrinor.core.utils.AppState
import com.norrinor.stream.di.DaggerStreamComponent
import com.norrinor.stream.di.StreamModule
import com.norrinor.stream.items.AdvPostItem
import com.norrinor.stream.items.AlbumPostItem
import com.norrinor.stream.items.MatchPostItem
import com.norrinor.stream.items.NewsPostItem
import com.norrinor.stream.items.SuggestionPostItem
import com.norrinor.stream.items.VideoPostItem
import com.norrinor.stream.network.StreamRepository
import com.norrinor.stream.network.StreamType

import eu.davidea.flexibleadapter.items.IFlexible

import java.security.InvalidParameterException

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class StreamPageViewModel : ViewModel() {
    companion object {
        enum class StreamMode {
            NORMAL, SINGLE
        }
    }

    @Inject
    lateinit var norrinorAPI: NorrinorAPI

    @Inject
    lateinit var appState: AppState

    @Inject
    lateinit var repository: StreamRepository

    var endReached = false
    /**
     * Read as it stands by fetchPosts and changed by the caller between loads; onPostsError steps
     * it back by one only when it is above zero.
     */
    var page = 0

    /**
     * Set only by setStream, so any load before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var streamType: StreamType
    /**
     * When null, loadPostStream does nothing, not even emit a loading state.
     */
    private var postType: PostType? = null
    /**
     * Zero means no single entity; setStream uses it to choose the stream mode.
     */
    private var entityId: Int = 0

    val resourceLiveData: MutableLiveData<Resource<List<IFlexible<*>>>> =
        MutableLiveData<Resource<List<IFlexible<*>>>>()

    val streamModeLiveData = MutableLiveData<StreamMode>()

    /**
     * Accumulates items across pages: it is replaced on refresh, appended to otherwise, and
     * published as the success value.
     */
    private var items = mutableListOf<IFlexible<*>>()

    /**
     * Injection runs at construction, so the lateinit fields are set before any public method can
     * be called.
     */
    init {
        injectDependencies()
    }

    private fun injectDependencies() {
        DaggerStreamComponent
                .builder()
                .commonComponent(CommonInjector.commonComponent)
                .streamModule(StreamModule())
                .build()
                .inject(this)
    }

    /**
     * Fetches one post of the configured post type for this stream and entity, and appends it
     * through onPostAdded after emitting loading.
     */
    fun loadPostStream() {
        postType?.let {
            resourceLiveData.value = Resource.loading()

            repository.getStreamPost(streamType, it, entityId).subscribe(
                    this::onPostAdded, this::onPostAddError
            )
        }

    }

    /**
     * Loads the page number currently held in page. A refresh first emits loading with the current
     * items so the screen can keep showing them; a plain load emits no loading state.
     */
    fun fetchPosts(refresh: Boolean = false) {
        if (refresh) resourceLiveData.value = Resource.loading(items)

        repository.getStreamPosts(streamType, page, entityId).subscribe(
                { list -> onPostsLoaded(refresh, list) },
                this::onPostsError
        )
    }

    /**
     * A refresh replaces the whole list with this page. Otherwise each new item is appended unless
     * an equal one is already present, so a page of B, C after A, B adds only C.
     */
    private fun onPostsLoaded(refresh: Boolean, list: List<BasePost>) {
        val newItems = list.map { toItem(it) }

        if (refresh) {
            items = newItems.toMutableList()
        } else {
            newItems.forEach {
                if (!items.contains(it)) {
                    items.add(it)
                }
            }
        }

        resourceLiveData.value = Resource.success(items)
    }

    private fun onPostsError(e: Throwable) {
        // The failed page is asked again by the next load-more.
        if (page > 0) page--
        resourceLiveData.value = Resource.error("Error")
        e.printStackTrace()
    }

    /**
     * Appends without the duplicate check that onPostsLoaded uses.
     */
    private fun onPostAdded(post: BasePost) {
        val item = toItem(post)
        items.add(item)
        resourceLiveData.value = Resource.success(items)
    }

    private fun onPostAddError(e: Throwable) {
        resourceLiveData.value = Resource.error("Error")
        e.printStackTrace()
    }

    private fun onReactionSet() {

    }

    private fun onReactionError(e: Throwable) {

    }

    private fun onDeleteSuccess() {

    }

    private fun onDeleteError(e: Throwable) {

    }

    /**
     * Chooses the item class from post.type and casts the post to the matching model. Any type
     * outside the six handled here throws InvalidParameterException.
     */
    private fun toItem(post: BasePost): IFlexible<*> = when (post.type) {
        PostType.SUGGESTION -> SuggestionPostItem(post as SuggestionPost)
        PostType.NEWS -> NewsPostItem(post as NewsPost)
        PostType.MATCH -> {
            val matchPost = post as MatchPost
            // First team of the app state that plays in this match; its id or 0 is passed on
            val team = appState.teams.firstOrNull {
                it.teamId == matchPost.match.teamA.teamId
                        || it.teamId == matchPost.match.teamB.teamId
            }

            // Example: app teams with ids 4 and 9 and a match of 9 against 12 give 9; if no app
            // team plays in the match, the value is 0.
            MatchPostItem(team?.teamId ?: 0, matchPost)
        }
        PostType.ALBUM -> AlbumPostItem(post as AlbumPost)
        PostType.VIDEO -> VideoPostItem(post as VideoPost)
        PostType.ADV -> AdvPostItem(post as AdvPost)
        else -> throw InvalidParameterException("Unknown post type")
    }

    /**
     * Sends the request on an IO thread and delivers its outcome on the main thread to
     * onReactionSet or onReactionError.
     */
    fun setReaction(postType: String, id: Int, reactionName: String) {
        norrinorAPI.setReactionOnPost(postType, id, reactionName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onReactionSet() }, { e -> onReactionError(e) })
    }

    fun deleteReaction(postType: String, id: Int) {
        norrinorAPI.deleteReaction(postType, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDeleteSuccess() }, { e -> onDeleteError(e) })
    }

    /**
     * Must be called before fetchPosts or loadPostStream. The mode is SINGLE only when an entity
     * id is given and the stream is not TOURNAMENT_NEWS: entityId 7 with any other stream type
     * gives SINGLE, and entityId 0 gives NORMAL.
     */
    fun setStream(streamType: StreamType, postType: PostType?, entityId: Int) {
        this.streamType = streamType
        this.postType = postType
        this.entityId = entityId
        streamModeLiveData.value = if (entityId != 0 && streamType != StreamType.TOURNAMENT_NEWS) StreamMode.SINGLE else
            StreamMode.NORMAL
    }
}
