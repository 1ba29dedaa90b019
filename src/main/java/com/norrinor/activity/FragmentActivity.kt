/*
 * Hosts one screen, chosen by a negative long code that the launching intent carries under the key
 * from getFragmentTargetKey, and shows it in fragment_box. onCreate injects AppState, Navigator
 * and the analytics helper, reads white-label and feature flags from resources, and then builds
 * the default request headers before it picks the fragment. The stream's post actions are answered
 * here, but only news clicks lead anywhere. Fragments can get auth headers and location helpers
 * from the activity, and the companion shares one process-wide event bus.
 */
package com.norrinor.activity

import android.os.Bundle
import android.os.Message
import com.norrinor.application.NorrinorApp
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.Match
import com.norrinor.core.models.News
import com.norrinor.core.models.Suggestion
import com.norrinor.core.utils.AppState
import com.norrinor.fragment.ListMatchFragment
import com.norrinor.fragment.MatchFragment
import com.norrinor.fragment.SettingsFragment
import com.norrinor.fragment.TournamentHomeFragment
import com.norrinor.mauedsport.R
import com.norrinor.stream.StreamFragment
import com.norrinor.stream.listeners.PostActionListener
import com.norrinor.ui.admin.team.list.AdminTeamsListFragment
import com.norrinor.ui.info.InfoPageFragment
import com.norrinor.ui.player.PlayerCareerFragmentBuilder
import com.norrinor.ui.search.SearchFragment
import com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder
import com.norrinor.core.utils.FirebaseAnalyticsHelper
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer
import it.telvitec.mclibmodule.activity.RestActivity
import java.util.HashMap
import javax.inject.Inject

class FragmentActivity : RestActivity(), PostActionListener {

    @Inject
    lateinit var appState: AppState

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var analyticsHelper: FirebaseAnalyticsHelper

    /**
     * Set from a string resource in loadConfig and sent as the WHITELABEL header when it is
     * non-null.
     */
    var whiteLabelName: String? = null
    var isWhitelabel = false
    /**
     * Bool resources read in loadConfig; this class only stores them.
     */
    var newsOn = false
    var advEnable = false
    /** Fragments call this when their view goes; the activity holds no listeners of theirs. */
    fun unregisterListeners() {}

    /** Asks the location permission when it is missing; getLastLocation then reads the last fix. */
    fun startLocationUpdates() {
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED)
            // Uses request code 0. No permission result callback is overridden here, so the
            // position is read later through getLastLocation.
            requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 0)
    }

    /** The device's last known position; null without the permission or a fix. */
    @android.annotation.SuppressLint("MissingPermission")
    fun getLastLocation(): android.location.Location? =
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) null
        else (getSystemService(LOCATION_SERVICE) as android.location.LocationManager).let {
            // Tries the GPS fix first and falls back to the network fix; when both are null the
            // result is null.
            it.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER)
                ?: it.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER)
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        injectDependencies()

        setContentView(R.layout.activity_fragment)
        setDialogTheme(R.style.AppTheme)

        loadConfig()

        // Must run after injectDependencies and loadConfig, because the headers read the injected
        // AppState and whiteLabelName.
        initRequestHeaders()

        // A missing extra gives 0, which the check below rejects.
        val fragmentTarget = intent.getLongExtra(fragmentTargetKey, 0L)
        when {
            // Only negative codes are accepted. For example, -10600 opens ListMatchFragment, while
            // 0 or 5 throws.
            fragmentTarget >= 0 -> throw RuntimeException("Invalid ${fragmentTargetKey}: $fragmentTarget")
            else -> openTargetFragment(fragmentTarget)
        }
    }

    fun injectDependencies() {
        val appComponent = (application as NorrinorApp).appComponent
        appComponent.injectFragmentActivity(this)
    }

    private fun loadConfig() {
        whiteLabelName = getString(R.string.white_label_name)
        isWhitelabel = resources.getBoolean(R.bool.is_whitelabel)

        newsOn = resources.getBoolean(R.bool.news_on)
        advEnable = resources.getBoolean(R.bool.adv_enable)
    }

    /**
     * Opens the fragment selected by the (negative) target code in fragment_box.
     */
    private fun openTargetFragment(fragmentTarget: Long) {
        // Codes with no branch, such as -10800, and the empty -10300 branch leave fragment_box
        // empty while the activity stays open.
        when (fragmentTarget) {
            -10100L -> {
                val nextFragment = StreamFragment()
                // Only the stream target goes through navigateToFragment; every other target uses
                // replaceFragment.
                navigateToFragment(nextFragment, R.id.fragment_box)
            }
            -10200L -> {
                val nextFragment = SearchFragment()
                replaceFragment(nextFragment, R.id.fragment_box)
            }
            -10300L -> {
                // no fragment for this target
            }
            -10400L -> {
                val organizationInfo = appState.organizationInfo
                // Without organization info nothing is shown and the activity stays open.
                if (organizationInfo != null) {
                    val nextFragment = PlayerCareerFragmentBuilder()
                            .setPlayerId(organizationInfo.playerId)
                            .build()

                    replaceFragment(nextFragment, R.id.fragment_box)
                }
            }
            -10500L -> {
                val nextFragment = AdminTeamsListFragment()
                replaceFragment(nextFragment, R.id.fragment_box)
            }
            -10600L -> {
                val nextFragment = ListMatchFragment()
                replaceFragment(nextFragment, R.id.fragment_box)
            }
            -10700L -> {
                val nextFragment = SettingsFragment()
                replaceFragment(nextFragment, R.id.fragment_box)
            }
            -10900L -> {
                // A missing MATCH_ID is passed to the fragment as 0.
                val matchId = intent.getIntExtra("MATCH_ID", 0)

                val nextFragment = MatchFragment()

                val bundle = Bundle()
                bundle.putInt("MATCH_ID", matchId)

                nextFragment.arguments = bundle

                replaceFragment(nextFragment, R.id.fragment_box)
            }

            -11200L -> {
                val nextFragment = InfoPageFragment()
                replaceFragment(nextFragment, R.id.fragment_box)
            }
            -11100L -> {
                val userId = intent.getIntExtra("USER_ID", 0)
                // A USER_ID of 0, which is also the value when the extra is absent, closes the
                // activity instead of opening the form.
                if (userId == 0) {
                    finish()
                    return
                }

                val nextFragment = PlayerFormFragmentBuilder()
                        .withUserId(userId)
                        .build()

                replaceFragment(nextFragment, R.id.fragment_box)
            }
            -11300L -> {
                val tournamentId = intent.getIntExtra("TOURNAMENT_ID", 0)
                // LOAD_PAGE may be null and is handed to the fragment as it is.
                val loadPage = intent.getStringExtra("LOAD_PAGE")

                val nextFragment = TournamentHomeFragment()

                val bundle = Bundle()
                bundle.putInt("TOURNAMENT_ID", tournamentId)
                bundle.putString("LOAD_PAGE", loadPage)

                nextFragment.arguments = bundle

                replaceFragment(nextFragment, R.id.fragment_box)
            }
            -11400L -> {
                // Same as -11300 but without a LOAD_PAGE argument.
                val tournamentId = intent.getIntExtra("TOURNAMENT_ID", 0)

                val nextFragment = TournamentHomeFragment()

                val bundle = Bundle()
                bundle.putInt("TOURNAMENT_ID", tournamentId)

                nextFragment.arguments = bundle

                replaceFragment(nextFragment, R.id.fragment_box)
            }
        }
    }


    private fun initRequestHeaders() {
        val requestHeaders = HashMap<String, String>()

        val app = "Android"
        requestHeaders["APP"] = app

        val version = this.getVersionName()
        requestHeaders["VERSION"] = version

        // The header is only added when a name was loaded.
        if (whiteLabelName != null)
            requestHeaders["WHITELABEL"] = whiteLabelName!!

        // The token is read once here, at creation, and is only added when AppState holds one.
        if (appState.hasToken())
            requestHeaders["Authorization"] = appState.getToken()

        configureRequest((application as NorrinorApp).getApiBaseUrl(), requestHeaders)
    }

    /**
     * Builds a new map on each call, so it reflects the token AppState holds at that moment and is
     * empty when there is none.
     */
    fun getAuthHeaders(): HashMap<String, String> {
        val requestHeaders = HashMap<String, String>()

        if (appState.hasToken())
            requestHeaders["Authorization"] = appState.getToken()

        return requestHeaders
    }

    /**
     * Match, suggestion and gallery clicks are ignored; only onNewsClick acts.
     */
    override fun onMatchClick(match: Match) {

    }

    override fun onSuggestionClick(suggestion: Suggestion) {

    }

    override fun onNewsClick(news: News) {
        navigator.navigateToNews(this, news.id)
    }

    override fun onGalleryClick(gallery: Gallery) {

    }

    /**
     * The request and network callbacks from RestActivity are left empty.
     */
    override fun onRequestStarted(message: Message?) {
    }

    override fun onRequestSucceeded(message: Message?) {
    }

    override fun onRequestFailed(message: Message?) {
    }

    override fun onNetworkStateChanged(connected: Boolean) {
    }

    companion object {
        /**
         * There is one bus per process, shared by every instance of this activity.
         * ThreadEnforcer.MAIN makes Otto reject any use off the main thread.
         */
        private val bus = Bus(ThreadEnforcer.MAIN).apply {
            register(this)
        }

        private val fragmentTargetKey: String = "FRAGMENT_TARGET"

        /**
         * JvmStatic lets Java callers reach it as FragmentActivity.getBus().
         */
        @JvmStatic
        fun getBus(): Bus = bus

        /**
         * Callers use this key to put the target code into the intent that starts this activity.
         */
        fun getFragmentTargetKey(): String = fragmentTargetKey
    }
}
