/*
 * Moves a Certificate across an Android Parcel field by field. writeToParcel and the CREATOR each
 * start a fresh IdentityCollection and call the static writeCertificate or readCertificate. Other
 * wrappers can call those two directly with a shared map. The record is an identity int, then
 * expiry date, file URL and status name, and the reader must consume them in exactly that order.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Certificate$$Parcelable
    implements Parcelable, ParcelWrapper<com.norrinor.core.models.Certificate>
{

    private com.norrinor.core.models.Certificate certificate;
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<Certificate$$Parcelable>CREATOR = new Creator<Certificate$$Parcelable>() {


        @Override
        public  Certificate$$Parcelable createFromParcel(Parcel parcel) {
            return new Certificate$$Parcelable(readCertificate(parcel, new IdentityCollection()));
        }

        @Override
        public Certificate$$Parcelable[] newArray(int size) {
            return new Certificate$$Parcelable[size] ;
        }

    }
    ;

    public Certificate$$Parcelable(com.norrinor.core.models.Certificate certificate) {
        this.certificate = certificate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        writeCertificate(certificate, parcel, parcelableFlags, new IdentityCollection());
    }

    /**
     * The identity is written first. An instance already in identityMap is written as that int
     * alone, so one object reached twice is stored once and read back as one shared instance.
     */
    public static void writeCertificate(com.norrinor.core.models.Certificate certificate, Parcel parcel, int parcelableFlags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(certificate);
        if (identity!= -1) {
            // Already written: only its identity is stored
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(certificate));
            parcel.writeString(certificate.getExpireDate());
            parcel.writeString(certificate.getFileUrl());
            // Status is written as its constant name, not the JSON code: EXPIRED goes out as the
            // string "EXPIRED", not "2". A null status becomes a null string.
            if (certificate.getStatus() == null) {
                parcel.writeString(null);
            } else {
                parcel.writeString(certificate .getStatus().name());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.norrinor.core.models.Certificate getParcel() {
        return certificate;
    }

    /**
     * Reads what writeCertificate wrote. If the identity is already in the map, it returns the
     * earlier instance without reading any fields, matching the writer, which emitted only the int
     * in that case.
     */
    public static com.norrinor.core.models.Certificate readCertificate(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.norrinor.core.models.Certificate) identityMap.get(identity));
        }
        // Reserve a slot so a reference back to this instance is detected while reading
        int identity2 = identityMap.reserve();
        com.norrinor.core.models.Certificate certificate = new com.norrinor.core.models.Certificate();
        identityMap.put(identity2, certificate);
        certificate.setExpireDate(parcel.readString());
        certificate.setFileUrl(parcel.readString());
        String string = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException when the stored name matches no constant,
        // so renaming a Status constant breaks parcels that hold the old name.
        certificate.setStatus(((string) == null?null: Enum.valueOf(Certificate.Status.class, string)));
        // Registers the instance under the identity from the stream, so later references to that
        // identity resolve to this object.
        identityMap.put(identity, certificate);
        return certificate;
    }

}
