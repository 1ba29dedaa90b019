/*
 * Wraps a Photo for passing through an Android Parcel with Parceler's identity map, so a photo met
 * twice in one parcel is written once and then referred to by key. writePhoto writes the thumb
 * url, id and full url, and readFromParcel reads them back in that order. The reader sets Photo's
 * fields directly, since Photo has no setters. CREATOR starts each read with a fresh identity map.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Photo$$Parcelable implements Parcelable, ParcelWrapper<com.norrinor.core.models.Photo> {

	private com.norrinor.core.models.Photo photo;

	public Photo$$Parcelable(com.norrinor.core.models.Photo photo) {
		this.photo = photo;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		writePhoto(photo, parcel, flags, new IdentityCollection());
	}

	public static void writePhoto(com.norrinor.core.models.Photo photo, Parcel parcel, int flags, IdentityCollection identityMap) {
		// -1 means this photo has not been written yet; otherwise only its key goes out, and the
		// reader returns the earlier instance.
		int identity = identityMap.getKey(photo);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityMap.put(photo));
			// The order is thumb url, id, full url; readFromParcel must keep the same order, or
			// the two url strings would be swapped.
			parcel.writeString(photo.getThumbUrl());
			parcel.writeInt(photo.getId());
			parcel.writeString(photo.getFullUrl());
		}
	}

	@Override
	public com.norrinor.core.models.Photo getParcel() {
		return photo;
	}

	public static final Parcelable.Creator<Photo$$Parcelable> CREATOR = new Parcelable.Creator<Photo$$Parcelable>() {
		@Override
		public com.norrinor.core.models.Photo$$Parcelable createFromParcel(Parcel parcel) {
			return new com.norrinor.core.models.Photo$$Parcelable(readFromParcel(parcel, new IdentityCollection()));
		}

		@Override
		public com.norrinor.core.models.Photo$$Parcelable[] newArray(int size) {
			return new com.norrinor.core.models.Photo$$Parcelable[size];
		}
	};

	public static com.norrinor.core.models.Photo readFromParcel(Parcel parcel, IdentityCollection identityMap) {
		int identity = parcel.readInt();
		// A known key that is still reserved marks an instance loop, and Parceler throws; a
		// completed key returns the existing Photo.
		if (identityMap.containsKey(identity)) {
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.norrinor.core.models.Photo) identityMap.get(identity);
		}
		int reservedId = identityMap.reserve();
		com.norrinor.core.models.Photo photo = new com.norrinor.core.models.Photo();
		identityMap.put(reservedId, photo);
		// Direct assignment works because the wrapper shares Photo's package and the fields have
		// package access.
		photo.thumbUrl = parcel.readString();
		photo.id = parcel.readInt();
		photo.fullUrl = parcel.readString();
		identityMap.put(identity, photo);
		return photo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
