/*
 * Hosts the search screen: a text field above tabbed pages, where each page is a
 * SearchPageFragment that performs the search. A query reaches the current page in three ways:
 * after typing pauses, on the keyboard search action, and when paging settles on a tab. Each of
 * these needs the trimmed text to have at least three characters. onCreate injects app state and
 * reads the starting search type from the arguments. onViewCreated builds the pager adapter, wires
 * the pager, tabs and listeners, and then moves to that starting tab.
 */
package com.norrinor.ui.search

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.core.utils.AppState
import com.norrinor.mauedsport.R
import com.norrinor.proclub.extensions.hideKeyboard
import com.norrinor.ui.search.page.SearchPageFragment
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_search.*

import org.parceler.Parcels

import rx.android.schedulers.AndroidSchedulers

class SearchFragment : Fragment() {
    companion object {
        /**
         * The minimum query length shown in the warning message; the checks use length > 2, which
         * is the same limit.
         */
        private const val SEARCH_TEXT_LENGTH = 3
    }

    lateinit var pagerAdapter: SearchPagerAdapter

    private var searchType: SearchType? = null

    @Inject
    lateinit var appState: AppState

    private fun trimText(text: CharSequence): CharSequence {
        return text.trim()
    }

    /**
     * True from three characters on: "ab" fails and "abc" passes.
     */
    private fun isLongEnough(text: CharSequence): Boolean {
        return text.length > 2
    }

    /**
     * Sends the query to the fragment at the pager's current position; nothing happens if that
     * item is not a SearchPageFragment.
     */
    private fun forwardQuery(query: CharSequence) {
        val position = search_pager.currentItem
        (pagerAdapter.getItem(position) as? SearchPageFragment)?.search(query.toString())
    }

    private fun onSearchError(e: Throwable) {

    }

    private fun clearSearchInput(view: View) {
        search_input.setText("")
    }

    /**
     * Handles only the keyboard search action. With at least three characters after trimming, it
     * hides the keyboard, searches the current page and consumes the action. Shorter text shows a
     * warning dialog and returns false, as does any other action.
     */
    private fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val text = trimText(search_input.text.toString())

            if (text.length > 2) {
                search_input.hideKeyboard()

                val position = search_pager.currentItem
                (pagerAdapter.getItem(position) as? SearchPageFragment)?.search(text.toString())
                return true
            } else {
                AlertDialog.Builder(context!!)
                        .setTitle(R.string.warning)
                        .setMessage(String.format(getString(R.string.search_min_characters_message), SEARCH_TEXT_LENGTH))
                        .setCancelable(true)
                        .setPositiveButton(R.string.mc_ok) { di, i -> dismissDialog(di, i) }
                        .create()
                        .show()
                false
            }
        } else {
            false
        }
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    /**
     * Runs after setupPager, so the pager already has its adapter when the tabs are linked to it.
     */
    private fun setupTabs() {
        with(tab_layout) {
            setupWithViewPager(search_pager)
            tabMode = TabLayout.MODE_FIXED
            setTabTextColors(ContextCompat.getColor(context, R.color.white_shadow), ContextCompat.getColor(context, android.R.color.white))
        }
    }

    private fun setupPager() {
        with(search_pager) {
            adapter = pagerAdapter
            // Keeps the views of up to three pages on each side of the current one, rather than
            // rebuilding them on each tab switch.
            offscreenPageLimit = 3
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Holds the last selected page, so the settle handler searches the page the user
                // landed on.
                private var currentPage = 0

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // When scrolling comes to rest, re-runs the current query on the selected page, so
                // a page opened after typing shows results for the same text.
                override fun onPageScrollStateChanged(state: Int) {
                    val searchInput = trimText(this@SearchFragment.search_input.text.toString()).toString()

                    if (state == ViewPager.SCROLL_STATE_IDLE && searchInput.length > 2)
                        (pagerAdapter.getItem(currentPage) as? SearchPageFragment)?.search(searchInput)
                }

                override fun onPageSelected(position: Int) {
                    currentPage = position
                }

            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(activity) {
            if (this is FragmentActivity)
                this.setToolbarWithNavigation(this@SearchFragment.toolbar)
        }

        pagerAdapter = SearchPagerAdapter(childFragmentManager, context)

        setupPager()
        setupTabs()

        appState.selectedOrganization?.let {
            with(search_input) {
                hint = getString(R.string.search_in, it.name)
            }
        }

        // Text changes are debounced by 400 ms. skip(1) drops the first debounced value, normally
        // the text already in the field when the subscription starts. Values are then trimmed and
        // kept only at three or more characters.
        RxTextView.textChanges(search_input)
                .debounce(400, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(::trimText)
                .filter(::isLongEnough)
                .subscribe(::forwardQuery, ::onSearchError)

        search_clear.setOnClickListener(::clearSearchInput)
        search_input.setOnEditorActionListener(::onEditorAction)

        // Opens the tab for the starting search type from the arguments, if one was given.
        searchType?.let {
            search_pager.setCurrentItem(pagerAdapter.positionOf(it), true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs in onCreate, before onViewCreated reads appState.
        DaggerSearchComponent.builder()
                .appComponent(((activity as AppCompatActivity).application as NorrinorApp).appComponent)
                .build()
                .inject(this)

        // The starting tab is read here and applied later in onViewCreated.
        searchType = Parcels.unwrap(arguments?.getParcelable("STARTING_SEARCH"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            LayoutInflater.from(context)
                    .inflate(R.layout.fragment_search, container, false)
}
