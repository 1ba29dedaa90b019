/*
 * Wraps a Match so Android can pass it through a Parcel, using Parceler's IdentityCollection so
 * each object is written in full once and later only referred to by its integer key. writeMatch
 * and readFromParcel walk the fields in the same fixed order. Nested Team, IdName and ReactionInfo
 * values go through their own wrappers with the same identity map, so a Team shared by two matches
 * in one parcel comes back as one instance. Android rebuilds the wrapper through CREATOR, which
 * starts a fresh identity map for each read.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Match$$Parcelable implements Parcelable, ParcelWrapper<com.norrinor.core.models.Match> {

	private com.norrinor.core.models.Match match;

	public Match$$Parcelable(com.norrinor.core.models.Match match) {
		this.match = match;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		writeMatch(match, parcel, flags, new IdentityCollection());
	}

	public static void writeMatch(com.norrinor.core.models.Match match, Parcel parcel, int flags, IdentityCollection identityMap) {
		// getKey gives -1 for an object not yet written in this parcel; otherwise only its key is
		// written, and the reader hands back the instance it already built.
		int identity = identityMap.getKey(match);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			// put assigns a new key and returns it; the key goes first so the reader knows whether
			// full fields follow.
			parcel.writeInt(identityMap.put(match));
			parcel.writeString(match.getDate());
			// Parcel stores no field names, so this order must match readFromParcel exactly;
			// swapping two int writes would silently swap, for example, scoreA and sportGroupId on
			// read.
			ReactionInfo$$Parcelable.write(match.getReaction(), parcel, flags, identityMap);
			parcel.writeInt(match.getScoreA());
			parcel.writeInt(match.getSportGroupId());
			parcel.writeInt(match.getWeatherId());
			parcel.writeInt(match.getScoreB());
			parcel.writeInt(match.getStatusId());
			Team$$Parcelable.writeTeam(match.getTeamA(), parcel, flags, identityMap);
			parcel.writeString(match.getStatusText());
			Team$$Parcelable.writeTeam(match.getTeamB(), parcel, flags, identityMap);
			parcel.writeInt(match.getMatchId());
			parcel.writeString(match.getTime());
			IdName$$Parcelable.writeIdName(match.getGroup(), parcel, flags, identityMap);
		}
	}

	@Override
	public com.norrinor.core.models.Match getParcel() {
		return match;
	}

	public static final Parcelable.Creator<Match$$Parcelable> CREATOR = new Parcelable.Creator<Match$$Parcelable>() {
		@Override
		public com.norrinor.core.models.Match$$Parcelable createFromParcel(Parcel parcel) {
			return new com.norrinor.core.models.Match$$Parcelable(readFromParcel(parcel, new IdentityCollection()));
		}

		@Override
		public com.norrinor.core.models.Match$$Parcelable[] newArray(int size) {
			return new com.norrinor.core.models.Match$$Parcelable[size];
		}
	};

	public static com.norrinor.core.models.Match readFromParcel(Parcel parcel, IdentityCollection identityMap) {
		int identity = parcel.readInt();
		// A known key that is still only reserved belongs to an object whose fields are still
		// being read further up the call stack, so returning it would hand out a half-built
		// object; Parceler throws instead.
		if (identityMap.containsKey(identity)) {
			if (identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.norrinor.core.models.Match) identityMap.get(identity);
		}
		// The empty Match is registered under a reserved slot before any nested reads, and under
		// the written key once all fields are set.
		int reservedId = identityMap.reserve();
		com.norrinor.core.models.Match match = new com.norrinor.core.models.Match();
		identityMap.put(reservedId, match);
		match.setDate(parcel.readString());
		match.setReaction(ReactionInfo$$Parcelable.read(parcel, identityMap));
		match.setScoreA(parcel.readInt());
		match.setSportGroupId(parcel.readInt());
		match.setWeatherId(parcel.readInt());
		match.setScoreB(parcel.readInt());
		match.setStatusId(parcel.readInt());
		match.setTeamA(Team$$Parcelable.readTeam(parcel, identityMap));
		match.setStatusText(parcel.readString());
		match.setTeamB(Team$$Parcelable.readTeam(parcel, identityMap));
		match.setMatchId(parcel.readInt());
		match.setTime(parcel.readString());
		match.setGroup(IdName$$Parcelable.readIdName(parcel, identityMap));
		identityMap.put(identity, match);
		return match;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

}
