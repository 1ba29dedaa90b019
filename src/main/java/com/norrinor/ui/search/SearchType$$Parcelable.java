/*
 * Wraps one SearchType so it can travel as a Parcelable. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and hand off to writeSearchType and readSearchType, which keep the wire
 * format in step. getParcel returns the wrapped value itself.
 */
package com.norrinor.ui.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * SearchType travels as its name(), so renaming a constant breaks reading values written with the
 * old name.
 */
public class SearchType$$Parcelable implements Parcelable, ParcelWrapper<com.norrinor.ui.search.SearchType> {

  private com.norrinor.ui.search.SearchType searchType;

  public static final Creator<com.norrinor.ui.search.SearchType$$Parcelable> CREATOR = new Creator<com.norrinor.ui.search.SearchType$$Parcelable>() {
    @Override
    public com.norrinor.ui.search.SearchType$$Parcelable createFromParcel(Parcel parcel) {
      // The new IdentityCollection means identities written by another wrapper are never looked up
      // here.
      return new com.norrinor.ui.search.SearchType$$Parcelable(readSearchType(parcel, new IdentityCollection()));
    }

    @Override
    public com.norrinor.ui.search.SearchType$$Parcelable[] newArray(int size) {
      return new com.norrinor.ui.search.SearchType$$Parcelable[size];
    }
  };

  public SearchType$$Parcelable(com.norrinor.ui.search.SearchType searchType) {
    this.searchType = searchType;
  }

  @Override
  public com.norrinor.ui.search.SearchType getParcel() {
    return searchType;
  }

  @Override
  public int describeContents() {
    // 0 because only an int and a string are written, no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    writeSearchType(searchType, parcel, flags, new IdentityCollection());
  }

  /**
   * Writes one int, then the name (or null) only when the first lookup returned -1. readSearchType
   * must mirror this order.
   */
  public static void writeSearchType(com.norrinor.ui.search.SearchType searchType, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // getKey answers -1 for a value not yet written through this collection; a value seen before
    // goes out as its identity int alone.
    int identity = identityCollection.getKey(searchType);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the value and returns its new identity, which is written first so the reader
      // can store the value under the same key.
      parcel.writeInt(identityCollection.put(searchType));
      // A null SearchType is written as a null string, and readSearchType turns that back into
      // null.
      parcel.writeString(searchType == null ? null : searchType.name());
    }
  }

  /**
   * Reads in writeSearchType's order. A null name yields null, and valueOf throws for a name not
   * in SearchType.
   */
  public static com.norrinor.ui.search.SearchType readSearchType(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A known identity means the value was read earlier through this collection, so no name
    // follows in the parcel and the stored value is returned.
    if (identityCollection.containsKey(identity)) {
      // A reserved identity belongs to a value still being built, so returning it would hand back
      // an unfinished instance.
      if (identityCollection.isReserved(identity)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (com.norrinor.ui.search.SearchType) identityCollection.get(identity);
    }
    com.norrinor.ui.search.SearchType searchType;
    String name = parcel.readString();
    searchType = name == null ? null : (com.norrinor.ui.search.SearchType)Enum.valueOf(com.norrinor.ui.search.SearchType.class, name);
    // Stored under the identity the writer chose, so a later reference to the same identity
    // resolves here without reading a name.
    identityCollection.put(identity, searchType);
    return searchType;
  }
}
