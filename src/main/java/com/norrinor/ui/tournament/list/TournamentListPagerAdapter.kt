/*
 * Supplies the tournament list pages for a pager. With suggestedOnly it holds a single untitled
 * suggested page; otherwise it holds a followed page, then a suggested page, titled from string
 * resources.
 */
package com.norrinor.ui.tournament.list

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.norrinor.mauedsport.R

class TournamentListPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    private val suggestedOnly: Boolean
) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int = if (suggestedOnly) 1 else 2

    override fun getPageTitle(page: Int): CharSequence {
        if (suggestedOnly) return ""

        return when (page) {
            0 -> context.getString(R.string.tn_followed)
            1 -> context.getString(R.string.tn_suggest)
            else -> ""
        }
    }

    override fun getItem(page: Int): Fragment {
        return when (page) {
            0 -> {
                // Page 0 is the only page in suggestedOnly mode, so there it takes the suggested
                // type.
                val type =
                    if (suggestedOnly) TournamentListType.SUGGESTED else TournamentListType.FOLLOWED
                TournamentListFragment.newInstance(type)
            }

            // With suggestedOnly, page 1 lies beyond getCount, so its blank Fragment is only a
            // fallback.
            1 -> {
                if (!suggestedOnly)
                    TournamentListFragment.newInstance(TournamentListType.SUGGESTED)
                else Fragment()
            }
            else -> {
                Fragment()
            }
        }
    }
}
