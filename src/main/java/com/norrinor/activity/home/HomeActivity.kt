/*
 * Runs the home screen: it checks the session, shows a StreamFragment for the selected
 * organization, and builds a navigation drawer with an account header. onCreate sends the user to
 * the splash screen when the token, the user or the organization list is missing; otherwise it
 * observes the view model's actions and builds the drawer. SHOW_ORG_CONTENT inserts
 * organization-specific drawer entries and swaps in the stream. onResume checks the token again,
 * loads organization info when it has been cleared, rebuilds the header profiles and consumes any
 * notification extra. Switching organization clears organizationInfo and calls recreate(); the
 * fromChangeOrg flag survives through the saved state so the new instance reopens the drawer.
 */
package com.norrinor.activity.home

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norrinor.activity.FragmentActivity
import com.norrinor.application.NorrinorApp
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.IdTitle
import com.norrinor.core.models.Match
import com.norrinor.core.models.News
import com.norrinor.core.models.Suggestion
import com.norrinor.core.models.SuggestionTypes
import com.norrinor.core.models.User
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.TooltipManager
import com.norrinor.extensions.isNorrinorFlavor
import com.norrinor.mauedsport.R
import com.norrinor.network.resultModels.notification.Notification
import com.norrinor.stream.StreamFragment
import com.norrinor.stream.listeners.PostActionListener
import com.norrinor.ui.committee.CommitteeChoiceDialog
import com.norrinor.ui.tournament.list.TournamentListActivity
import com.mikepenz.itemanimators.AlphaCrossFadeAnimator
import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem
import com.mikepenz.materialdrawer.model.SectionDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import it.sephiroth.android.library.tooltip.Tooltip
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_home.*
import org.parceler.Parcels

/**
 * Identifiers for drawer items, header profiles and FragmentActivity target codes.
 * ID_MATCH_DETAIL, ID_PLAYER_PROFILE and ID_TOURNAMENT_DETAIL are only passed as fragment keys and
 * never become drawer items.
 */
private const val ID_MANAGE_ORGANIZATIONS = -10000L
private const val ID_NEWSFEED = -10100L
private const val ID_SEARCH = -10200L
private const val ID_TOURNAMENTS = -10300L
private const val ID_PLAYER_CAREER = -10400L
private const val ID_TEAM = -10500L
private const val ID_MATCH_MANAGEMENT = -10600L
private const val ID_SETTINGS = -10700L
private const val ID_LOGOUT = -10800L
private const val ID_MATCH_DETAIL = -10900L
private const val ID_DRAWER_ITEMS_END_DIVIDER = -11000L
private const val ID_PLAYER_PROFILE = -11100L
private const val ID_INFO = -11200L
private const val ID_TOURNAMENT_DETAIL = -11300L
private const val ID_ADMIN_DIVIDER = -1200L
private const val ID_RESET_TOOLTIPS = -70000L

/**
 * Implements PostActionListener so clicks on stream items are routed to the same navigation used
 * by drawer entries and notifications.
 */
class HomeActivity : AppCompatActivity(), PostActionListener {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var appState: AppState

    private lateinit var viewModel: HomeActivityViewModel

    private var drawer: Drawer? = null
    private var accountHeader: AccountHeader? = null

    /**
     * Set to true just before recreate() on an organization switch. onSaveInstanceState stores it
     * under "FROM_CHANGE_ORG", and the recreated instance uses that saved value to reopen the
     * drawer.
     */
    private var fromChangeOrg = false

    /**
     * Must run before navigator or appState are read, which is why onCreate calls it right after
     * super.onCreate and before anything else.
     */
    fun injectDependencies() {
        (application as NorrinorApp).appComponent.injectHomeActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        setContentView(R.layout.activity_home)

        // Request notification permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }

        // ViewModelProviders scopes the view model to this activity, so the instance is kept
        // across configuration changes.
        viewModel = ViewModelProviders.of(this).get(HomeActivityViewModel::class.java)

        // If any of the three checks fails, the activity finishes and goes to the splash screen.
        // The early return also skips setupDrawer, which dereferences currentUser with !!.
        if (!viewModel.appState.hasToken() || viewModel.appState.currentUser == null || viewModel.appState.organizations.isEmpty()) {
            navigator.navigateToSplashScreen(this)
            finish()
            return
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(viewModel.getCurrentOrganization().name)

        // Each action is handled on the main thread, within this activity's lifecycle.
        viewModel.actions.observe(this, Observer {
            when (it) {

                HomeActivityActions.SHOW_ORG_CONTENT -> {
                    // updateDrawerItems returns early while the drawer, organizationInfo or
                    // currentUser is null, so organization entries appear only after organization
                    // info has been stored in appState.
                    updateDrawerItems()

                    val ft = supportFragmentManager.beginTransaction()
                    val streamFragment = StreamFragment()
                    streamFragment.setArguments(Bundle().apply {
                        // Defaults to true when organizationInfo is null or its showNews is null.
                        putBoolean("SHOW_NEWS", (appState.organizationInfo?.showNews
                                ?: true))
                    })
                    // replace removes whatever fragment already sits in fragment_box, so repeated
                    // SHOW_ORG_CONTENT events do not stack streams.
                    ft.replace(R.id.fragment_box, streamFragment)
                            .commit()
                }
                HomeActivityActions.SHOW_COMMITTEE_DIALOG -> {
                    showCommitteeDialog()
                }
                HomeActivityActions.GOTO_SPLASH -> {
                    navigator.navigateToSplashScreen(this)
                    finish()
                }
            }
        })

        // Builds the drawer after the observer is registered. updateDrawerItems depends on the
        // drawer field that this call sets.
        setupDrawer()
    }

    private fun setupDrawer() {

        val currentOrg = viewModel.getCurrentOrganization().name
        val currentUser = appState.currentUser!!

        val headerBuilder = AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.bgdrawer)
                .withSelectionFirstLine(currentUser.name)
                .withSelectionSecondLine(if (isNorrinorFlavor) currentOrg else "")

        if (isNorrinorFlavor) {
            // The manage entry opens the organization chooser. Picking the organization that is
            // already selected returns true so the header list stays open. Any other profile's
            // identifier becomes the new selectedOrgId.
            headerBuilder.withOnAccountHeaderListener { _, profile, _ ->
                if (profile.identifier == ID_MANAGE_ORGANIZATIONS) {
                    navigator.navigateToOrganizationChooser(this)
                    return@withOnAccountHeaderListener false
                } else if (appState.selectedOrgId == profile.identifier.toInt()) {
                    // keep header opened because same organization
                    return@withOnAccountHeaderListener true
                }
                // Profiles are created in updateAccountHeader with the organization id widened to
                // Long, so toInt recovers it: org id 42 becomes profile 42L, then selectedOrgId
                // 42.
                appState.selectedOrgId = profile.identifier.toInt()

                // Clear organization info so it will be loaded again for the new organization
                appState.organizationInfo = null
                // Must be set before recreate(), because recreate() triggers onSaveInstanceState,
                // which writes this flag.
                fromChangeOrg = true

                // Recreate activity to build again the stuff
                recreate()
                false
            }
        } else {
            // Without isNorrinorFlavor, the header cannot expand into a profile list.
            headerBuilder.withSelectionListEnabled(false)
        }

        accountHeader = headerBuilder.build()
        accountHeader?.getView()?.apply {
            // Only acts in the Norrinor flavor. It also calls disableShow for the
            // CHANGE_ORGANIZATION tooltip.
            findViewById<View>(R.id.material_drawer_account_header)?.setOnClickListener {
                if (isNorrinorFlavor) {
                    accountHeader?.toggleSelectionList(this@HomeActivity)
                    TooltipManager.TooltipType.CHANGE_ORGANIZATION.disableShow()
                }
            }
        }

        // Only the newsfeed entry is selectable. Every other base entry opens another screen and
        // leaves the newsfeed highlight in place.
        val drawerItems = mutableListOf<IDrawerItem<*, *>>(
                PrimaryDrawerItem().withName(R.string.drawer_newsfeed).withIcon(R.drawable.ic_action_newsfeed).withIdentifier(ID_NEWSFEED),
                PrimaryDrawerItem().withName(R.string.mc_search).withIcon(R.drawable.ic_action_search).withSelectable(false).withIdentifier(ID_SEARCH),
                PrimaryDrawerItem().withName(R.string.drawer_tournaments).withIcon(R.drawable.ic_action_tournament).withSelectable(false).withIdentifier(ID_TOURNAMENTS)
        )
        // Organization-specific entries are inserted later, after the tournaments position and
        // therefore ahead of this divider.
        drawerItems.add(DividerDrawerItem().withIdentifier(ID_DRAWER_ITEMS_END_DIVIDER))
        drawerItems.add(PrimaryDrawerItem().withName(R.string.drawer_settings).withIcon(R.drawable.ic_action_settings).withSelectable(false).withIdentifier(ID_SETTINGS))
        drawerItems.add(PrimaryDrawerItem().withName(R.string.mc_info).withIcon(R.drawable.ic_about_drawer).withSelectable(false).withIdentifier(ID_INFO))
        drawerItems.add(PrimaryDrawerItem().withName(R.string.reset_tooltips).withSelectable(false).withIdentifier(ID_RESET_TOOLTIPS))
        drawerItems.add(PrimaryDrawerItem().withName(R.string.drawer_logout).withIcon(R.drawable.ic_action_logout).withSelectable(false).withIdentifier(ID_LOGOUT))

        // withHasStableIds(true) makes the adapter use item identifiers as stable ids.
        val drawerBuilder = DrawerBuilder().withActivity(this).withCloseOnClick(true).withHasStableIds(true).withItemAnimator(AlphaCrossFadeAnimator())
                .addDrawerItems(*drawerItems.toTypedArray())
                .withOnDrawerItemClickListener { _, _, drawerItem ->
                    handleDrawerItem(drawerItem.identifier)
                    val tag = drawerItem.getTag()
                    // Title entries added by updateDrawerItems carry their IdTitle as a tag, and
                    // its id selects the page. Returning false keeps the default click handling,
                    // including close-on-click.
                    if (tag is IdTitle) {
                        navigator.navigateToPage(this, tag.id)
                    }
                    false
                }
                .withOnDrawerListener(object : Drawer.OnDrawerListener {
                    override fun onDrawerOpened(drawerView: View) {
                        // Called on every opening; TooltipManager decides whether the
                        // CHANGE_ORGANIZATION tooltip is still due.
                        if (isNorrinorFlavor) showChangeOrganizationTooltip(drawerView)
                    }

                    override fun onDrawerClosed(drawerView: View) {

                    }

                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

                    }

                })
        accountHeader?.let { drawerBuilder.withAccountHeader(it) }
        // The synthetic toolbar reference is null-checked before it is attached to the drawer.
        if (toolbar != null) {
            drawerBuilder.withToolbar(toolbar)
        }
        drawer = drawerBuilder.build()
    }

    private fun showChangeOrganizationTooltip(drawerView: View) {
        // Anchors the tooltip above the account header's text section inside the drawer view that
        // was just opened.
        TooltipManager.show(
                TooltipManager.TooltipType.CHANGE_ORGANIZATION,
                this,
                drawerView.findViewById(R.id.material_drawer_account_header_text_section),
                Tooltip.Gravity.TOP,
                "",
                R.string.tooltip_change_organization,
                false)
    }

    private fun showCommitteeDialog() {
        // The dialog is created for the currently selected organization id and shown under a fixed
        // fragment tag.
        CommitteeChoiceDialog.newInstance(appState.selectedOrgId).show(supportFragmentManager, "committee_choice_dialog")
    }

    override fun onResume() {
        super.onResume()

        // The token is checked on every resume, so a session cleared while this screen was in the
        // background sends the user back to the splash screen.
        if (!appState.hasToken()) {
            navigator.navigateToSplashScreen(this)
            finish()
            return
        }
        // Organization info is reloaded only when it is null, for example after an organization
        // switch cleared it, so ordinary resumes do not refetch it.
        if (appState.hasToken() && appState.currentUser != null && appState.organizationInfo == null) {
            viewModel.loadOrganizationInfo()
        }

        // Rebuilt on every resume so changes to appState.organizations show up in the header.
        updateAccountHeader()
        // Reads the activity's current intent, the one it was started with.
        handleIntent()
    }

    private fun handleIntent() {
        if (intent == null) return

        // When the intent has no notification extra, the elvis return ends handling here.
        val notification: Notification = Parcels.unwrap(intent.getParcelableExtra(Notification.parcelKey))
                ?: return
        handleNotification(notification)

        // Removing the extra after handling stops a later onResume from repeating the same
        // navigation.
        intent.removeExtra(Notification.parcelKey)
    }

    private fun handleNotification(notification: Notification) {
        // In the Norrinor flavor, a notification with organizationId 0 is ignored.
        if(isNorrinorFlavor && notification.organizationId == 0) return
        val entityId = notification.entityId
        // NEWS and ALBUM go through the navigator. MATCH and STATEMENT open FragmentActivity with
        // a detail target code and the entity id. Any other action is ignored.
        when (notification.action) {
            Notification.Companion.Action.NEWS -> navigator.navigateToNews(this, entityId)
            Notification.Companion.Action.ALBUM -> navigator.navigateToGallery(this, entityId)
            Notification.Companion.Action.MATCH -> {
                val it = Intent(this, FragmentActivity::class.java)
                it.putExtra(FragmentActivity.getFragmentTargetKey(), ID_MATCH_DETAIL)
                it.putExtra("MATCH_ID", notification.entityId)
                startActivity(it)
            }
            Notification.Companion.Action.STATEMENT -> {
                val it = Intent(this, FragmentActivity::class.java)
                it.putExtra(FragmentActivity.getFragmentTargetKey(), ID_TOURNAMENT_DETAIL)
                it.putExtra("TOURNAMENT_ID", notification.entityId)
                // Points the tournament screen at its statement page rather than its default page.
                it.putExtra("LOAD_PAGE", "statement")
                startActivity(it)
            }
            else -> {
            }
        }
    }

    /**
     * In the Norrinor flavor, each organization becomes a profile identified by its id. The "manage
     * organizations" entry is inserted at index 0 so it comes first.
     */
    private fun updateAccountHeader() {
        if (isNorrinorFlavor) {
            val organizations = appState.organizations

            val organizationInfo = viewModel.getCurrentOrganization()

            val profiles = ArrayList<IProfile<*>>()
            // Only the profile whose id equals the current organization's id is selectable.
            // Example: with organizations 3 and 7 and current organization 7, only profile 7L is
            // selectable.
            organizations.map {
                ProfileDrawerItem().withName(it.name).withTypeface(Typeface.DEFAULT_BOLD)
                        .withIcon(it.photo)
                        .withSelectable(it.id == organizationInfo.id)
                        .withIdentifier(it.id.toLong())
            }
                    .toCollection(profiles)

            val item = ProfileSettingDrawerItem().withName(R.string.manage_organizations).withIcon(R.drawable.ic_action_settings).withIconTinted(false).withIdentifier(ID_MANAGE_ORGANIZATIONS)
            profiles.add(0, item)
            accountHeader?.setProfiles(profiles)

        } else {
            // Outside isNorrinorFlavor, the header holds a single profile showing the user's
            // avatar; currentUser must be non-null here.
            accountHeader?.apply {
                setProfiles(arrayListOf<IProfile<*>>(ProfileSettingDrawerItem()
                        .withIcon(appState.currentUser!!.avatarUrl)
                        .withIconTinted(false)))
            }
        }
    }

    private fun updateDrawerItems() {
        val drawer = this.drawer ?: return
        val organizationInfo = appState.organizationInfo ?: return
        val currentUser = appState.currentUser ?: return

        // Organization specific items are inserted right after the tournaments entry
        var current = drawer.getPosition(ID_TOURNAMENTS)

        // Adds the career entry only when the organization info carries a positive playerId.
        if (organizationInfo.playerId > 0) {
            val item = PrimaryDrawerItem()
                    .withName(R.string.my_career)
                    .withIcon(R.drawable.ic_action_player)
                    .withSelectable(false)
                    .withIdentifier(ID_PLAYER_CAREER)

            // Pre-incrementing current places each insert right after the previous one. Example:
            // with tournaments at position 3, career goes to 4, the divider to 5 and the first
            // title to 6.
            drawer.addItemAtPosition(item, ++current)
        }

        // The divider separating the title pages is added only when at least one IdTitle exists.
        if (appState.idTitles.isNotEmpty()) {
            drawer.addItemAtPosition(DividerDrawerItem(), ++current)
        }
        appState.idTitles.forEach { idTitle ->
            val item = PrimaryDrawerItem()
                    .withName(idTitle.title)
                    .withTag(idTitle)
                    .withSelectable(false)
            drawer.addItemAtPosition(item, ++current)
        }

        // The admin section heading appears only when the user holds at least one of these two
        // permissions, and each entry under it requires its own permission.
        val canManageTeam = currentUser.hasPermission(User.UserPermissions.MANAGE_TEAM)
        val canViewMatches = currentUser.hasPermission(User.UserPermissions.NEXT_MATCHES)

        if (canManageTeam || canViewMatches) {
            drawer.addItemAtPosition(SectionDrawerItem().withName(R.string.admin).withIdentifier(ID_ADMIN_DIVIDER), ++current)

            if (canManageTeam) {
                drawer.addItemAtPosition(PrimaryDrawerItem().withName(R.string.tt_team).withIcon(R.drawable.ic_action_team).withSelectable(false).withIdentifier(ID_TEAM), ++current)
            }
            if (canViewMatches) {
                drawer.addItemAtPosition(PrimaryDrawerItem().withName(R.string.drawer_matches).withIcon(R.drawable.ic_action_matches).withSelectable(false).withIdentifier(ID_MATCH_MANAGEMENT), ++current)
            }
        }
    }

    /**
     * Tournaments opens its own activity. The listed ids open FragmentActivity keyed by the id.
     * Identifiers not listed, such as the newsfeed, do nothing here.
     */
    private fun handleDrawerItem(identifier: Long) {
        when (identifier) {
            ID_TOURNAMENTS -> startActivity(Intent(this, TournamentListActivity::class.java))
            // The drawer identifier itself is the target code, so FragmentActivity selects its
            // screen by these constants.
            ID_SEARCH, ID_PLAYER_CAREER, ID_INFO, ID_TEAM, ID_MATCH_MANAGEMENT, ID_SETTINGS -> {
                // navigate to dedicated page
                val i = Intent(this, FragmentActivity::class.java)
                i.putExtra(FragmentActivity.getFragmentTargetKey(), identifier)
                startActivity(i)
            }
            ID_LOGOUT -> {
                AlertDialog.Builder(this).setMessage(R.string.mc_exit_msg)
                        .setPositiveButton(R.string.mc_exit) { dialog, _ ->
                            dialog.dismiss()
                            // Logout runs only after the user confirms; the screen then goes to
                            // the splash screen and finishes.
                            appState.logout()
                            navigator.navigateToSplashScreen(this)
                            finish()
                        }.setNegativeButton(R.string.mc_no) { dialog, _ ->
                            dialog.dismiss()
                        }.create().show()
            }
            ID_RESET_TOOLTIPS -> {
                // Clears the stored show counts so every tooltip type can appear again.
                TooltipManager.resetAllShowCounts()
                Toast.makeText(this, "Tooltip Reset", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the flag is part of the bundle that the recreated instance
        // receives.
        outState.putBoolean("FROM_CHANGE_ORG", fromChangeOrg)

        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

        // Clears the flag and opens the drawer 1000 ms later, using a Handler on the current
        // thread's looper.
        if (savedInstanceState.getBoolean("FROM_CHANGE_ORG", false)) {
            fromChangeOrg = false
            Handler().postDelayed({
                drawer?.openDrawer()
            }, 1000)
        }

        super.onRestoreInstanceState(savedInstanceState)
    }

    public override fun onNewsClick(news: News) {
        navigator.navigateToNews(this, news.id)
    }

    /**
     * Uses the same target code and MATCH_ID extra as a MATCH notification.
     */
    public override fun onMatchClick(match: Match) {
        val it = Intent(this, FragmentActivity::class.java)
        it.putExtra(FragmentActivity.getFragmentTargetKey(), ID_MATCH_DETAIL)
        it.putExtra("MATCH_ID", match.matchId)
        startActivity(it)
    }

    public override fun onGalleryClick(gallery: Gallery) {
        navigator.navigateToGallery(this, gallery.id)
    }

    public override fun onSuggestionClick(suggestion: Suggestion) {
        when (suggestion.type) {
            // Follow-tournament suggestions reuse the tournaments drawer action, which opens
            // TournamentListActivity.
            SuggestionTypes.FOLLOW_TOURNAMENT -> {
                handleDrawerItem(ID_TOURNAMENTS)
            }
            SuggestionTypes.COMPLETE_PLAYER_PROFILE -> {
                // Nothing happens when there is no current user; otherwise the player profile
                // opens for that user's id.
                appState.currentUser?.let {
                    val i = Intent(this@HomeActivity, FragmentActivity::class.java)
                    i.putExtra(FragmentActivity.getFragmentTargetKey(), ID_PLAYER_PROFILE)
                    i.putExtra("USER_ID", it.userId)
                    startActivity(i)
                }
            }
            else -> {
            }
        }
    }
}
