/*
 * Shows one organization received through the launching intent, together with its tournaments and
 * a follow button. onCreate hands the organization to the view model and then observes four
 * LiveData streams. Binding the organization triggers loadTournaments. Tapping the button calls
 * addFavourite, and a successful follow emits a join prompt that opens a confirmation dialog;
 * confirming hands the id to selectTournament. The collapsing toolbar shows the organization name
 * only while the app bar is fully collapsed.
 */
package com.norrinor.organizationchooser.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norrinor.core.models.Organization
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.ui.adapters.TournamentAdapter
import com.norrinor.core.utils.DividerItemDecoration
import com.norrinor.organizationchooser.R
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_organization_detail.*

class OrganizationDetailActivity : AppCompatActivity() {
    companion object {
        /**
         * The organization travels as a Parcelable extra under the same key that onCreate reads
         * back.
         */
        fun createIntent(context: Context, organization: Organization): Intent {
            val intent = Intent(context, OrganizationDetailActivity::class.java)
            intent.putExtra("ORGANIZATION_EXTRA", organization)
            return intent
        }
    }

    private lateinit var viewmodel: OrganizationDetailViewModel

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organization_detail)
        viewmodel = ViewModelProviders.of(this).get(OrganizationDetailViewModel::class.java)
        // postValue delivers on the main thread after onCreate returns, so the organization
        // observer registered below still receives the value. When the activity is recreated, the
        // extra is posted again and the screen rebinds.
        viewmodel.organization.postValue(intent.getParcelableExtra("ORGANIZATION_EXTRA"))

        setSupportActionBar(toolbar)
        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)

        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // -1 marks the range as not yet read. It is read on the first offset callback and then
            // kept.
            private var scrollRange = -1
            // Starting at true makes the first callback that is not fully collapsed blank the
            // title.
            private var titleSet = true

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // verticalOffset runs from 0 down to minus the scroll range. Example: with a range
                // of 300 and an offset of -300, the sum is 0, so the bar is fully collapsed and
                // the name is shown.
                if (scrollRange + verticalOffset == 0) {
                    val org = viewmodel.organization.value
                    if (org != null) {
                        collapsingToolbar.title = org.name
                    }
                    titleSet = true
                } else if (titleSet) {
                    collapsingToolbar.title = " "
                    titleSet = false
                }
            }
        })

        // The pull gesture is turned off; the widget serves only as the loading spinner that
        // onTournamentsChanged drives.
        swipeRefresh.isEnabled = false

        favouriteButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_favourite), null, null, null)

        // The static header image fades in over 500 ms.
        Glide
            .with(this)
            .load(R.drawable.organization_header)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(headerImage)

        viewmodel.organization.observe(this, Observer { org ->
            bindOrganization(org)
        })
        viewmodel.tournaments.observe(this, Observer { tournaments ->
            onTournamentsChanged(tournaments)
        })
        viewmodel.favouriteResult.observe(this, Observer { result ->
            onFavouriteStatus(result)
        })
        // The join prompt carries the organization as (id, name) and is emitted after a successful
        // follow.
        viewmodel.joinPrompt.observe(this, Observer { data ->
            showConfirmDialog(data)
        })

        favouriteButton.setOnClickListener {
            onFavouriteClicked(it)
        }
    }

    // LOADING and SUCCESS both hide the button, so it cannot be tapped again while a request is
    // pending or after it succeeds. ERROR shows the button again and the message in a toast. A
    // null resource is ignored.
    private fun onFavouriteStatus(resource: Resource<*>?) {
        resource?.let {
            when (it.status) {
                Status.SUCCESS -> {
                    favouriteButton.visibility = View.INVISIBLE
                }
                Status.LOADING -> {
                    favouriteButton.visibility = View.INVISIBLE
                }
                Status.ERROR -> {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                    favouriteButton.visibility = View.VISIBLE
                }
            }
        }
    }

    // Empty city or organizer strings hide their views rather than showing blank rows, and an
    // organization that is already followed has no follow button. Each bind calls loadTournaments,
    // which only fetches when no non-empty list is held.
    private fun bindOrganization(organization: Organization?) {
        organization?.let {
            Glide.with(this)
                .load(organization.photo)
                .into(organizationLogo)
            organizationName.text = organization.name
            organizationCity.visibility = if (organization.city.isEmpty()) View.GONE else View.VISIBLE
            organizationCity.text = organization.city
            organizationOrganizer.visibility =
                if (organization.organizerName.isEmpty()) View.GONE else View.VISIBLE
            // The organizer text is set even when its view is hidden, so it is harmless for empty
            // names.
            organizationOrganizer.text = getString(R.string.organizer) + ": " + organization.organizerName
            favouriteButton.visibility = if (organization.isFollowed) View.INVISIBLE else View.VISIBLE
            viewmodel.loadTournaments()
        }
    }

    // The pair's second value, the organization name, is quoted inside the message, followed by a
    // blank line and the note.
    private fun showConfirmDialog(data: Pair<Int, String>?) {
        data?.let {
            AlertDialog.Builder(this)
                .setTitle(R.string.favourite_dialog_title)
                .setMessage(getString(R.string.favourite_dialog_message, "\"" + data.second + "\"")
                        + "\n\n"
                        + getString(R.string.favourite_dialog_note)
                )
                .setPositiveButton(R.string.favourite_dialog_confirm) { dialog, which -> onConfirmClicked(data, dialog, which) }
                .setNegativeButton(android.R.string.cancel) { dialog, which -> onCancelClicked(dialog, which) }
                .show()
        }
    }

    // Passes the id from the prompt to selectTournament, which stores it in the app state and
    // navigates to the splash screen.
    private fun onConfirmClicked(data: Pair<Int, String>, dialog: DialogInterface, btn: Int) {
        viewmodel.selectTournament(this, data.first)
    }

    private fun onCancelClicked(dialog: DialogInterface, btn: Int) {
        dialog.dismiss()
    }

    private fun onFavouriteClicked(view: View) {
        viewmodel.addFavourite()
    }

    // A null resource is ignored. A SUCCESS with null data is shown as the empty state, the same
    // as an empty list.
    private fun onTournamentsChanged(resource: Resource<List<Tournament>>?) {
        resource?.let {
            when (it.status) {
                Status.SUCCESS -> {
                    if (it.data == null) {
                        setEmptyState(true)
                        swipeRefresh.isRefreshing = false
                        return
                    }
                    it.data?.let { list ->
                        setEmptyState(list.isEmpty())
                        // Set the list
                        swipeRefresh.isRefreshing = false
                        // Every success rebuilds the layout manager and adapter from the new list; the
                        // divider is added once.
                        tournamentList.run {
                            layoutManager = LinearLayoutManager(tournamentList.context)
                            if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(tournamentList.context))
                            setHasFixedSize(true)
                            adapter = TournamentAdapter(list)
                        }
                    }
                }
                // LOADING only starts the spinner and leaves any list already shown in place.
                Status.LOADING -> {
                    swipeRefresh.isRefreshing = true
                }
                Status.ERROR -> {
                    swipeRefresh.isRefreshing = false
                    setEmptyState(true)
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun setEmptyState(isEmpty: Boolean) {
    }

    // The toolbar's up arrow closes the screen, and the item is still passed to super.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }
}
