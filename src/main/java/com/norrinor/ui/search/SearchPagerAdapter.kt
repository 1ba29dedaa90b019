/*
 * Supplies a view pager with one SearchPageFragment per SearchType, created in enum order, so
 * positions 0, 1 and 2 are tournament, player and team, matching both the titles and positionOf.
 * Pages built at construction are later replaced by the instances the pager attaches.
 */
package com.norrinor.ui.search

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norrinor.mauedsport.R
import com.norrinor.ui.search.page.SearchPageFragment

class SearchPagerAdapter(fm: FragmentManager, private val context: Context?) : FragmentStatePagerAdapter(fm) {

    private val pages: MutableList<Fragment> = mutableListOf()


    init {
        SearchType.values().forEach {
            pages.add(SearchPageFragment.newInstance(it))
        }
    }

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int): CharSequence? {
        val pageTitle = context?.run {
            when (position) {
                0 -> getString(R.string.tournament)
                1 -> getString(R.string.tt_player)
                2 -> getString(R.string.tt_team)
                else -> ""
            }
        }

        // Titles are upper-cased string resources; with no context, or a position past 2, the
        // title is empty.
        return pageTitle?.toUpperCase() ?: ""
    }

    override fun getItem(position: Int) = pages[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // The state adapter can restore a different fragment from saved state, so the list keeps
        // the attached instance.
        pages[position] = fragment
        return fragment
    }

    fun positionOf(type: SearchType): Int {
        return when (type) {
            SearchType.TOURNAMENT -> 0
            SearchType.PLAYER -> 1
            SearchType.TEAM -> 2
        }
    }
}
