/*
 * Wraps a DocumentType so it can go into a Parcel, as Parceler expects. Each value is written as
 * an identity number followed by its constant name, or a null string for null. read turns the name
 * back into a value with valueOf. The IdentityCollection lets a value already seen in the same
 * pass be written and read as its number alone.
 */
package com.norrinor.ui.tournament.document;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TournamentDocumentFragment$DocumentType$$Parcelable implements Parcelable, ParcelWrapper<TournamentDocumentFragment.DocumentType> {

  private TournamentDocumentFragment.DocumentType documentType;

  public TournamentDocumentFragment$DocumentType$$Parcelable(TournamentDocumentFragment.DocumentType documentType) {
    this.documentType = documentType;
  }

  @Override
  public TournamentDocumentFragment.DocumentType getParcel() {
    return documentType;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts a fresh identity table.
    write(documentType, parcel, flags, new IdentityCollection());
  }

  public static final Parcelable.Creator<TournamentDocumentFragment$DocumentType$$Parcelable> CREATOR = new Parcelable.Creator<TournamentDocumentFragment$DocumentType$$Parcelable>() {
    @Override
    public TournamentDocumentFragment$DocumentType$$Parcelable createFromParcel(Parcel parcel) {
      return new TournamentDocumentFragment$DocumentType$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public TournamentDocumentFragment$DocumentType$$Parcelable[] newArray(int size) {
      return new TournamentDocumentFragment$DocumentType$$Parcelable[size];
    }
  };

  /**
   * Reads the identity first. A known identity returns the stored value without reading a name.
   */
  public static TournamentDocumentFragment.DocumentType read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      // A reserved identity that is still unfinished stops the read with ParcelerRuntimeException.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (TournamentDocumentFragment.DocumentType) identityCollection.get(identity);
    }
    TournamentDocumentFragment.DocumentType parsedType;
    String s = parcel.readString();
    if (s == null) {
      parsedType = null;
    } else {
      // valueOf throws IllegalArgumentException for a name that matches no constant, for example
      // after a constant is renamed.
      parsedType = TournamentDocumentFragment.DocumentType.valueOf(s);
    }
    TournamentDocumentFragment.DocumentType type = parsedType;
    // Stores the value, even when it is null, so later references to this identity resolve to it.
    identityCollection.put(identity, type);
    return type;
  }

  public static void write(TournamentDocumentFragment.DocumentType documentType, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // getKey gives -1 for a value not yet written in this pass.
    int identity = identityCollection.getKey(documentType);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(documentType));
      // The ordinal only serves to detect null. A non-null value writes its name rather than its
      // ordinal, so reordering the constants does not change what is read back.
      Integer ordinal = (documentType == null) ? null : documentType.ordinal();
      if (ordinal != null) {
        parcel.writeString(documentType.name());
      } else {
        parcel.writeString(null);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
