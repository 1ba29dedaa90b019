/*
 * Carries a LocalizedString through an Android Parcel. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and pass it to write or read. These tag every instance with an integer
 * identity, so an instance repeated within one pass is written once and afterwards only referenced
 * by its key. The three strings travel in one fixed order, English, Italian, Spanish, which read
 * and write must share.
 */
package com.norrinor.core.models

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `LocalizedString$$Parcelable` : Parcelable, ParcelWrapper<LocalizedString> {

    private var localizedString: LocalizedString? = null

    constructor(localizedString: LocalizedString?) {
        this.localizedString = localizedString
    }

    override fun getParcel(): LocalizedString? {
        return localizedString
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        write(localizedString, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<`LocalizedString$$Parcelable`> =
            object : android.os.Parcelable.Creator<`LocalizedString$$Parcelable`> {

                override fun createFromParcel(src: android.os.Parcel): `LocalizedString$$Parcelable` {
                    return `LocalizedString$$Parcelable`(
                        read(
                            src,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`LocalizedString$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): LocalizedString {
            val identity = parcel.readInt()
            // An instance already seen in this parcel is returned as is
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(identity) as LocalizedString
            }
            // The instance is registered before its fields are read and again under the parcel's
            // identity once it is filled, so later references to that identity in the same read
            // return this object.
            val reservation = identityMap.reserve()
            val localizedString = LocalizedString()
            identityMap.put(reservation, localizedString)
            // Fields are read in the order write emits them. A null from readString would throw
            // here, but write never emits one because all three properties are non-null Strings.
            localizedString.english = parcel.readString()!!
            localizedString.italian = parcel.readString()!!
            localizedString.spanish = parcel.readString()!!
            identityMap.put(identity, localizedString)
            return localizedString
        }

        @JvmStatic
        fun write(localizedString: LocalizedString?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val identity = identityMap.getKey(localizedString)
            // -1 marks an instance not yet written in this pass, so put assigns it a new key that
            // is written before its fields. Writing the same object twice gives the key and three
            // strings, then the key alone.
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(identityMap.put(localizedString))
                parcel.writeString(localizedString!!.english)
                parcel.writeString(localizedString.italian)
                parcel.writeString(localizedString.spanish)
            }
        }
    }
}
