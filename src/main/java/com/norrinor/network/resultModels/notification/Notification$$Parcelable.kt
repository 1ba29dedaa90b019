/*
 * Wraps a Notification so it can be passed through an Android Parcel, using Parceler's
 * IdentityCollection to track instances. Writing goes through writeNotification and reading
 * through readNotification. An instance already seen in the same pass is written as its integer
 * key alone, so on reading it resolves to the same object. Both methods handle the fields in one
 * fixed order, and the reader depends on that order to match the writer.
 */
package com.norrinor.network.resultModels.notification

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Notification$$Parcelable`(private val notification: Notification) : Parcelable,
    ParcelWrapper<Notification> {

    /**
     * Returns the wrapped instance passed to the constructor, so the same object comes back out of
     * the wrapper.
     */
    override fun getParcel(): Notification = notification

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // Each top-level write starts a fresh IdentityCollection, so identity sharing only holds
        // within one parcel write.
        writeNotification(notification, parcel, i, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`Notification$$Parcelable`> = object : Parcelable.Creator<`Notification$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `Notification$$Parcelable` =
                `Notification$$Parcelable`(readNotification(parcel, IdentityCollection()))

            override fun newArray(size: Int): Array<`Notification$$Parcelable`?> =
                Array(size) { null }
        }

        @JvmStatic
        fun readNotification(parcel: Parcel, identityCollection: IdentityCollection): Notification {
            // The leading int is the identity key that writeNotification put first, whether or not
            // the fields follow it.
            val readInt = parcel.readInt()
            return when {
                identityCollection.containsKey(readInt) -> when {
                    // A key that is reserved but not yet filled means the object is still being
                    // built, so reading on would loop.
                    identityCollection.isReserved(readInt) -> throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                    else -> identityCollection.get<Notification>(readInt)
                }
                else -> {
                    // The reservation is filled before the fields are read, so a nested reference
                    // to this object would resolve to this instance rather than recurse.
                    val reservation = identityCollection.reserve()
                    val notification = Notification()
                    identityCollection.put(reservation, notification)
                    // Fields are read in exactly the order writeNotification writes them;
                    // reordering either side would shift every later value.
                    notification.date = parcel.readLong()
                    notification.organizationId = parcel.readInt()
                    notification.badgeUrl = parcel.readString()
                    notification.imageUrl = parcel.readString()
                    // The action travels as its enum name, so the name must match a constant or
                    // valueOf throws.
                    notification.action = Notification.Companion.Action.valueOf(parcel.readString()!!)
                    notification.entityId = parcel.readInt()
                    notification.notificationId = parcel.readInt()
                    notification.title = parcel.readString()
                    notification.body = parcel.readString()
                    // The boolean was written as 1 or 0; any other value reads as false.
                    notification.open = parcel.readInt() == 1
                    identityCollection.put(readInt, notification)
                    notification
                }
            }
        }

        @JvmStatic
        fun writeNotification(o: Notification, parcel: Parcel, i: Int, identityCollection: IdentityCollection) {
            // getKey gives -1 for an object not yet written in this pass; any other value means
            // only the key is emitted.
            val existingKey = identityCollection.getKey(o);
            when {
                existingKey != -1 ->
                    parcel.writeInt(existingKey)
                else -> {
                    // A new object gets its key written first, so the reader can register it
                    // before its fields.
                    val newKey = identityCollection.put(o)
                    parcel.writeInt(newKey)
                    parcel.writeLong(o.date)
                    parcel.writeInt(o.organizationId)
                    parcel.writeString(o.badgeUrl)
                    parcel.writeString(o.imageUrl)
                    parcel.writeString(o.action.name)
                    parcel.writeInt(o.entityId)
                    parcel.writeInt(o.notificationId)
                    parcel.writeString(o.title)
                    parcel.writeString(o.body)
                    parcel.writeInt(if (o.open) 1 else 0)
                }
            }
        }
    }
}
