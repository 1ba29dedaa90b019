/*
 * Sets up process-wide services once, when the app starts: language, badge reset, crash reporting,
 * analytics, notification channels, Hawk storage, login library settings, the shared
 * CommonInjector and drawer image loading. It also exposes the lazily built appComponent and the
 * API base URL. appComponent depends on CommonInjector.commonComponent, which onCreate
 * initializes.
 */
package com.norrinor.application

import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex

import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.norrinor.BuildConfig
import com.norrinor.core.CommonConfig
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.utils.CrashlyticsHelper
import com.norrinor.login.LoginLibConfig
import com.norrinor.mauedsport.R
import com.norrinor.network.resultModels.notification.Notification
import com.facebook.appevents.AppEventsLogger
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import com.orhanobut.hawk.Hawk

import io.fabric.sdk.android.Fabric

import it.telvitec.mclibmodule.application.RestApplication

import java.util.Locale

import me.leolin.shortcutbadger.ShortcutBadger

class NorrinorApp : RestApplication() {


    /**
     * The graph is built on first access, not at construction. It therefore reads
     * CommonInjector.commonComponent only after onCreate has called CommonInjector.init.
     */
    private val appComponentLazy = lazy {
        DaggerAppComponent
            .builder()
            .commonComponent(CommonInjector.commonComponent)
            .build()
    }

    /**
     * Every access returns the same graph, because lazy caches its first value.
     */
    val appComponent: AppComponent
        get() = appComponentLazy.value

    private fun initDrawerImageLoader() {
        // The drawer's images are loaded through Glide, with a grey placeholder shown until they
        // arrive.
        DrawerImageLoader.init(object : AbstractDrawerImageLoader() {
            override fun set(imageView: ImageView, uri: Uri?, placeholder: Drawable?, tag: String?) {
                Glide.with(imageView.context).load(uri)
                    .placeholder(placeholder)
                    .into(imageView)
            }

            override fun placeholder(ctx: Context, tag: String?): Drawable?
                    = ColorDrawable(ContextCompat.getColor(ctx, R.color.gray_200))


            // Skips the clear when there is no view or context to pass to Glide.
            override fun cancel(v: ImageView?) {
                if (v != null && v.context != null) {
                    Glide.with(v.context).clear(v)
                }
            }

            // Both placeholder overloads return the same grey drawable, with or without a tag.
            override fun placeholder(ctx: Context): Drawable?
                    = ColorDrawable(ContextCompat.getColor(ctx, R.color.gray_200))
        })
    }

    private fun createNotificationChannels() {
        val systemService = getSystemService(Context.NOTIFICATION_SERVICE)
        // The safe cast means nothing is created if the service is not a NotificationManager.
        val notificationManager = systemService as? NotificationManager
        // Only actions that define a channel are registered.
        val channels = Notification.Companion.Action.values().mapNotNull { action ->
            action.channel
        }
        notificationManager
            ?.createNotificationChannels(channels)
    }

    private fun setupAppLanguage() {
        // Trailing empty pieces are dropped, e.g. "it,en," becomes ["it", "en"], and an empty
        // string yields an empty array.
        val supportLangs = getString(R.string.lang_supported).split(",")
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()

        // Applies only to white-label builds that list at least one language.
        if (resources.getBoolean(R.bool.is_whitelabel)
            && supportLangs.isNotEmpty()
        ) {
            val config = resources.configuration
            val systemLocale = config.locale ?: return
            var defLanguage = systemLocale.language
            // Keeps the first two letters, e.g. "fil" becomes "fi", so the code matches two-letter
            // entries.
            if (!defLanguage.isNullOrEmpty() && defLanguage.length > 2) {
                defLanguage = defLanguage.substring(0, 2)
            }

            // e.g. with "it,en" supported and a "de" system language, the app switches to the
            // first entry, "it".
            if (!supportLangs.contains(defLanguage)) {
                val defaultLocale = Locale(supportLangs[0].toLowerCase())
                config.locale = defaultLocale

                Locale.setDefault(defaultLocale)
                // Pushes the new locale into the app's resources so that later string lookups use
                // it.
                resources.updateConfiguration(
                    config,
                    resources.displayMetrics
                )
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here, before onCreate, makes classes from secondary dex files available to
        // the startup code.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Runs first so that the getString calls later in onCreate resolve in the chosen language.
        setupAppLanguage()

        // Clears any launcher badge count at launch.
        ShortcutBadger.removeCount(this)

        // disabled(false) keeps crash reporting active.
        Fabric.with(
            this,
            Crashlytics
                .Builder()
                .core(CrashlyticsCore.Builder().disabled(false).build())
                .build()
        )

        CrashlyticsHelper.logDeviceLocale()

        AppEventsLogger.activateApp(this)

        // Notification channels exist only from Android O, API 26, onward.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels()
        }

        Hawk.init(this).build()

        // apply sets these fields on the LoginLibConfig object itself.
        LoginLibConfig
            .apply {
                limit = 2131231241
                enabled = false
            }

        // Once this has run, reading appComponent can build the graph.
        CommonInjector.init(
            applicationContext,
            CommonConfig(
                BuildConfig.ORG_ID,
                125,
                "3.5",
                getString(R.string.app_name),
                getString(R.string.endpoint_root),
                getString(R.string.white_label_name),
                BuildConfig.reactions
            )
        )

        initDrawerImageLoader()
    }

    fun getApiBaseUrl(): String {
        // e.g. an endpoint ending in "api" becomes "api/", then "api/v3.5", then "api/v3.5/".
        var apiUrl = getString(R.string.endpoint_root)
        if (!apiUrl.endsWith("/")) {
            apiUrl = "$apiUrl/"
        }
        // The two literals differ, so the negated check is true and "v3.5" is appended.
        if (!"democlub".equals("localwl")) {
            apiUrl = "${apiUrl}v3.5"
        }
        // Always ends with a slash, so paths can be appended directly.
        return if (apiUrl.endsWith("/")) { apiUrl } else { "$apiUrl/" }
    }

}
