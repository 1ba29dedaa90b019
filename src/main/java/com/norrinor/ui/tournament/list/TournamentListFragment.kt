/*
 * Shows one tournament list, followed or suggested as chosen by the fragment's arguments, as a
 * paged list with swipe-to-refresh, an empty-state placeholder and snackbar feedback.
 * onViewCreated injects the view model factory, gets the view model, then wires the adapter and
 * the refresh gesture to it. The adapter's retry, open and follow callbacks call into the view
 * model. The view model's paged list, network state, refresh state and snackbar messages come back
 * through observers. Setting the list type last is what starts loading.
 */
package com.norrinor.ui.tournament.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.NetworkState
import com.norrinor.mauedsport.R
import com.norrinor.proclub.extensions.toVisibility
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_swipe_rw.*

class TournamentListFragment : Fragment() {
    private lateinit var viewModel: TournamentListViewModel
    // Filled by the Dagger component in onViewCreated; it has to be set before the view model is
    // requested below it.
    @Inject lateinit var factory: ViewModelProvider.Factory
    private lateinit var adapter: TournamentAdapter

    private fun initAdapter() {
        val glide = Glide.with(this)
        adapter = TournamentAdapter(
                glide = glide,
                retryCallback = { viewModel.retry() },
                onClickCallback = {
                    val intent = Intent(context, FragmentActivity::class.java).apply {
                        // Tapping a tournament opens FragmentActivity with a fixed target value
                        // and the tapped tournament's id under TOURNAMENT_ID.
                        putExtra(FragmentActivity.getFragmentTargetKey(), -11400L)
                        putExtra("TOURNAMENT_ID", it)
                    }
                    startActivity(intent)
                },
                onFollowCallback = { id, name -> viewModel.followTournament(id, name) }
        )
        // rw_rw and the other underscore names are views from fragment_swipe_rw reached through
        // Kotlin synthetics, so they exist only while the fragment's view does.
        rw_rw.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TournamentListFragment.adapter
        }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // with a new view.
        viewModel.pagedList.observe(viewLifecycleOwner, this::onPagedListChanged)
        viewModel.networkState.observe(viewLifecycleOwner, this::onNetworkStateChanged)
    }

    private fun onPagedListChanged(list: PagedList<Tournament>?) {
        adapter.submitList(list)
        // The count is read right after submission, so a null or empty list shows the placeholder
        // and any items hide it.
        updateEmptyState(adapter.itemCount == 0)
    }

    private fun onNetworkStateChanged(networkState: NetworkState?) {
        adapter.setNetworkState(networkState)
    }

    private fun initRefresh() {
        viewModel.refreshState.observe(viewLifecycleOwner, this::onRefreshStateChanged)
        srl_rw.setOnRefreshListener { onRefresh() }
    }

    private fun onRefreshStateChanged(networkState: NetworkState?) {
        // Only LOADING shows the spinner; any other state, null included, hides it.
        srl_rw.isRefreshing = networkState == NetworkState.LOADING
    }

    private fun onRefresh() {
        viewModel.refresh()
    }

    private fun onSnackbarMessage(snackbarMessage: Pair<Int, Collection<Any>>?) {
        if (snackbarMessage != null && context != null) {
            val context = context
            // Joins the string resource and the first element of the collection with a space. For
            // example, gl_you_follow with listOf(name) gives the resource text followed by the
            // name. The collection needs at least one element, and String.format ignores any extra
            // ones.
            val message = String.format("%s %s", getString(snackbarMessage.first)
                    , *snackbarMessage.second.toTypedArray())
            Snackbar.make(rwLay_rw, message, Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.ok, this::onSnackbarAction)
                    .setActionTextColor(ContextCompat.getColor(context!!, R.color.green_md_500))
                    .show()
        }
    }

    private fun onSnackbarAction(view: View) {}

    private fun updateEmptyState(isEmpty: Boolean) {
        empty_rw.visibility = isEmpty.toVisibility()
        if (isEmpty) {
            Glide.with(this).load(R.drawable.img_no_events).into(emptyImg_rw)
            emptyTxt_rw.text = getString(R.string.org_no_tournaments_ph)
        } else {
            Glide.with(this).clear(emptyImg_rw)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.run {
            DaggerTournamentListComponent.builder()
                    .setAppComponent((application as NorrinorApp).appComponent)
                    .build()
                    .inject(this@TournamentListFragment)
        }
        viewModel = ViewModelProviders.of(this, factory).get(TournamentListViewModel::class.java)
        viewModel.snackbarMessage.observe(viewLifecycleOwner, this::onSnackbarMessage)
        initAdapter()
        initRefresh()
        // A missing or non-matching argument gives null, which equals the view model's starting
        // value, so no fetch is triggered.
        viewModel.listType = arguments?.getSerializable(TOURNAMENT_LIST_TYPE) as? TournamentListType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_swipe_rw, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The type travels in the arguments bundle, so a fragment recreated by the system reads
         * the same type in onViewCreated.
         */
        fun newInstance(listType: TournamentListType): TournamentListFragment {
            val fragment = TournamentListFragment()
            val bundle = Bundle()
            bundle.putSerializable(TournamentListFragment.TOURNAMENT_LIST_TYPE, listType)
            fragment.arguments = bundle
            return fragment
        }

        private const val TOURNAMENT_LIST_TYPE = "TOURNAMENT_LIST_TYPE"
    }
}
