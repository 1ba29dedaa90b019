/*
 * Moves a ReactionInfo through an Android Parcel. write emits an identity key, then the summary
 * map, then the selected string, and read rebuilds them in that same order. Each writeToParcel or
 * createFromParcel call uses a fresh IdentityCollection, so an instance met twice in one pass is
 * written once and afterwards only referenced by its key. The encoding keeps null apart from
 * empty, both for the map and for each value.
 */
package com.norrinor.core.models

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ReactionInfo$$Parcelable` : Parcelable, ParcelWrapper<ReactionInfo> {

    private var reactionInfo: ReactionInfo? = null

    constructor(reactionInfo: ReactionInfo?) {
        this.reactionInfo = reactionInfo
    }

    override fun getParcel(): ReactionInfo? {
        return reactionInfo
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        write(reactionInfo, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<`ReactionInfo$$Parcelable`> =
            object : android.os.Parcelable.Creator<`ReactionInfo$$Parcelable`> {

                override fun createFromParcel(src: android.os.Parcel): `ReactionInfo$$Parcelable` {
                    return `ReactionInfo$$Parcelable`(
                        read(
                            src,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`ReactionInfo$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): ReactionInfo {
            val identity = parcel.readInt()
            // An instance already seen in this parcel is returned as is
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(identity) as ReactionInfo
            }
            // The instance is registered before its fields are read and again under the parcel's
            // identity afterwards, so later references to that identity in the same read return
            // this object.
            val reservation = identityMap.reserve()
            val reactionInfo = ReactionInfo()
            identityMap.put(reservation, reactionInfo)
            val size = parcel.readInt()
            var summary: HashMap<String?, Int?>? = null
            // A negative size stands for a null map
            if (size >= 0) {
                // A size of 0 gives an empty map rather than null, so an empty summary comes back
                // empty.
                summary = HashMap(MapsUtil.initialHashMapCapacity(size))
                // Each entry is read as the key first, then a marker, then the value only if the
                // marker is not negative. Kotlin evaluates the index before the assigned value,
                // which keeps this order.
                for (i in 0 until size) {
                    // A negative marker stands for a null value
                    summary[parcel.readString()] = if (parcel.readInt() < 0) null else parcel.readInt()
                }
            }
            // The cast changes only the static type; the entries are not checked.
            reactionInfo.summary = summary as Map<String, Int?>?
            reactionInfo.selected = parcel.readString()
            identityMap.put(identity, reactionInfo)
            return reactionInfo
        }

        @JvmStatic
        fun write(reactionInfo: ReactionInfo?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val identity = identityMap.getKey(reactionInfo)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(identityMap.put(reactionInfo))
                // Example: summary {"like": 3, "wow": null} with selected "like" writes key, 2,
                // "like", 1, 3, "wow", -1, "like", with entries in iteration order. A null summary
                // writes key, -1, "like". The 1 before a value is the non-negative marker that
                // read checks.
                if (reactionInfo!!.summary == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(reactionInfo.summary!!.size)
                    for (entry in reactionInfo.summary!!.entries) {
                        parcel.writeString(entry.key)
                        if (entry.value == null) {
                            parcel.writeInt(-1)
                            continue
                        }
                        parcel.writeInt(1)
                        parcel.writeInt(entry.value!!)
                    }
                }
                // selected goes last in both directions and may be null.
                parcel.writeString(reactionInfo.selected)
            }
        }
    }
}
