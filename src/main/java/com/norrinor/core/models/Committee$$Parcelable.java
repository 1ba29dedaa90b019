/*
 * Moves a Committee across an Android Parcel. writeToParcel and the CREATOR each wrap the static
 * writeCommittee and readCommittee around a fresh IdentityCollection, and those two methods can
 * also take a shared map. The record is an identity int, then the name, then the id, and reading
 * must follow the same order.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Committee$$Parcelable
    implements Parcelable, ParcelWrapper<com.norrinor.core.models.Committee>
{

    private com.norrinor.core.models.Committee committee;
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<Committee$$Parcelable>CREATOR = new Creator<Committee$$Parcelable>() {


        @Override
        public  Committee$$Parcelable createFromParcel(Parcel parcel) {
            return new Committee$$Parcelable(readCommittee(parcel, new IdentityCollection()));
        }

        @Override
        public Committee$$Parcelable[] newArray(int size) {
            return new Committee$$Parcelable[size] ;
        }

    }
    ;

    public Committee$$Parcelable(com.norrinor.core.models.Committee committee) {
        this.committee = committee;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        writeCommittee(committee, parcel, parcelableFlags, new IdentityCollection());
    }

    /**
     * An instance already in identityMap is written as its identity int alone, so one object
     * reached twice in the same write is stored once.
     */
    public static void writeCommittee(com.norrinor.core.models.Committee committee, Parcel parcel, int parcelableFlags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(committee);
        if (identity!= -1) {
            // Already written: only its identity is stored
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(committee));
            // The name goes before the id because readCommittee reads a string and then an int;
            // swapping the order on one side only would misread the record.
            parcel.writeString(committee.getName());
            parcel.writeInt(committee.getId());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.norrinor.core.models.Committee getParcel() {
        return committee;
    }

    /**
     * A known identity returns the instance already built. A new identity gets a Committee made
     * with the no-argument constructor and filled through setName and setId.
     */
    public static com.norrinor.core.models.Committee readCommittee(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.norrinor.core.models.Committee) identityMap.get(identity));
        }
        // Reserve a slot so a reference back to this instance is detected while reading
        int identity2 = identityMap.reserve();
        com.norrinor.core.models.Committee committee = new com.norrinor.core.models.Committee();
        identityMap.put(identity2, committee);
        committee.setName(parcel.readString());
        committee.setId(parcel.readInt());
        identityMap.put(identity, committee);
        return committee;
    }

}
