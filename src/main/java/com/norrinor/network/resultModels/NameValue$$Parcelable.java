/*
 * Wraps a NameValue so it can travel in a Parcel, writing and reading its fields in one fixed
 * order. Each write and each read starts a fresh IdentityCollection. The collection numbers
 * instances, so one seen again is written as just its number and read back as the same object.
 */
package com.norrinor.network.resultModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NameValue$$Parcelable
implements Parcelable, ParcelWrapper<NameValue>
{
  private NameValue nameValue;
  public static final Creator<NameValue$$Parcelable> CREATOR = new Creator<NameValue$$Parcelable>()
  {
    public NameValue$$Parcelable createFromParcel(Parcel parcel)
    {
      return new NameValue$$Parcelable(NameValue$$Parcelable.readNameValue(parcel, new IdentityCollection()));
    }
    
    public NameValue$$Parcelable[] newArray(int size)
    {
      return new NameValue$$Parcelable[size];
    }
  };
  
  public NameValue$$Parcelable(NameValue nameValue)
  {
    this.nameValue = nameValue;
  }
  
  /**
   * Reads in the order writeNameValue writes: identity, grouped flag, name, a presence marker, and
   * the value only when the marker is not negative.
   */
  public static NameValue readNameValue(Parcel parcel, IdentityCollection identityCollection)
  {
    int identity = parcel.readInt();
    NameValue nameValue;
    if (identityCollection.containsKey(identity))
    {
      // A reserved identity belongs to an instance still being built higher up this read.
      // Returning it would hand out a half-filled object.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      nameValue = (NameValue)identityCollection.get(identity);
    }
    else
    {
      // Reserving a slot before reading the fields lets the check above catch a reference back to
      // this still-building instance.
      int reservation = identityCollection.reserve();
      nameValue = new NameValue();
      identityCollection.put(reservation, nameValue);
      nameValue.setGrouped(parcel.readInt() == 1);
      nameValue.setName(parcel.readString());
      // -1 marks a null value. For example, value 7 is written as 1 then 7, and null as just -1.
      if (parcel.readInt() < 0) {
        nameValue.setValue(null);
      } else {
        nameValue.setValue(Integer.valueOf(parcel.readInt()));
      }
      identityCollection.put(identity, nameValue);
    }
    return nameValue;
  }
  
  public static void writeNameValue(NameValue nameValue, Parcel parcel, int flags, IdentityCollection identityCollection)
  {
    // -1 means this instance has not yet been written to this parcel.
    int key = identityCollection.getKey(nameValue);
    if (key != -1)
    {
      parcel.writeInt(key);
    }
    else
    {
      // put assigns the instance a new identity, which the reader uses to register the object it
      // rebuilds.
      parcel.writeInt(identityCollection.put(nameValue));
      parcel.writeInt(nameValue.isGrouped() ? 1 : 0);
      parcel.writeString(nameValue.getName());
      if (nameValue.getValue() == null)
      {
        parcel.writeInt(-1);
      }
      else
      {
        parcel.writeInt(1);
        parcel.writeInt(nameValue.getValue().intValue());
      }
    }
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public NameValue getParcel()
  {
    return this.nameValue;
  }
  
  /**
   * A new collection per call means identities only deduplicate within one write.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    writeNameValue(this.nameValue, parcel, flags, new IdentityCollection());
  }
}
