/*
 * Splash screen that waits for a version check, lets SplashViewModel choose the next screen, and
 * carries a notification from the launch intent into HomeActivity. onCreate clears the session,
 * shows the logo only in the Norrinor flavor, and observes navigationTargets. onResume registers
 * the version-check listener, whose callback starts the view model's navigation. LOGIN and
 * CHOOSE_ORG go through the navigator, REVIEW_DOCUMENTS opens the document screen with the pending
 * documents, and FINISH opens HomeActivity with the notification extras.
 */
package com.norrinor.activity.splash

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.norrinor.mauedsport.R
import com.norrinor.activity.home.HomeActivity
import com.norrinor.activity.splash.SplashViewModel.Companion.SplashNavigationTargets.CHOOSE_ORG
import com.norrinor.activity.splash.SplashViewModel.Companion.SplashNavigationTargets.FINISH
import com.norrinor.activity.splash.SplashViewModel.Companion.SplashNavigationTargets.LOGIN
import com.norrinor.activity.splash.SplashViewModel.Companion.SplashNavigationTargets.REVIEW_DOCUMENTS
import com.norrinor.application.NorrinorApp
import com.norrinor.core.di.Navigator
import com.norrinor.core.ui.document.DocumentActivity
import com.norrinor.extensions.isNorrinorFlavor
import com.norrinor.network.VersionCheckService
import com.norrinor.network.resultModels.notification.Notification
import org.parceler.Parcels
import javax.inject.Inject

class SplashActivity : AppCompatActivity() {
    @Inject
    lateinit var versionCheckService: VersionCheckService
    @Inject
    lateinit var navigator: Navigator

    private lateinit var viewModel: SplashViewModel
    /**
     * Filled only by handleNotificationIntent in the FINISH branch, then copied into the
     * HomeActivity intent.
     */
    private val notificationExtras = Bundle()


    private fun handleNotificationIntent() {
        intent?.let {
            it.getParcelableExtra<Parcelable>(Notification.parcelKey)?.let { parcelable ->
                val notification = Parcels.unwrap(parcelable) as Notification
                // A positive organization id replaces selectedOrgId with the notification's
                // organization. An id of zero or less keeps the current selection.
                if (notification.organizationId > 0)
                    viewModel.appState.selectedOrgId = notification.organizationId
                // The wrapped parcelable is forwarded as it came, under the same key, rather than
                // the unwrapped Notification.
                notificationExtras.putParcelable(Notification.parcelKey, parcelable)
            }
        }
    }

    private fun injectDependencies() {
        (application as NorrinorApp).appComponent.injectSplashActivity(this)
    }

    private fun handleNavigationTarget(target: SplashViewModel.Companion.SplashNavigationTargets?) {
        when (target) {
            LOGIN -> navigator.navigateToLogin(this)
            FINISH -> {
                // The notification is read only here, after the view model has stored the
                // organizations, so its organization id overrides the selection at the last step.
                handleNotificationIntent()
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtras(notificationExtras)
                startActivity(intent)
                finish()
            }
            REVIEW_DOCUMENTS -> {
                // The splash is not finished here, so when it comes back to the foreground
                // onResume runs the version check again.
                startActivity(DocumentActivity.createIntent(this,
                    ArrayList(viewModel.pendingDocuments)))
            }
            CHOOSE_ORG -> {
                navigator.navigateToOrganizationChooser(this)
                finish()
            }
            // A null target is ignored.
            null -> {}
        }
    }
    
    private fun onVersionChecked() {
       viewModel.startNavigation()
    }

    /**
     * Only views that were found are cached, so an id with no view is searched again on every
     * call.
     */
    val viewCache = mutableMapOf<Int, View?>()

    // Looks a view up once and keeps it in the cache for later calls.
    fun getViewById(id: Int): View? =
            viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        viewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        // Runs before the observer is attached and before any version check, so navigation always
        // starts from a cleared session.
        viewModel.appState.clearSession()
        // Other flavors set no content view and load no logo.
        if (isNorrinorFlavor) {
            setContentView(R.layout.activity_splash)
            Glide.with(this)
                    .load(R.drawable.splash_logo)
                    .into(DrawableImageViewTarget(getViewById(R.id.splash_image) as ImageView?))
        }
        viewModel.navigationTargets.observe(this) { handleNavigationTarget(it) }
    }

    override fun onResume() {
        super.onResume()
        // The listener and activity are registered before checkVersion is called. Because this
        // happens on every resume, the check and the navigation that follows can run more than
        // once.
        versionCheckService.setVersionCheckedListener { onVersionChecked() }
        versionCheckService.setActivity(this)
        versionCheckService.checkVersion()
    }
}
