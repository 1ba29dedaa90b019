/*
 * Moves a Gallery, with its reaction info and photo list, across an Android Parcel. writeToParcel
 * and the CREATOR each wrap the static writeGallery and readGallery in a fresh IdentityCollection.
 * That same map is passed to the ReactionInfo and Photo wrappers, so the whole object graph shares
 * it. The record is an identity int, cover URL, manage flag, reaction, id, title, photo list and
 * photo count, read back in the same order.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Gallery$$Parcelable
    implements Parcelable, ParcelWrapper<com.norrinor.core.models.Gallery>
{

    private com.norrinor.core.models.Gallery gallery;
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<Gallery$$Parcelable>CREATOR = new Creator<Gallery$$Parcelable>() {


        @Override
        public  Gallery$$Parcelable createFromParcel(Parcel parcel) {
            return new Gallery$$Parcelable(readGallery(parcel, new IdentityCollection()));
        }

        @Override
        public Gallery$$Parcelable[] newArray(int size) {
            return new Gallery$$Parcelable[size] ;
        }

    }
    ;

    public Gallery$$Parcelable(com.norrinor.core.models.Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        writeGallery(gallery, parcel, parcelableFlags, new IdentityCollection());
    }

    public static void writeGallery(com.norrinor.core.models.Gallery gallery, Parcel parcel, int parcelableFlags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(gallery);
        if (identity!= -1) {
            // Already written: only its identity is stored
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(gallery));
            parcel.writeString(gallery.coverUrl);
            // canManage is written as 1 or 0 and read back as true only for 1.
            parcel.writeInt(gallery.canManage?1 : 0);
            // ReactionInfo's wrapper writes the reaction into the same parcel and map, between the
            // manage flag and the id.
            ReactionInfo$$Parcelable.write(gallery
                .reaction, parcel, parcelableFlags, identityMap);
            parcel.writeInt(gallery.id);
            parcel.writeString(gallery.title);
            // The list is written as a count followed by one record per photo, and a null list
            // writes -1 with no records. For example, two photos write 2 and then two photo
            // records.
            List<Photo> photos = gallery.photos;
            if (photos == null) {
                // -1 marks a null list
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(photos.size());
                for (Photo photo: gallery.photos) {
                    Photo$$Parcelable.writePhoto(photo, parcel, parcelableFlags, identityMap);
                }
            }
            // photoCount is sent on its own and is not derived from the list size.
            parcel.writeInt(gallery.photoCount);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.norrinor.core.models.Gallery getParcel() {
        return gallery;
    }

    /**
     * Rebuilds the Gallery by reading fields in write order; a known identity returns the earlier
     * instance without reading further.
     */
    public static com.norrinor.core.models.Gallery readGallery(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.norrinor.core.models.Gallery) identityMap.get(identity));
        }
        // Reserve a slot so a reference back to this instance is detected while reading
        int identity2 = identityMap.reserve();
        com.norrinor.core.models.Gallery gallery = new com.norrinor.core.models.Gallery();
        identityMap.put(identity2, gallery);
        gallery.coverUrl = parcel.readString();
        gallery.canManage = (parcel.readInt() == 1);
        gallery.reaction = ReactionInfo$$Parcelable.read(parcel, identityMap);
        gallery.id = parcel.readInt();
        gallery.title = parcel.readString();
        List<Photo> photos;
        int photosSize = parcel.readInt();
        // Any negative count restores a null list, so null and empty stay distinct: -1 gives null
        // and 0 gives an empty ArrayList.
        if (photosSize < 0) {
            photos = null;
        } else {
            photos = new ArrayList<Photo>(photosSize);
            for (int index = 0; (index<photosSize); index ++) {
                photos.add(Photo$$Parcelable.readFromParcel(parcel, identityMap));
            }
        }
        gallery.photos = photos;
        gallery.photoCount = parcel.readInt();
        identityMap.put(identity, gallery);
        return gallery;
    }

}
