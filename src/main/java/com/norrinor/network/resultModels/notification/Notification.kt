/*
 * Models an app notification that can be filled from JSON via Gson annotations or from a push
 * payload map. fromPushData builds one from string entries, and it returns null when a required id
 * is missing. Title and body come either as literal text or as a resource key with arguments,
 * which the context resolves. updateBadgeCount keeps the stored count in step with the launcher
 * badge. The nested Action enum maps numeric ids to values and to notification channels.
 */
package com.norrinor.network.resultModels.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.norrinor.extensions.getStringOrNull
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orhanobut.hawk.Hawk
import me.leolin.shortcutbadger.ShortcutBadger

class Notification {

    @SerializedName("id")
    @Expose
    var notificationId: Int = 0
    @SerializedName("entity_id")
    @Expose
    var entityId: Int = 0
    @SerializedName("title")
    @Expose
    var title: String? = null
    @SerializedName("body")
    @Expose
    var body: String? = null
    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = null
    @SerializedName("badge_url")
    @Expose
    var badgeUrl: String? = null
    @SerializedName("open")
    @Expose
    var open: Boolean = false

    val dateMillis: Long
        get() = date * 1000

    @SerializedName("date")
    @Expose
    var date: Long = 0
    @SerializedName("organization_id")
    var organizationId: Int = 0
    var action: Companion.Action = Companion.Action.NONE

    companion object {
        val parcelKey = "NOTIFICATION_PARCEL"
        val badgeCountKey = "notif_badge_count"
        /**
         * Returns null if push_id, action_id or entity_id is absent; non-numeric values make toInt
         * throw instead.
         */
        fun fromPushData(data: Map<String, String>, context: Context): Notification? {
            val notif = Notification()
            notif.notificationId = (data["push_id"]?.toInt()) ?: return null
            // An action id with no matching enum value maps to NONE, not null.
            notif.action = Action.fromId(data["action_id"]?.toInt() ?: return null)
            notif.entityId = (data["entity_id"]?.toInt()) ?: return null
            // A literal title wins; otherwise the key is resolved with args split on "||", so
            // "a||b" gives ["a","b"]; a null result becomes "".
            notif.title = data["title"] ?:
                    data["title_trad_key"]?.let {
                        context.getStringOrNull(it, data["title_trad_args"]?.split("||")?.toTypedArray())
                    } ?: ""
            notif.body = data["body"] ?:
                    data["body_trad_key"]?.let {
                        context.getStringOrNull(it, data["body_trad_args"]?.split("||")?.toTypedArray())
                    } ?: ""
            notif.imageUrl = data["image_url"]
            notif.badgeUrl = data["badge_url"]
            // A missing organization id defaults to 0.
            notif.organizationId = data["organization_id"]?.toInt() ?: 0

            return notif
        }

        fun updateBadgeCount(ctx: Context, count: Int){
            // The count is persisted in Hawk and also pushed to the launcher icon, so both hold
            // the same number.
            Hawk.put(badgeCountKey, count)
            ShortcutBadger.applyCount(ctx, count)
        }

        enum class Action(private val id: Int) {
            NONE(0),
            NEWS(1),
            ALBUM(2),
            VIDEO(3),
            MATCH(4),
            STATEMENT(5);

            /**
             * Each access builds a new channel object; ALBUM and VIDEO share one channel id, so
             * they land in the same channel.
             */
            val channel: NotificationChannel
                get() = when (this) {
                    NONE -> NotificationChannel("mauedsport_misc", "Misc", NotificationManager.IMPORTANCE_HIGH)
                    NEWS -> NotificationChannel("mauedsport_news", "News", NotificationManager.IMPORTANCE_HIGH)
                    ALBUM -> NotificationChannel("mauedsport_media", "Media", NotificationManager.IMPORTANCE_HIGH)
                    VIDEO -> NotificationChannel("mauedsport_media", "Media", NotificationManager.IMPORTANCE_HIGH)
                    MATCH -> NotificationChannel("mauedsport_match", "Match", NotificationManager.IMPORTANCE_HIGH)
                    STATEMENT -> NotificationChannel("mauedsport_statement", "Statement", NotificationManager.IMPORTANCE_HIGH)
                }

            companion object {
                /**
                 * Linear scan over all values; an unmatched id falls back to NONE.
                 */
                fun fromId(id: Int): Action {
                    for (e in Action.values()) {
                        if (e.id == id)
                            return e
                    }
                    return NONE
                }
            }
        }
    }
}
