/*
 * Screen for searching organizations and choosing favourites. Text typed into the search box
 * reaches the view model after a 400 ms pause: queries longer than two characters run a search,
 * and shorter ones switch to the favourites list. The view model publishes organizations, screen
 * state, snackbar messages, a loading flag and the organization picked to join as LiveData, and
 * onCreate routes each one to its own private render helper. Adapter row clicks and like toggles
 * call back into the view model and patch the adapter's follow flags directly. Injection and the
 * view model must be set up in onCreate before any of these callbacks run, and the text
 * subscription exists only between onResume and onPause.
 */
package com.norrinor.organizationchooser.search

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.login.hideKeyboard
import com.norrinor.core.models.Organization
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.utils.DividerItemDecoration
import com.norrinor.organizationchooser.R
import com.norrinor.organizationchooser.detail.OrganizationDetailActivity
import com.norrinor.organizationchooser.di.DaggerOrganizationChooserComponent
import com.norrinor.organizationchooser.items.OrganizationAdapter
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel.State
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding.widget.RxTextView
import kotlin.Pair
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class OrganizationSearchActivity : AppCompatActivity() {
    @Inject
    lateinit var navigator: Navigator
    /**
     * Assigned in onCreate before any observer or adapter callback can fire, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: OrganizationSearchViewModel
    private lateinit var adapter: OrganizationAdapter
    /**
     * Built when the activity object is constructed, before onCreate, and attached to the list in
     * onCreate.
     */
    private val layoutManager = LinearLayoutManager(this)
    /**
     * Non-null only between onResume and onPause, while the search box is being watched.
     */
    private var textChanges: Subscription? = null
    /**
     * Lazy, so the dialog is built on the first show or dismiss, even if that first call is a
     * dismiss.
     */
    private val blockingLoader: ProgressDialog by lazy {
        ProgressDialog(this).apply {
            isIndeterminate = true
        }
    }

    /**
     * The pair holds a string resource id and its format arguments, which are spread into
     * getString. For example, Pair(id, listOf(3)) becomes getString(id, 3). A null pair shows
     * nothing.
     */
    private fun showMessage(activitiy: OrganizationSearchActivity, pair: Pair<Int, Collection<Any>>?) {
        pair?.let {
            Snackbar.make(
                activitiy.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                activitiy.getString(it.first, *it.second.toTypedArray()),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * A null flag counts as not loading and dismisses the dialog.
     */
    private fun toggleLoading(activity: OrganizationSearchActivity, loading: Boolean?) {
        if (loading == true) {
            activity.blockingLoader.show()
        } else {
            activity.blockingLoader.dismiss()
        }
    }

    /**
     * The pair holds the organization id, passed to openOrganization on confirm, and its name,
     * which is quoted in the message with the join note after a blank line. The positive button
     * relies on AlertDialog's default dismiss after a click.
     */
    private fun showJoinConfirmDialog(activity: OrganizationSearchActivity, organization: Pair<Int, String>?) {
        organization?.let {
            AlertDialog.Builder(activity)
                .setTitle(R.string.join_dialog_title)
                .setMessage(
                    activity.getString(R.string.join_dialog_message, "\"${it.second}\"") + "\n\n" +
                            activity.getString(R.string.join_dialog_note)
                )
                .setPositiveButton(R.string.join_confirm, { dialog, _ ->
                    activity.viewModel.openOrganization(activity, it.first)
                })
                .setNeutralButton(android.R.string.cancel, { dialog, _ ->
                    dialog.dismiss()
                })
                .show()
        }
    }

    /**
     * While resumed, clearing the text emits through the text-change subscription, which then
     * switches to MANAGE and loads favourites after the debounce.
     */
    private fun clearSearchText(activity: OrganizationSearchActivity, v: View?) {
        activity.findViewById<EditText>(R.id.searchInput).setText("")
    }

    /**
     * Leaves for the splash screen only when appState already holds at least one organization.
     * Otherwise it shows a snackbar and stays open.
     */
    private fun onDoneClicked(activity: OrganizationSearchActivity, v: View?) {
        if (activity.viewModel.appState.organizations.isNotEmpty()) {
            activity.navigator.navigateToSplashScreen(activity)
            activity.finish()
        } else {
            Snackbar.make(
                activity.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                R.string.error_no_favourites,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * LOADING only turns the spinner on. SUCCESS with non-empty data shows the list, while null or
     * empty data shows the empty state and clears the adapter. ERROR shows the empty state but
     * leaves the adapter's old items in place.
     */
    private fun renderOrganizations(activity: OrganizationSearchActivity, organizations: Resource<List<Organization>>?) {
        organizations?.run {
            when (status) {
                Status.LOADING -> {
                    activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                }
                Status.SUCCESS -> {
                    activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    val items = data
                    if (items != null && items.isNotEmpty()) {
                        activity.showEmptyState(false)
                        activity.adapter.updateItems(items)
                    } else {
                        activity.showEmptyState(true)
                        activity.adapter.updateItems(emptyList())
                    }
                }
                Status.ERROR -> {
                    activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    activity.showEmptyState(true)
                }
            }
        }
    }

    /**
     * SETUP shows the done button, hides the up arrow and puts the setup message in infoText.
     * MANAGE hides the button, and SEARCH changes nothing. showEmptyState later overwrites
     * infoText, so the setup message lasts only until the next empty render.
     */
    private fun applyState(activity: OrganizationSearchActivity, state: State?) {
        state?.run {
            when (this) {
                State.SETUP -> {
                    val fab = activity.findViewById<FloatingActionButton>(R.id.doneButton)
                    fab.visibility = View.VISIBLE
                    activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    activity.findViewById<TextView>(R.id.infoText).text = activity.getString(R.string.setup_message)
                }
                State.MANAGE -> {
                    val fab = activity.findViewById<FloatingActionButton>(R.id.doneButton)
                    fab.visibility = View.GONE
                }
                State.SEARCH -> {}
            }
        }
    }

    /**
     * "abc" (length 3) sets SEARCH and searches, while "ab" or an empty box sets MANAGE and
     * reloads favourites. The state is set before the request starts.
     */
    private fun onSearchTextChanged(activity: OrganizationSearchActivity, event: CharSequence) {
        if (event.length > 2) { //Min length of search query.
            activity.viewModel.state.value = State.SEARCH
            activity.viewModel.searchOrganizations(event.toString())
        } else {
            activity.viewModel.state.value = State.MANAGE
            activity.viewModel.loadFavourites()
        }
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
    }

    /**
     * Always replaces infoText with the no-results message. When b is true the message shows and
     * the list becomes INVISIBLE, keeping its layout space. When b is false the message is GONE
     * and the list is visible.
     */
    private fun showEmptyState(b: Boolean) {
        findViewById<TextView>(R.id.infoText).text = getString(R.string.no_organizations_found)
        findViewById<TextView>(R.id.infoText).visibility = if (b) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.organizationsList).visibility = if (b) View.INVISIBLE else View.VISIBLE
    }

    /**
     * OK handler of the last-favourite dialog. It restores the adapter's followed flag and, if the
     * row is on screen, its liked icon. A row scrolled off screen has no view holder, so only the
     * adapter flag changes.
     */
    private fun keepSelected(activity: OrganizationSearchActivity, i: Int, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.adapter.updateFollowState(i, true)
        val holder = activity.findViewById<RecyclerView>(R.id.organizationsList)
            .findViewHolderForAdapterPosition(activity.adapter.indexOfOrganization(i))
        if (holder is OrganizationAdapter.ViewHolder) {
            holder.setLiked(true)
        }
    }

    /**
     * Confirmed unlike: the favourite is dropped in the view model first, then the row is marked
     * as not followed.
     */
    private fun removeOrganization(activity: OrganizationSearchActivity, i: Int, dialog: DialogInterface, which: Int) {
        activity.viewModel.removeFavourite(i) //completely just remove the favourite from here.
        activity.adapter.updateFollowState(i, false)
        dialog.dismiss()
    }

    /**
     * Cancel handler of the remove dialog. It undoes the unlike in the same way as keepSelected.
     */
    private fun keepSelectedOnCancel(activity: OrganizationSearchActivity, i: Int, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.adapter.updateFollowState(i, true)
        val holder = activity.findViewById<RecyclerView>(R.id.organizationsList)
            .findViewHolderForAdapterPosition(activity.adapter.indexOfOrganization(i))
        if (holder is OrganizationAdapter.ViewHolder) {
            holder.setLiked(true)
        }
    }

    /**
     * Order matters: the layout must exist before the findViewById calls, and injection must run
     * before navigator is used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organization_search)
        DaggerOrganizationChooserComponent.builder()
            .commonComponent(CommonInjector.commonComponent)
            .build()
            .injectSearchActivity(this)
        viewModel = ViewModelProviders.of(this).get(OrganizationSearchViewModel::class.java)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = getString(R.string.search_organizations_title)
        }
        // The first callback handles a row tap. In MANAGE, a followed organization opens directly,
        // and every other case opens the detail screen. The second callback receives the
        // organization id and the new liked value.
        adapter = OrganizationAdapter(
            { org ->
                if (viewModel.state.value == State.MANAGE && org.isFollowed) {
                    viewModel.openOrganization(this, org.id)
                } else {
                    startActivity(OrganizationDetailActivity.createIntent(this, org))
                }
            },
            { i, liked ->
                if (liked) {
                    viewModel.addFavourite(i)
                    adapter.updateFollowState(i, true)
                } else if (viewModel.appState.organizations.size == 1) {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.last_favourite_message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, { dialog, which ->
                            keepSelected(this, i, dialog, which)
                        })
                        .show()
                    // The adapter flag is restored right away, before the dialog is answered.
                    adapter.updateFollowState(i, true)
                } else {
                    // Any other unlike asks for confirmation. The follow flag changes only when
                    // one of the buttons is pressed.
                    AlertDialog.Builder(this)
                        .setMessage(R.string.remove_favourite_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.remove, { dialog, which ->
                            removeOrganization(this, i, dialog, which)
                        })
                        .setNegativeButton(android.R.string.cancel, { dialog, which ->
                            keepSelectedOnCancel(this, i, dialog, which)
                        })
                        .show()
                }
            }
        )
        findViewById<RecyclerView>(R.id.organizationsList).apply {
            layoutManager = this@OrganizationSearchActivity.layoutManager
            setHasFixedSize(true)
            adapter = this@OrganizationSearchActivity.adapter
            addItemDecoration(DividerItemDecoration(context))
        }
        // Pull-to-refresh is switched off, so the spinner appears only when renderOrganizations
        // sets it.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        findViewById<ImageView>(R.id.clearSearchButton).setOnClickListener {
            clearSearchText(activity = this, v = it)
        }
        findViewById<FloatingActionButton>(R.id.doneButton).setOnClickListener {
            onDoneClicked(activity = this, v = it)
        }
        // Observers are tied to this activity's lifecycle, so updates arrive only while it is
        // started and stop when it is destroyed.
        viewModel.organizations.observe(this, Observer { renderOrganizations(activity = this, organizations = it) })
        viewModel.state.observe(this, Observer { applyState(activity = this, state = it) })
        viewModel.snackbarMessage.observe(this, Observer { showMessage(activitiy = this, pair = it) })
        viewModel.loading.observe(this, Observer { toggleLoading(activity = this, loading = it) })
        viewModel.selectedOrganization.observe(this, Observer { showJoinConfirmDialog(activity = this, organization = it) })
    }

    /**
     * The toolbar up arrow hides the keyboard and closes the screen. super is still called and its
     * result returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hideKeyboard()
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stops watching the text so no search or favourites load starts while the screen is paused.
     */
    override fun onPause() {
        textChanges?.unsubscribe()
        textChanges = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // textChanges emits the current text as soon as it subscribes, so every resume runs a
        // search or a favourites load at once. Debounce waits for a 400 ms pause in typing, and
        // observeOn brings results back to the main thread because debounce delivers them on
        // another scheduler. The previous resume's subscription is dropped first.
        textChanges?.unsubscribe()
        textChanges = RxTextView.textChanges(findViewById<EditText>(R.id.searchInput))
            .debounce(400, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSearchTextChanged(activity = this, event = it)
            }, {
                logError(it)
            })
        // Runs on every resume, after the text subscription is in place.
        viewModel.refreshFavourites()
    }
}
