/*
 * Shows a pull-to-refresh, endlessly scrolling list of posts for one stream, driven by
 * StreamPageViewModel. onCreate checks the arguments built by newInstance and passes them to the
 * view model. onActivityCreated then observes two LiveData streams: the mode turns on either paged
 * fetching with a progress footer or a single load, and each resource update either replaces or
 * appends the adapter's items and switches the empty view and the spinner. Clicks on items,
 * reactions and share buttons are dispatched by item class to the view model, the host activity or
 * a system intent. The view model's page counter is shared state: onRefresh resets it to 0 and
 * onLoadMore raises it before each fetch.
 */
package com.norrinor.stream.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.PostType
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.ui.items.ProgressItem
import com.norrinor.core.utils.ScreenUtils
import com.norrinor.core.utils.VerticalSpaceItemDecoration
import com.norrinor.core.utils.socialbar.SocialbarFlexibleAdapter
import com.norrinor.reactions.Reaction
import com.norrinor.stream.R
import com.norrinor.stream.items.AdvPostItem
import com.norrinor.stream.items.AlbumPostItem
import com.norrinor.stream.items.MatchPostItem
import com.norrinor.stream.items.NewsPostItem
import com.norrinor.stream.items.SuggestionPostItem
import com.norrinor.stream.items.VideoPostItem
import com.norrinor.stream.listeners.PostActionListener
import com.norrinor.stream.network.StreamType

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import kotlinx.android.synthetic.main.stream_fragment_page.*

class StreamPageFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    SocialbarFlexibleAdapter.RWReactionClickListener, SocialbarFlexibleAdapter.RWSocialbarShareClickListener,
    FlexibleAdapter.EndlessScrollListener, FlexibleAdapter.OnItemClickListener {

    // Assigned in onCreate; the companion handlers also read and write endReached through it.
    lateinit var viewmodel: StreamPageViewModel

    // Held by the fragment rather than the view, so its items outlive a destroyed view and are
    // re-attached in onViewCreated.
    private val adapter = SocialbarFlexibleAdapter<IFlexible<*>>(null, this)

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        streamRecyclerview.layoutManager = LinearLayoutManager(context)

        streamSwipeRefresh.setOnRefreshListener(this)

        adapter.setReactionClickListener(this)

        streamRecyclerview.adapter = adapter
        streamRecyclerview.addItemDecoration(VerticalSpaceItemDecoration(Math.round(ScreenUtils.dpToPx(16f))))
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        // The image is loaded only while none is set, so later empty results don't replay the 500
        // ms crossfade.
        if (isEmpty && streamEmptyImg.drawable == null) {
            Glide.with(this)
                .load(R.drawable.empty)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(streamEmptyImg)
        }

        val emptyVisibility = if (isEmpty) View.VISIBLE else View.GONE
        // The list becomes INVISIBLE rather than GONE, so it keeps its layout space while the
        // empty view shows.
        val contentVisibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
        streamEmptyImg.visibility = emptyVisibility
        streamEmptyTxt.visibility = emptyVisibility
        streamRecyclerview.visibility = contentVisibility
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // STREAM_TYPE is required; newInstance leaves it out when given a null streamType, so such
        // a fragment fails here.
        if (arguments?.containsKey("STREAM_TYPE") != true) {
            throw RuntimeException("Missing STREAM_TYPE extra")
        }

        // Scoped to this fragment, so the same view model is returned after a configuration
        // change, though setStream is still called on every onCreate.
        viewmodel = ViewModelProviders.of(this).get(StreamPageViewModel::class.java)
        // POST_TYPE is optional and the safe cast yields null when absent; ENTITY_ID falls back to
        // 0.
        viewmodel.setStream(
            arguments?.getSerializable("STREAM_TYPE") as StreamType,
            arguments?.getSerializable("POST_TYPE") as? PostType,
            arguments?.getInt("ENTITY_ID", 0) ?: 0
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.stream_fragment_page, container, false)


    override fun noMoreLoad(newItemsSize: Int) {
    }

    // The counter rises before the fetch, so the first load-more after a refresh (page 0) requests
    // page 1.
    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        viewmodel.page++
        viewmodel.fetchPosts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        // The spinner is set before fetching because handleResource reads isRefreshing to choose
        // replacing the data set over appending to it.
        streamSwipeRefresh.isRefreshing = true
        viewmodel.page = 0
        viewmodel.fetchPosts(true)
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun onReactionClick(position: Int, reaction: Reaction?) {
        val item = adapter.getItem(position)

        // Only these four classes carry a reaction target, given as the post type's string and the
        // entity id; other items yield null and the click is ignored.
        val result = when (item) {
            is MatchPostItem -> Pair(PostType.MATCH.toString(), item.model.match.matchId)
            is NewsPostItem -> Pair(PostType.NEWS.toString(), item.model.news.id)
            is AlbumPostItem -> Pair(PostType.ALBUM.toString(), item.model.entity.id)
            is VideoPostItem -> Pair(PostType.VIDEO.toString(), item.model.video.videoId)
            else -> null
        }

        result?.let {
            // A null reaction means the user cleared it, so the stored reaction is deleted instead
            // of set.
            when (reaction) {
                null -> viewmodel.deleteReaction(it.first, it.second)
                else -> viewmodel.setReaction(it.first, it.second, reaction.id)
            }
        }
    }

    override fun onShareClick(position: Int) {
        val activity = activity
        // Sharing is skipped unless the host activity implements PostActionListener.
        if(activity !is PostActionListener) return
        val item = adapter.getItem(position)

        // Only match and news posts are shared; a match subject reads like "A - B" from its two
        // team names, and any other item returns without sharing.
        val result = when (item) {
            is MatchPostItem -> with(item.model.match) { Pair("$teamA - $teamB", item.model.shareUrl) }
            is NewsPostItem -> Pair(item.model.news.title, item.model.shareUrl)
            else -> return
        }

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, result.first)
            putExtra(Intent.EXTRA_TEXT, result.second)
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
    }

    // Returns true only when the item class was handled, so unknown items report the click as
    // unconsumed.
    override fun onItemClick(view: View?, position: Int): Boolean {
        val activity = activity
        if(activity !is PostActionListener) return false
        val item = adapter.getItem(position)

        when(item) {
            is MatchPostItem -> activity.onMatchClick(item.model.match)
            is NewsPostItem -> activity.onNewsClick(item.model.news)
            is SuggestionPostItem -> activity.onSuggestionClick(item.model.entity!!)
            is AlbumPostItem -> activity.onGalleryClick(item.model.entity)
            is VideoPostItem -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.model.video.url)))
            is AdvPostItem -> {
                val link = item.model.entity.actionUrl
                val uri = when {
                    link.startsWith("http://") || link.startsWith("https://") -> Uri.parse(link)
                    else -> Uri.parse("http://$link")
                }
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            else -> return false
        }
        return true
    }

    companion object {
        /**
         * A null streamType is accepted here but produces arguments that make onCreate throw.
         */
        fun newInstance(streamType: StreamType?, postType: PostType? = null, entityId: Int = 0): StreamPageFragment {
            val args = Bundle()
            streamType?.let { args.putSerializable("STREAM_TYPE", streamType) }
            postType?.let { args.putSerializable("POST_TYPE", postType) }
            args.putInt("ENTITY_ID", entityId)
            val fragment = StreamPageFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Kept in the companion and given the fragment explicitly; a null resource is ignored.
         */
        private fun handleResource(instance: StreamPageFragment, resource: Resource<*>?) {
            if (resource == null) return
            when (resource.status) {
                Status.SUCCESS -> {
                    @Suppress("UNCHECKED_CAST")
                    val models = resource.data as List<IFlexible<*>>?
                    if (models != null) {
                        instance.updateEmptyState(models.isEmpty())
                        // Set true when any match post has statusId 2; onResume then triggers a
                        // full refresh.
                        instance.viewmodel.endReached = models.any {
                            when(it) {
                                is MatchPostItem -> it.model?.match?.statusId == 2
                                else -> false
                            }
                        }
                        // For example, if mainItemCount is 10 and 25 models arrive, only indexes 10
                        // to 24 (15 items) go to onLoadMoreComplete.
                        val itemToStartInsert = instance.adapter.mainItemCount
                        // While not refreshing, only the items beyond the current count are appended
                        if (itemToStartInsert > 0 && !instance.streamSwipeRefresh.isRefreshing)
                            instance.adapter.onLoadMoreComplete(models.filterIndexed { index, _ -> index >= itemToStartInsert })
                        else
                            instance.adapter.updateDataSet(models)
                        // The spinner is stopped only after the isRefreshing check above has
                        // chosen between replace and append.
                        instance.streamSwipeRefresh.setRefreshing(false)
                    }
                }
                Status.LOADING -> {
                    // Because this sets isRefreshing, a SUCCESS that follows a LOADING takes the
                    // updateDataSet branch rather than appending.
                    instance.streamSwipeRefresh.setRefreshing(true)
                }
                Status.ERROR -> {
                    instance.streamSwipeRefresh.setRefreshing(false)
                    // Ends the endless loader of a failed load-more.
                    instance.adapter.onLoadMoreComplete(null)
                    Toast.makeText(instance.context, resource.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * Each branch ends in Unit so the when expression has one type; a null mode does nothing.
         */
        private fun handleMode(instance: StreamPageFragment, mode: StreamPageViewModel.Companion.StreamMode?) = when (mode) {
            StreamPageViewModel.Companion.StreamMode.NORMAL -> {
                instance.streamSwipeRefresh.isEnabled = true
                // NORMAL enables pull-to-refresh and endless scrolling, with a ProgressItem shown
                // while the next page loads.
                instance.adapter.setEndlessScrollListener(instance, ProgressItem())
                // Load-more fires when the user scrolls within 3 items of the end of the list.
                instance.adapter.setEndlessScrollThreshold(3)
                instance.viewmodel.fetchPosts()
                Unit
            }
            StreamPageViewModel.Companion.StreamMode.SINGLE -> {
                // SINGLE disables pull-to-refresh, adds no endless listener, and loads the stream
                // once.
                instance.streamSwipeRefresh.isEnabled = false
                instance.viewmodel.loadPostStream()
                Unit
            }
            null -> Unit
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so
        // handlers never touch views that no longer exist.
        viewmodel.resourceLiveData.observe(viewLifecycleOwner, Observer { handleResource(this, it) })
        viewmodel.streamModeLiveData.observe(viewLifecycleOwner, Observer { handleMode(this, it) })
    }

    override fun onResume() {
        super.onResume()
        // If the last result marked the end as reached, every resume reloads the stream from page
        // 0.
        if (viewmodel.endReached)
            onRefresh()
    }
}
