/*
 * Writes a Team and everything it holds into an Android Parcel and rebuilds it. writeTeam and
 * readTeam share one IdentityCollection with the Committee, Player and IdName helpers they call.
 * As a result, an object reached twice within one parcel is written once and restored as a single
 * instance. Nested objects and the player list are written inline at their place in the field
 * sequence, and readTeam must read them in the same order.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Team$$Parcelable implements Parcelable, ParcelWrapper<Team> {

    private Team team;

    public Team$$Parcelable(Team team) {
        this.team = team;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        writeTeam(team, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity key, or only the existing key when this team was already written.
     * Nullable Integer and Boolean values carry a presence int: -1 for null, or 1 followed by the
     * value, so a Boolean true becomes 1 then 1. The player list is written as its size followed
     * by each player, or as -1 when the list is null.
     */
    public static void writeTeam(Team team, Parcel parcel, int i, IdentityCollection identityMap) {
        int identity = identityMap.getKey(team);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(team));
            // getTeamIsPlayerFlag and getTeamIsPlayer both return the teamIsPlayer field, so this
            // value is written again as the last entry.
            if (team.getTeamIsPlayerFlag() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(team.getTeamIsPlayerFlag() ? 1 : 0);
            }
            parcel.writeString(team.getWebsite());
            if (team.getPlayersCount() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(team.getPlayersCount().intValue());
            }
            Committee$$Parcelable.writeCommittee(team.getCommittee(), parcel, i, identityMap);
            if (team.getPlayers() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(team.getPlayers().size());
                for (Player player : team.getPlayers()) {
                    Player$$Parcelable.writePlayer(player, parcel, i, identityMap);
                }
            }
            parcel.writeString(team.getTelephone());
            parcel.writeInt(team.isFollowed() ? 1 : 0);
            parcel.writeString(team.getFoundation());
            parcel.writeInt(team.getSportGroupId());
            parcel.writeString(team.getBadgeImg());
            parcel.writeString(team.getWebUrl());
            parcel.writeString(team.getUniformColorsA());
            parcel.writeString(team.getUniformColorsB());
            parcel.writeString(team.getName());
            parcel.writeString(team.getTeamPhoto());
            parcel.writeInt(team.getTeamId());
            IdName$$Parcelable.writeIdName(team.getSport(), parcel, i, identityMap);
            parcel.writeString(team.getPresident());
            if (team.getTeamIsPlayer() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(team.getTeamIsPlayer() ? 1 : 0);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Team$$Parcelable> CREATOR = new Creator<Team$$Parcelable>() {
        @Override
        public Team$$Parcelable[] newArray(int size) {
            return new Team$$Parcelable[size];
        }

        @Override
        public Team$$Parcelable createFromParcel(Parcel parcel) {
            return new Team$$Parcelable(readTeam(parcel, new IdentityCollection()));
        }
    };

    /**
     * A known key that is still reserved is rejected as an instance loop, and any other known key
     * returns the stored instance. Otherwise the new Team is registered under a reserved token
     * before nested objects are read, so references back to it can resolve.
     */
    public static Team readTeam(Parcel parcel, IdentityCollection identityMap) {
        Boolean teamIsPlayer;
        Boolean teamIsPlayerFlag;
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Team) identityMap.get(id);
        }
        int TOKEN = identityMap.reserve();
        Team team = new Team();
        identityMap.put(TOKEN, team);
        // The first Boolean slot goes through setTeamIsPlayer and the last through
        // setTeamIsPlayerFlag. Both setters write the same field, so the last slot decides the
        // final value.
        if (parcel.readInt() < 0) {
            teamIsPlayer = null;
        } else {
            teamIsPlayer = Boolean.valueOf(parcel.readInt() == 1);
        }
        team.setTeamIsPlayer(teamIsPlayer);
        team.setWebsite(parcel.readString());
        team.setPlayersCount(parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
        team.setCommittee(Committee$$Parcelable.readCommittee(parcel, identityMap));
        // A negative count marks a null list
        int count = parcel.readInt();
        ArrayList<Player> arrayList;
        if (count < 0) {
            arrayList = null;
        } else {
            // A count of 0 gives an empty, non-null list.
            arrayList = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                arrayList.add(Player$$Parcelable.readPlayer(parcel, identityMap));
            }
        }
        team.setPlayers(arrayList);
        team.setTelephone(parcel.readString());
        team.setFollowed(parcel.readInt() == 1);
        team.setFoundation(parcel.readString());
        team.setSportGroupId(parcel.readInt());
        team.setBadgeImg(parcel.readString());
        team.setWebUrl(parcel.readString());
        team.setUniformColorsA(parcel.readString());
        team.setUniformColorsB(parcel.readString());
        team.setName(parcel.readString());
        team.setTeamPhoto(parcel.readString());
        team.setTeamId(parcel.readInt());
        team.setSport(IdName$$Parcelable.readIdName(parcel, identityMap));
        team.setPresident(parcel.readString());
        if (parcel.readInt() < 0) {
            teamIsPlayerFlag = null;
        } else {
            teamIsPlayerFlag = Boolean.valueOf(parcel.readInt() == 1);
        }
        team.setTeamIsPlayerFlag(teamIsPlayerFlag);
        // Registers the finished team under the key read from the parcel, so later references to
        // that key return this instance.
        identityMap.put(id, team);
        return team;
    }

    @Override
    public Team getParcel() {
        return team;
    }
}
