/*
 * Wraps a CutPhotoFragment.EntityType so it can travel in a Parcel, writing the constant by name.
 * writeEntityType and readEntityType share an IdentityCollection. The first time a value is
 * written it gets a new integer key followed by its name, and a repeat write stores only the key.
 * Reading mirrors this: a known key returns the cached value, otherwise the name is read and the
 * result is registered under that key. A null type is written with a null name, and a null name
 * reads back as null.
 */
package com.norrinor.ui.shared.cutPhoto;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CutPhotoFragment$EntityType$$Parcelable implements Parcelable, ParcelWrapper<com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType> {

  private com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType entityType;

  public static final Creator<com.norrinor.ui.shared.cutPhoto.CutPhotoFragment$EntityType$$Parcelable> CREATOR = new Creator<com.norrinor.ui.shared.cutPhoto.CutPhotoFragment$EntityType$$Parcelable>() {
    @Override
    public com.norrinor.ui.shared.cutPhoto.CutPhotoFragment$EntityType$$Parcelable createFromParcel(Parcel parcel) {
      return new com.norrinor.ui.shared.cutPhoto.CutPhotoFragment$EntityType$$Parcelable(readEntityType(parcel, new IdentityCollection()));
    }

    @Override
    public com.norrinor.ui.shared.cutPhoto.CutPhotoFragment$EntityType$$Parcelable[] newArray(int size) {
      return new com.norrinor.ui.shared.cutPhoto.CutPhotoFragment$EntityType$$Parcelable[size];
    }
  };

  public CutPhotoFragment$EntityType$$Parcelable(com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType entityType) {
    this.entityType = entityType;
  }

  @Override
  public com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType getParcel() {
    return entityType;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    writeEntityType(entityType, parcel, flags, new IdentityCollection());
  }

  public static void writeEntityType(com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType entityType, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(entityType);
    // A value already in the collection is written as its key alone, so the reader must have met
    // the same key earlier in the parcel.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(entityType));
      parcel.writeString(entityType == null ? null : entityType.name());
    }
  }

  public static com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType readEntityType(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      // A reserved key belongs to a value whose read has not finished, so an exception stops the
      // read.
      if (identityCollection.isReserved(identity)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType) identityCollection.get(identity);
    }
    com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType entityType;
    String name = parcel.readString();
    // Enum.valueOf throws IllegalArgumentException if the name matches no constant, for example
    // after a constant is renamed.
    entityType = name == null ? null : (com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType)Enum.valueOf(com.norrinor.ui.shared.cutPhoto.CutPhotoFragment.EntityType.class, name);
    identityCollection.put(identity, entityType);
    return entityType;
  }
}
