/*
 * A fragment that lists search results of one kind (players, tournaments or teams) page by page,
 * using data from SearchPageViewModel. onCreate injects the view model factory and reads the
 * search type from the arguments. onActivityCreated then gets the view model and observes two
 * streams: results goes to handleResourceState, which keeps the page counter and sets the search
 * state, and searchState goes to handleSearchState, which switches between the list and the
 * message layout. Callers start a query through search, endless scrolling asks for further pages,
 * a click opens a detail screen and a long click follows the entry.
 */
package com.norrinor.ui.search.page

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norrinor.R.id
import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.core.di.Navigator
import com.norrinor.core.extensions.boldMatchingText
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.ui.items.ProgressItem
import com.norrinor.extensions.isNorrinorFlavor
import com.norrinor.fragment.TournamentHomeFragment
import com.norrinor.mauedsport.R
import com.norrinor.network.resultModels.search.PlayerSearch
import com.norrinor.network.resultModels.search.TeamSearch
import com.norrinor.network.resultModels.search.TournamentSearch
import com.norrinor.proclub.extensions.hideView
import com.norrinor.ui.admin.team.list.DetailsTransition
import com.norrinor.ui.player.PlayerCareerFragmentBuilder
import com.norrinor.ui.search.DaggerSearchComponent
import com.norrinor.ui.search.SearchType
import com.norrinor.ui.search.page.SearchPageViewModel.Companion.SearchState
import com.norrinor.ui.team.TeamCareerFragmentBuilder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import javax.inject.Inject
import org.parceler.Parcels

/**
 * Implements the adapter's click, long-click and endless-scroll callbacks, so the adapter below
 * reports back to this fragment.
 */
class SearchPageFragment : Fragment(), FlexibleAdapter.OnItemClickListener, FlexibleAdapter.EndlessScrollListener, FlexibleAdapter.OnItemLongClickListener {
    companion object {
        /**
         * Wraps the SearchType with Parceler under "SEARCH_TYPE", the key onCreate reads back, so
         * instances need to be built here for onCreate to find a type.
         */
        fun newInstance(searchType: SearchType): SearchPageFragment {
            val fragment = SearchPageFragment()
            val args = Bundle()
            args.putParcelable("SEARCH_TYPE", Parcels.wrap(searchType))
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Maps view ids to views of the current view hierarchy so repeated lookups skip findViewById.
     */
    private var viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view, or else looks it up in the current view and caches only a non-null
     * hit. Before onCreateView, or after the view is destroyed, it returns null, and the non-null
     * casts at the call sites then throw. Calls therefore belong inside the view's lifetime.
     */
    fun findViewCached(resId: Int): View? {
        var rv = viewCache[resId]
        if (rv == null) {
            rv = view?.findViewById(resId)
            if (rv != null) viewCache[resId] = rv
        }
        return rv
    }

    /**
     * Run from onDestroyView so that views from a destroyed hierarchy are not handed out after the
     * view is recreated.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // region Dependency injection

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    // endregion

    private lateinit var viewModel: SearchPageViewModel
    /**
     * Set in onCreate; decides which result model the click and long-click handlers expect at a
     * position.
     */
    private lateinit var searchType: SearchType
    /**
     * Stays null when no context is attached in onCreate; the org-change click then does nothing.
     */
    private var navigator: Navigator? = null

    /**
     * Starts with no items; the first page of each query later fills it through updateDataSet.
     */
    private val adapter: FlexibleAdapter<IFlexible<*>> = FlexibleAdapter<IFlexible<*>>(null, this)

    /**
     * Injection has to run here, before onActivityCreated uses factory. The activity must be an
     * AppCompatActivity and its application a NorrinorApp, or the casts throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependency injection
        DaggerSearchComponent.builder()
                .appComponent((activity as AppCompatActivity).application.let {
                    (it as NorrinorApp).appComponent
                })
                .build()
                .inject(this)

        // Unwraps the Parceler wrapper stored by newInstance.
        searchType = arguments?.getParcelable<Parcelable>("SEARCH_TYPE").let {
            Parcels.unwrap<SearchType>(it)
        }
        navigator = context?.let { Navigator(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_search_page, container, false)
    }

    /**
     * Swipe-to-refresh starts disabled, so the spinner appears only when setRefreshing(true) runs
     * during a load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findViewCached(R.id.refresh) as SwipeRefreshLayout).isEnabled = false

        // Passing ProgressItem makes the adapter show a progress row at the list end and call
        // onLoadMore when the user reaches it.
        adapter.setEndlessScrollListener(this, ProgressItem())

        // Attach the list
        (findViewCached(R.id.contentView) as RecyclerView).let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
            it.setHasFixedSize(true)
        }

        (findViewCached(R.id.errorLayout) as LinearLayout).setOnClickListener {
            onRetryClick(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set up after onCreate has injected the factory, which the provider needs to build the
        // view model.
        viewModel = ViewModelProviders.of(this, factory)[SearchPageViewModel::class.java]


        // Both observers are tied to the view lifecycle, so updates stop when the view is
        // destroyed and never reach stale cached views.
        viewModel.results.observe(viewLifecycleOwner, Observer {
            handleResourceState(it)
        })

        viewModel.searchState.observe(viewLifecycleOwner, Observer {
            handleSearchState(state = it)
        })
    }

    /**
     * Turns the search state into visibility: the list (inside refresh) and the message layout are
     * never shown together. A null state leaves the screen unchanged.
     */
    private fun handleSearchState(state: SearchState?) {
        when (state) {
            null -> {

            }
            // The hint formats the number 3 into the minimum-characters message.
            SearchState.WAITING_FOR_INPUT -> {
                (findViewCached(R.id.refresh) as SwipeRefreshLayout).visibility = View.GONE

                (findViewCached(R.id.errorLayout) as LinearLayout).visibility = View.VISIBLE
                (findViewCached(R.id.no_results_header_title) as TextView).visibility = View.GONE
                (findViewCached(R.id.no_results_message) as TextView).visibility = View.VISIBLE
                (findViewCached(R.id.no_results_message) as TextView).text = String.format(getString(R.string.search_min_characters_message), 3)
                (findViewCached(R.id.no_results_button) as Button).visibility = View.GONE
            }
            SearchState.NO_RESULT -> {
                (findViewCached(R.id.refresh) as SwipeRefreshLayout).visibility = View.GONE

                (findViewCached(R.id.errorLayout) as LinearLayout).visibility = View.VISIBLE
                (findViewCached(R.id.no_results_header_title) as TextView).visibility = View.VISIBLE
                (findViewCached(R.id.no_results_message) as TextView).visibility = View.VISIBLE
                (findViewCached(R.id.no_results_button) as Button).visibility = View.VISIBLE

                // With a selected organization on the Norrinor flavor, the screen names the
                // organization in bold and offers a button to switch. Otherwise it shows the plain
                // no-results title, an empty message and no button.
                val organization = viewModel.appState.selectedOrganization
                if (organization != null && isNorrinorFlavor) {
                    (findViewCached(R.id.no_results_header_title) as TextView).text = getString(R.string.no_search_results_org, organization.name).boldMatchingText(organization.name)
                    (findViewCached(R.id.no_results_message) as TextView).text = getString(R.string.search_suggest_switch_org)
                    (findViewCached(R.id.no_results_button) as Button).text = getString(R.string.change_org)
                    (findViewCached(R.id.no_results_button) as Button).visibility = View.VISIBLE
                    (findViewCached(R.id.no_results_button) as Button).setOnClickListener { view ->
                        onChangeOrgClick(view)
                    }

                } else {
                    (findViewCached(R.id.no_results_header_title) as TextView).text = getString(R.string.no_search_results)
                    (findViewCached(R.id.no_results_message) as TextView).text = ""
                    (findViewCached(R.id.no_results_button) as Button).visibility = View.GONE
                }
            }
            // Only the layout visibility changes here; the adapter contents are left as they are.
            SearchState.SHOWING_RESULT -> {
                (findViewCached(R.id.refresh) as SwipeRefreshLayout).visibility = View.VISIBLE
                (findViewCached(R.id.errorLayout) as LinearLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Updates the page counter and the adapter from a result, so the next onLoadMore asks for the
     * right page.
     */
    private fun handleResourceState(result: Resource<*>?) {
        if (result == null) {
            return
        }
        when(result.status) {
            Status.ERROR -> {
                setRefreshing(false)
                if (viewModel.page > 0) {
                    // A failed later page keeps the loaded results and steps the page number back.
                    viewModel.page--
                    adapter.onLoadMoreComplete(emptyList<IFlexible<*>>())
                } else {
                    // Errors on the first page are shown with the same screen as an empty search.
                    viewModel.searchState.setValue(SearchState.NO_RESULT)
                }
            }
            // SUCCESS first shows the list and may then switch to NO_RESULT. For example, an empty
            // list on page 0 gives NO_RESULT. An empty list on page 2 steps page back to 1 and
            // ends the progress row with no new items.
            Status.SUCCESS -> {

                setRefreshing(false)
                viewModel.searchState.setValue(SearchState.SHOWING_RESULT)
                // Unchecked cast: the view model's result data is taken to be a list of adapter
                // items.
                val adapterItems: MutableList<IFlexible<*>>? = result.data as MutableList<IFlexible<*>>?
                if(adapterItems.isNullOrEmpty() && viewModel.page == 0) {
                    viewModel.searchState.setValue(SearchState.NO_RESULT)
                    return
                }
                if (adapterItems != null) {
                    // Every delivered item is enabled before it reaches the adapter, so the click
                    // handlers can receive it.
                    adapterItems.forEach {
                        it.isEnabled = true
                    }

                    // Page 0 replaces the whole data set, which drops results from an earlier
                    // query; later pages are appended after the progress row.
                    if(viewModel.page == 0) {
                        adapter.updateDataSet(adapterItems)
                    } else {
                        if(adapterItems.isEmpty()) {
                            viewModel.page--
                        }
                        adapter.onLoadMoreComplete(adapterItems)
                    }
                }
            }
            Status.LOADING -> {
                // Loading shows the list layout with its spinner, replacing any message screen.
                viewModel.searchState.setValue(SearchState.SHOWING_RESULT)
                setRefreshing(true)
            }
        }

    }

    /**
     * Repeating the current query does nothing. A new query resets page to 0, so the next success
     * replaces the list instead of appending to it.
     */
    fun search(query: String) {
        if (query != viewModel.query) {
            viewModel.query = query
            viewModel.page = 0
            viewModel.search(searchType)
        }
    }

    /**
     * Enabling the layout together with its spinner keeps swipe-to-refresh unusable except while a
     * request is loading.
     */
    private fun setRefreshing(refreshing: Boolean) {
        (findViewCached(R.id.refresh) as SwipeRefreshLayout).isEnabled = refreshing
        (findViewCached(R.id.refresh) as SwipeRefreshLayout).isRefreshing = refreshing
    }

    /**
     * The list is hidden first, and then a detail screen is chosen by search type. It returns
     * false when the item at the position is not the expected result model, for example the
     * progress row.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        (findViewCached(R.id.contentView) as RecyclerView).hideView()

        when(searchType) {
            SearchType.PLAYER -> {
                val item = adapter.getItem(position) as? PlayerSearch ?: return false
                val fragment = PlayerCareerFragmentBuilder()
                        .setPlayerId(item.playerId)
                        .build()
                // These transition setters exist from Lollipop on, so older devices open the
                // fragment without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Shared element and fade transitions for the opened fragment
                    fragment.setSharedElementEnterTransition(DetailsTransition())
                    fragment.setEnterTransition(Fade())
                    fragment.setExitTransition(Fade())
                    fragment.setSharedElementReturnTransition(DetailsTransition())
                }

                // The clicked row's image is the shared element, under the name "playerImage", so
                // it can carry over into the career screen.
                val vh = (findViewCached(R.id.contentView) as RecyclerView).findViewHolderForAdapterPosition(position) as PlayerSearch.ViewHolder
                val imageView = vh.playerImage

                // Configure the transaction
                (activity as? FragmentActivity)?.supportFragmentManager?.beginTransaction()
                        ?.addSharedElement(imageView, "playerImage")
                        ?.replace(R.id.fragment_box, fragment)
                        ?.addToBackStack(null)
                        ?.commit()
            }
            SearchType.TOURNAMENT -> {
                val item = adapter.getItem(position) as? TournamentSearch ?: return false

                val detailFragment = TournamentHomeFragment()
                // The tournament screen gets the tournament id in its arguments under
                // "TOURNAMENT_ID".
                detailFragment.arguments = Bundle().apply {
                    putInt("TOURNAMENT_ID", item.tournamentId)
                }
                (activity as? FragmentActivity)?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.fragment_box, detailFragment)
                        ?.addToBackStack(null)
                        ?.commit()
            }
            SearchType.TEAM -> {
                val item = adapter.getItem(position) as? TeamSearch ?: return false
                val fragment = TeamCareerFragmentBuilder()
                        .teamId(item.teamId)
                        .build()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Shared element and fade transitions for the opened fragment
                    fragment.setSharedElementEnterTransition(DetailsTransition())
                    fragment.setEnterTransition(Fade())
                    fragment.setExitTransition(Fade())
                    fragment.setSharedElementReturnTransition(DetailsTransition())
                }

                // Same flow as for players, but the team image is shared under the name
                // "userImage".
                val vh = (findViewCached(R.id.contentView) as RecyclerView).findViewHolderForAdapterPosition(position) as TeamSearch.ViewHolder
                val imageView = vh.teamImage

                // Configure the transaction
                (activity as? FragmentActivity)?.supportFragmentManager?.beginTransaction()
                        ?.addSharedElement(imageView, "userImage")
                        ?.replace(R.id.fragment_box, fragment)
                        ?.addToBackStack(null)
                        ?.commit()
            }
        }

        return true
    }

    /**
     * A long press follows a tournament or a team through the view model; for players it does
     * nothing.
     */
    override fun onItemLongClick(position: Int) {
        when(searchType) {
            SearchType.PLAYER -> {
            }
            SearchType.TOURNAMENT -> {
                val item = adapter.getItem(position) as? TournamentSearch ?: return
                viewModel.follow(SearchType.TOURNAMENT, item.tournamentId)
            }
            SearchType.TEAM -> {
                val item = adapter.getItem(position) as? TeamSearch ?: return
                viewModel.follow(SearchType.TEAM, item.teamId)
            }
        }
    }

    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        // The page counter goes up before the request, so the view model asks for the next page.
        // handleResourceState steps it back when that page fails or comes back empty.
        viewModel.page++
        viewModel.search(searchType)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun noMoreLoad(newItemsSize: Int) {

    }

    private fun onChangeOrgClick(view: View?) {
        navigator?.navigateToOrganizationChooser(activity)
    }

    /**
     * Hides the message layout; the current search state stays as it is.
     */
    private fun onRetryClick(view: View) {
        (findViewCached(R.id.errorLayout) as LinearLayout).hideView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared here so that the next onViewCreated looks up fresh views.
        clearViewCache()
    }
}
