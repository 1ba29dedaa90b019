/*
 * Hosts the tournament list screen. It injects AppState and sets up the toolbar with the selected
 * organization's name as subtitle. It also wires the add button to open FragmentActivity and fills
 * the pager, choosing tab visibility and a pager argument by flavor.
 */
package com.norrinor.ui.tournament.list

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.core.utils.AppState
import com.norrinor.extensions.isNorrinorFlavor
import com.norrinor.mauedsport.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_tournament_list.*

class TournamentListActivity : AppCompatActivity() {

    @Inject lateinit var appState: AppState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as NorrinorApp).appComponent.let {
            // Injection must run before appState is read below, since it is lateinit and reading
            // it unset throws.
            DaggerTournamentListComponent.builder()
                .setAppComponent(it)
                .build()
                .inject(this)
        }

        setContentView(R.layout.activity_tournament_list)

        setSupportActionBar(toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = getString(R.string.drawer_tournaments)
            // The subtitle is null when there is no selected organization or it has no name.
            actionBar.subtitle = appState.selectedOrganization?.name
        }

        add_tournament.setOnClickListener {
            val intent = Intent(this, FragmentActivity::class.java)
            // destination screen id read by FragmentActivity
            intent.putExtra(FragmentActivity.getFragmentTargetKey(), -10200L)
            startActivity(intent)
        }

        // The third argument is true in every flavor except norrinor.
        pager.adapter = TournamentListPagerAdapter(this, supportFragmentManager, !isNorrinorFlavor)

        // Tabs are shown only in the norrinor flavor.
        tabs.visibility = if (isNorrinorFlavor) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this activity, and the super call still runs for every item.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
