/*
 * Shows stream pages in a ViewPager under a TabLayout. onCreateView inflates the layout;
 * onViewCreated then sets up the toolbar, gives the pager a StreamPagerAdapter built on the child
 * fragment manager, and links the tabs so their titles come from that adapter.
 */
package com.norrinor.stream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import it.telvitec.mclibmodule.activity.MaterialActivity

class StreamFragment : Fragment() {

    companion object;

    //region fragment lifecycle management
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getBoolean returns false for a missing key, so the true default applies only when
        // no arguments bundle was set at all.
        val showNews: Boolean = arguments?.getBoolean("SHOW_NEWS") ?: true


        /** Add toolbar */
        when (val hostActivity: FragmentActivity? = activity) {

            is MaterialActivity -> {
                // Inside a MaterialActivity the toolbar is handed to the activity; any other host
                // hides the fragment's own toolbar instead.
                hostActivity.setToolbarWithNavigation(hostActivity.findViewById<Toolbar>(R.id.toolbar))
            }
            else -> {
                requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                    visibility = View.GONE
                }
            }
        }

        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)

        val adapter = StreamPagerAdapter(childFragmentManager, viewPager.context, showNews)

        viewPager.adapter = adapter
        // A limit of two keeps two pages created on each side of the current one, so with at most
        // three tabs no page is destroyed while swiping.
        viewPager.offscreenPageLimit = 2

        /** Link the tabs to the pager */
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stream, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    //endregion

}
