/*
 * Opens app screens by firing ACTION_VIEW intents at URIs whose scheme is the package name, so
 * each screen is reached through its intent filter rather than its class. Each method builds its
 * URI with query parameters, then starts it from the given activity if there is one, or else from
 * the held context. Whenever the held context is used, the intent carries FLAG_ACTIVITY_NEW_TASK,
 * which Android requires for starts outside an activity. Logout reuses the splash navigation.
 */
package com.norrinor.core.di

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.norrinor.core.models.GalleryEntityType

/**
 * Wrapper class for deeplinks
 */
class Navigator(private val context: Context) {
    private val deepLinkPrefix: String = "${context.packageName}://"

    fun navigateToSplashScreen(activity: Activity? = null, clearTask: Boolean = true) {
        Log.d(TAG, "Navigating to SplashScreen")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${deepLinkPrefix}splash"))

        // With clearTask true the flags are NEW_TASK, CLEAR_TOP and CLEAR_TASK, so the splash
        // screen replaces the whole task. With false only NEW_TASK is set, and this holds even
        // when an activity starts the intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                if (clearTask) Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK else 0

        if (activity == null) {
            context.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    /**
     * After a logout the app starts over from the splash screen, which finds no token and opens
     * the login.
     */
    fun navigateAfterLogout() = navigateToSplashScreen()

    fun navigateToLogin(activity : Activity? = null) {
        Log.d(TAG, "Navigating to Login")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${deepLinkPrefix}login"))
        if (activity == null) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            // The login starts for a result with request code 987, so the calling activity gets
            // the outcome in onActivityResult under that code.
            activity.startActivityForResult(intent, 987)
        }
    }

    fun navigateToNews(activity: Activity?, id: Int) {
        Log.d(TAG, "Navigating to News (News ID: $id)")
        // The id goes into the query, so an id of 12 gives "news?id=12" after the prefix.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${deepLinkPrefix}news?id=$id"))
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    fun navigateToPage (activity: Activity?, id: Int) {
        Log.d(TAG, "Navigating to Page (Page ID: $id)")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${deepLinkPrefix}page?id=$id"))
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    fun navigateToGalleryList(activity: Activity?, entityType: GalleryEntityType, entityId: Int) {
        Log.d(TAG, "Navigating to GalleryList (GalleryEntityType: $entityType - EntityID: $entityId)")
        // The entity parameter is whatever entityType's toString returns. For an id of 5 the query
        // ends in "&id=5".
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${deepLinkPrefix}gallerylist?entity=$entityType&id=$entityId"))
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    fun navigateToGallery(activity: Activity?, id: Int) {
        Log.d(TAG, "Navigating to Gallery ID: $id")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${deepLinkPrefix}gallery?id=$id"))

        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    fun navigateToOrganizationChooser(activity: Activity?) {
        Log.d(TAG, "Navigating to Organization Chooser")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${deepLinkPrefix}organization-chooser"))
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    fun navigateToPhotoPager(activity: Activity?, galleryId: Int, selectedId: Int) {
        Log.d(TAG, "Navigating to PhotoPager (GalleryId: $galleryId - EntityID: $selectedId)")
        // Both ids travel in the query, so galleryId 3 and selectedId 8 give
        // "photo?galleryId=3&selectedId=8".
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${deepLinkPrefix}photo?galleryId=$galleryId&selectedId=$selectedId"))
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    companion object {
        private val TAG: String = Navigator::class.java.simpleName
    }
}
