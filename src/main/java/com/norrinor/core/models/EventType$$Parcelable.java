/*
 * Moves an EventType across an Android Parcel by reading and writing its package-private fields
 * directly. writeToParcel and the CREATOR each wrap the static writeEventType and readEventType in
 * a fresh IdentityCollection. The record holds an identity int, end time, badge, current flag,
 * start time, view type id, id, the title via LocalizedString's wrapper, the entity name and the
 * properties map, and readEventType consumes them in that same order.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EventType$$Parcelable
    implements Parcelable, ParcelWrapper<com.norrinor.core.models.EventType>
{

    private com.norrinor.core.models.EventType eventType;
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<EventType$$Parcelable>CREATOR = new Creator<EventType$$Parcelable>() {


        @Override
        public  EventType$$Parcelable createFromParcel(Parcel parcel) {
            return new EventType$$Parcelable(readEventType(parcel, new IdentityCollection()));
        }

        @Override
        public EventType$$Parcelable[] newArray(int size) {
            return new EventType$$Parcelable[size] ;
        }

    }
    ;

    public EventType$$Parcelable(com.norrinor.core.models.EventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        writeEventType(eventType, parcel, parcelableFlags, new IdentityCollection());
    }

    /**
     * A repeated instance in identityMap is written as its identity int alone; otherwise all
     * fields follow it.
     */
    public static void writeEventType(com.norrinor.core.models.EventType eventType, Parcel parcel, int parcelableFlags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(eventType);
        if (identity!= -1) {
            // Already written: only its identity is stored
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(eventType));
            parcel.writeInt(eventType.timeEnd);
            parcel.writeString(eventType.badge);
            // The boolean is written as 1 or 0, and the reader treats only 1 as true.
            parcel.writeInt(eventType.current?1 : 0);
            parcel.writeInt(eventType.timeStart);
            parcel.writeInt(eventType.viewTypeId);
            parcel.writeInt(eventType.id);
            // The title is handed to LocalizedString's wrapper with the same parcel and
            // identityMap, so its data sits between the id and the entity name.
            LocalizedString$$Parcelable.write(eventType
                .title, parcel, parcelableFlags, identityMap);
            // Entity is written as its constant name, so MATCH goes out as "MATCH"; a null entity
            // becomes a null string.
            if (eventType.entity == null) {
                parcel.writeString(null);
            } else {
                parcel.writeString(eventType .entity.name());
            }
            // The map goes through Java serialization, so every key and value must be
            // Serializable, or Parcel.writeSerializable throws a RuntimeException.
            parcel.writeSerializable(eventType.properties);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.norrinor.core.models.EventType getParcel() {
        return eventType;
    }

    public static com.norrinor.core.models.EventType readEventType(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.norrinor.core.models.EventType) identityMap.get(identity));
        }
        // Reserve a slot so a reference back to this instance is detected while reading
        int identity2 = identityMap.reserve();
        com.norrinor.core.models.EventType eventType = new com.norrinor.core.models.EventType();
        identityMap.put(identity2, eventType);
        eventType.timeEnd = parcel.readInt();
        eventType.badge = parcel.readString();
        eventType.current = (parcel.readInt() == 1);
        eventType.timeStart = parcel.readInt();
        eventType.viewTypeId = parcel.readInt();
        eventType.id = parcel.readInt();
        eventType.title = LocalizedString$$Parcelable.read(parcel, identityMap);
        String string = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException when the name matches no Entity constant.
        eventType.entity = ((string) == null?null: Enum.valueOf(EventType.Entity.class, string));
        // The cast relies on writeEventType having stored a HashMap here.
        eventType.properties = ((HashMap) parcel.readSerializable());
        identityMap.put(identity, eventType);
        return eventType;
    }

}
