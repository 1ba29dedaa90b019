/*
 * Wraps a MatchEvent for passing through an Android Parcel with Parceler's identity map, so an
 * event met twice in one parcel is written once and then referred to by key. writeMatchEvent and
 * readFromParcel must walk the fields in the same order. Comment and title go through the
 * LocalizedString wrapper, and type goes through the EventType wrapper, all with the same map. The
 * int array gets a length prefix. CREATOR starts each read with a fresh identity map.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MatchEvent$$Parcelable implements Parcelable, ParcelWrapper<com.norrinor.core.models.MatchEvent> {

	private com.norrinor.core.models.MatchEvent matchEvent;

	public MatchEvent$$Parcelable(com.norrinor.core.models.MatchEvent matchEvent) {
		this.matchEvent = matchEvent;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		writeMatchEvent(matchEvent, parcel, flags, new IdentityCollection());
	}

	public static void writeMatchEvent(com.norrinor.core.models.MatchEvent matchEvent, Parcel parcel, int flags, IdentityCollection identityMap) {
		// -1 means this event is not yet in the parcel; any other key is written alone, and the
		// reader returns the instance it already built.
		int identity = identityMap.getKey(matchEvent);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityMap.put(matchEvent));
			parcel.writeInt(matchEvent.getExtraMinute());
			parcel.writeString(matchEvent.getPhoto());
			// Comment and title use separate calls on the same wrapper, so the reader must read
			// them in this same position around the id.
			LocalizedString$$Parcelable.write(matchEvent.getComment(), parcel, flags, identityMap);
			parcel.writeInt(matchEvent.getId());
			LocalizedString$$Parcelable.write(matchEvent.getTitle(), parcel, flags, identityMap);
			EventType$$Parcelable.writeEventType(matchEvent.getType(), parcel, flags, identityMap);
			// A null array is written as length -1 so the reader can tell it from an empty one.
			// For example, {4, 9} writes 2, 4, 9, and an empty array writes just 0.
			if (matchEvent.getEntityIds() == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(matchEvent.getEntityIds().length);
				int[] entityIds = matchEvent.getEntityIds();
				for (int i = 0; i < entityIds.length; i++) {
					parcel.writeInt(entityIds[i]);
				}
			}
			parcel.writeString(matchEvent.getUrl());
			parcel.writeInt(matchEvent.getMinute());
			// The timestamp is a long and takes a long slot, so it must be read with readLong, not
			// readInt.
			parcel.writeLong(matchEvent.getTimestamp());
		}
	}

	@Override
	public com.norrinor.core.models.MatchEvent getParcel() {
		return matchEvent;
	}

	public static final Parcelable.Creator<MatchEvent$$Parcelable> CREATOR = new Parcelable.Creator<MatchEvent$$Parcelable>() {
		@Override
		public com.norrinor.core.models.MatchEvent$$Parcelable createFromParcel(Parcel parcel) {
			return new com.norrinor.core.models.MatchEvent$$Parcelable(readFromParcel(parcel, new IdentityCollection()));
		}

		@Override
		public com.norrinor.core.models.MatchEvent$$Parcelable[] newArray(int size) {
			return new com.norrinor.core.models.MatchEvent$$Parcelable[size];
		}
	};

	public static com.norrinor.core.models.MatchEvent readFromParcel(Parcel parcel, IdentityCollection identityMap) {
		int identity = parcel.readInt();
		// A key that is known but still reserved belongs to an event still being built up the
		// stack; Parceler stops with an exception rather than return a half-filled object.
		if (identityMap.containsKey(identity)) {
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.norrinor.core.models.MatchEvent) identityMap.get(identity);
		}
		// The empty event is registered before nested LocalizedString and EventType reads, and
		// again under the written key at the end.
		int reservedId = identityMap.reserve();
		com.norrinor.core.models.MatchEvent matchEvent = new com.norrinor.core.models.MatchEvent();
		identityMap.put(reservedId, matchEvent);
		matchEvent.setExtraMinute(parcel.readInt());
		matchEvent.setPhoto(parcel.readString());
		matchEvent.setComment(LocalizedString$$Parcelable.read(parcel, identityMap));
		matchEvent.setId(parcel.readInt());
		matchEvent.setTitle(LocalizedString$$Parcelable.read(parcel, identityMap));
		matchEvent.setType(EventType$$Parcelable.readEventType(parcel, identityMap));
		int[] entityIds;
		// a negative length marks a null array
		int length = parcel.readInt();
		if (length < 0) {
			entityIds = null;
		} else {
			// Length 0 gives an empty array, not null, so both states survive the round trip.
			entityIds = new int[length];
			for (int i = 0; i < length; i++) {
				entityIds[i] = parcel.readInt();
			}
		}
		matchEvent.setEntityIds(entityIds);
		matchEvent.setUrl(parcel.readString());
		matchEvent.setMinute(parcel.readInt());
		matchEvent.setTimestamp(parcel.readLong());
		identityMap.put(identity, matchEvent);
		return matchEvent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
