/*
 * Turns incoming Firebase data messages into system notifications and updates the badge count.
 * onMessageReceived first stores the "badge" value, then showNotification parses the payload
 * through Notification.fromPushData and builds a notification. Tapping it opens SplashActivity
 * above its parent stack, carrying the parceled notification. The optional badge and big-picture
 * images are fetched synchronously with Glide. A failed fetch is logged and the notification is
 * still posted without that image. onNewToken forwards token changes to
 * MyFirebaseInstanceIdService by starting it with the refresh action.
 */
package com.norrinor.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.norrinor.activity.splash.SplashActivity
import com.norrinor.extensions.toBitmap
import com.norrinor.mauedsport.R
import com.norrinor.network.resultModels.notification.Notification
import com.google.firebase.iid.FirebaseInstanceIdService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.parceler.Parcels

class MyFirebaseMessagingService: FirebaseMessagingService() {

    companion object {
        private val TAG = "FCMService"
    }

    private fun showNotification(data: Map<String, String>) {
        // A payload that fromPushData cannot turn into a notification shows nothing, though the
        // badge count has already been updated by then.
        val notification = Notification.fromPushData(data, this) ?: return

        // Callback intent when push clicked
        val intent = Intent(this, SplashActivity::class.java)
        // Wrapped with Parceler so SplashActivity can unwrap it under the same key.
        intent.putExtra(Notification.parcelKey, Parcels.wrap(notification))
        val stackBuilder = TaskStackBuilder.create(this).apply {
            addNextIntentWithParentStack(intent)
        }
        // A random request code from 0 to 65535 (0.5 gives 32768) keeps different notifications
        // from sharing one PendingIntent and its extras.
        val pendingIntent: PendingIntent? = stackBuilder.getPendingIntent((Math.random() * 65536).toInt(), PendingIntent.FLAG_MUTABLE)

        // Channel ID
        val channelId = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, the channel comes from the notification's action. Below that,
            // the builder gets "global", which is unused there because older platforms have no
            // channels.
            notification.action.channel.id
        } else { // this is optional, for supporting API < 26 lower devices
            null
        }

        val notificationBuilder = NotificationCompat.Builder(this, channelId ?: "global")
                .setDefaults(Color.WHITE)
                .setColor(ContextCompat.getColor(this, R.color.apptheme))
                .setAutoCancel(true)
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setContentIntent(pendingIntent)

        // Allows white labelling
        if (resources.getBoolean(R.bool.is_whitelabel)) {
            notificationBuilder.setSmallIcon(R.drawable.wilogo_notification)
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_logo)
        }

        // Load icon for badge, from badgeUrl
        notification.badgeUrl?. let {
            // An empty URL is treated like a missing one.
            if (it.isNotEmpty()) {
                try {
                    // get() blocks this thread until the full-size bitmap arrives. Any failure
                    // falls to the catch, leaving the notification without a large icon.
                    val bitmap = Glide.with(this)
                            .asBitmap()
                            .load(it)
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()

                    // The image is cropped to a circle, then converted back to a bitmap because
                    // setLargeIcon takes a bitmap.
                    val roundedBitmap = RoundedBitmapDrawableFactory.create(application.resources, bitmap)
                    roundedBitmap.setCircular(true)

                    notificationBuilder.setLargeIcon(roundedBitmap.toBitmap())
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to load badge. URL: $it")
                    e.printStackTrace()
                }
            }
        }

        // Load image if URL exists
        try {
            // The try surrounds the whole block, so a failed load keeps the default text style.
            notification.imageUrl?. let {
                if (it.isNotEmpty()) {
                    val bitmap = Glide.with(this)
                            .asBitmap()
                            .load(it)
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()

                    notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load image. URL: ${notification.imageUrl}")
            e.printStackTrace()
        }

        // Display the push notification
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.apply {
            // Posting with an existing notificationId replaces that notification instead of adding
            // a new one.
            this.notify(notification.notificationId, notificationBuilder.build())
        }
    }

    private fun updateBadge(data: Map<String, String>) {
        // A missing "badge" key gives 0, so "3" sets 3 and no key clears the count.
        val count = data["badge"]?.toInt() ?: 0
        Notification.updateBadgeCount(this, count)
        Log.d(TAG, "Drawer notification badge count set to: $count")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages without data, or with empty data, neither change the badge nor show anything.
        val data = message?.data ?: return
        if (data.isNotEmpty()) {
            updateBadge(data)
            showNotification(data)
        }
    }

    // The served firebase-iid hands a new token to this service; MyFirebaseInstanceIdService sends it.
    override fun onNewToken(token: String) {
        startService(Intent(this, MyFirebaseInstanceIdService::class.java).setAction(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH))
    }

}
