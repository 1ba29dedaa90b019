/*
 * Moves an IdName across an Android Parcel. writeToParcel and the CREATOR each wrap the static
 * writeIdName and readIdName in a fresh IdentityCollection, and those two methods can also take a
 * shared map. The record is an identity int, then the name, then the id.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class IdName$$Parcelable
    implements Parcelable, ParcelWrapper<com.norrinor.core.models.IdName>
{

    private com.norrinor.core.models.IdName idName;
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<IdName$$Parcelable>CREATOR = new Creator<IdName$$Parcelable>() {


        @Override
        public  IdName$$Parcelable createFromParcel(Parcel parcel) {
            return new IdName$$Parcelable(readIdName(parcel, new IdentityCollection()));
        }

        @Override
        public IdName$$Parcelable[] newArray(int size) {
            return new IdName$$Parcelable[size] ;
        }

    }
    ;

    public IdName$$Parcelable(com.norrinor.core.models.IdName idName) {
        this.idName = idName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        writeIdName(idName, parcel, parcelableFlags, new IdentityCollection());
    }

    /**
     * An instance already in identityMap is written as its identity int alone; a new one gets a
     * fresh identity, then its name and id.
     */
    public static void writeIdName(com.norrinor.core.models.IdName idName, Parcel parcel, int parcelableFlags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(idName);
        if (identity!= -1) {
            // Already written: only its identity is stored
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(idName));
            // The name goes before the id because readIdName reads a string and then an int.
            parcel.writeString(idName.getName());
            parcel.writeInt(idName.getId());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.norrinor.core.models.IdName getParcel() {
        return idName;
    }

    public static com.norrinor.core.models.IdName readIdName(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.norrinor.core.models.IdName) identityMap.get(identity));
        }
        // Reserve a slot so a reference back to this instance is detected while reading
        int identity2 = identityMap.reserve();
        // Always builds a plain IdName, so a Committee written through writeIdName comes back as
        // an IdName and loses its name-only toString.
        com.norrinor.core.models.IdName idName = new com.norrinor.core.models.IdName();
        identityMap.put(identity2, idName);
        idName.setName(parcel.readString());
        idName.setId(parcel.readInt());
        identityMap.put(identity, idName);
        return idName;
    }

}
