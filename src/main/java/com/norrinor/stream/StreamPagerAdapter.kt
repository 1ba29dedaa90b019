/*
 * Builds the list of stream page fragments and their tab titles once, at construction, and serves
 * them to the ViewPager by index; getCount, getPageTitle and getItem all read that same list.
 */
package com.norrinor.stream

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.norrinor.stream.network.StreamType
import com.norrinor.stream.page.StreamPageFragment

class StreamPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context,
    private val showNews: Boolean
) :
    FragmentPagerAdapter(fragmentManager) {

    /** List of fragments with titles */
    private val tabs: MutableList<Pair<Fragment, String>> = mutableListOf(
        Pair(
            StreamPageFragment.newInstance(StreamType.MATCH),
            context.getString(R.string.tab_match)
        ),
        Pair(
            StreamPageFragment.newInstance(StreamType.MEDIA),
            context.getString(R.string.tab_media)
        )
    )

    /**
     * When showNews is set the news page is inserted at index 0, giving the order news, match,
     * media; otherwise the order is match, media.
     */
    init {
        if (showNews) {
            tabs.add(
                0,
                Pair(
                    StreamPageFragment.newInstance(StreamType.NEWS),
                    context.getString(R.string.tab_news)
                )
            )
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        try {
            // A NullPointerException thrown by the base class here is logged and dropped, so the
            // pager update returns without rethrowing.
            super.finishUpdate(container)
        } catch (nullPointerException: NullPointerException) {
            Log.e(
                "STREAM_PAGER",
                "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate"
            )
        }
    }

    override fun getCount(): Int = tabs.size

    /**
     * A position past the last tab yields an empty title rather than an index error.
     */
    override fun getPageTitle(position: Int) = if (position > tabs.size - 1) "" else tabs[position].second

    override fun getItem(position: Int) = tabs[position].first
}
