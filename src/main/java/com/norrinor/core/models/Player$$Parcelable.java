/*
 * Writes a Player into an Android Parcel and rebuilds it using the Parceler identity scheme.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to writePlayer or
 * readPlayer. Team$$Parcelable calls these same static methods with its own shared collection, so
 * a Player object reached twice in one parcel is written once and read back as one instance. Both
 * methods must handle the fields in exactly the same order and encoding, because a Parcel carries
 * no field names.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Player$$Parcelable implements Parcelable, ParcelWrapper<Player> {

    /**
     * The wrapped instance, set by the constructor and returned by getParcel.
     */
    private Player player;

    public Player$$Parcelable(Player player) {
        this.player = player;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        writePlayer(player, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes an identity key first. If the player already has a key in identityMap, it was written
     * earlier in this parcel, so only that key is written. Otherwise put assigns a new key and all
     * fields follow. Nullable Integers carry a presence int: a tmId of 7 writes 1 then 7, and a
     * null tmId writes only -1. Booleans are written as 1 or 0.
     */
    public static void writePlayer(Player player, Parcel parcel, int i, IdentityCollection identityMap) {
        int identity = identityMap.getKey(player);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(player));
            parcel.writeString(player.getRole());
            parcel.writeString(player.getGenderId());
            parcel.writeString(player.getGenderText());
            parcel.writeInt(player.isStaff() ? 1 : 0);
            parcel.writeInt(player.isTakePart() ? 1 : 0);
            parcel.writeString(player.getBirthDate());
            parcel.writeString(player.getPhotoUrl());
            parcel.writeString(player.getSurname());
            parcel.writeString(player.getCountryCode());
            if (player.getTmId() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(player.getTmId().intValue());
            }
            parcel.writeString(player.getName());
            parcel.writeString(player.getJerseyNumber());
            if (player.getPlayerId() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(player.getPlayerId().intValue());
            }
            parcel.writeString(player.getPhotoUrlMask());
            parcel.writeInt(player.isRegular() ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Player$$Parcelable> CREATOR = new Creator<Player$$Parcelable>() {
        @Override
        public Player$$Parcelable[] newArray(int size) {
            return new Player$$Parcelable[size];
        }

        @Override
        public Player$$Parcelable createFromParcel(Parcel parcel) {
            return new Player$$Parcelable(readPlayer(parcel, new IdentityCollection()));
        }
    };

    /**
     * A known key returns the earlier instance. A key that is still reserved means that object is
     * being built further up the stack, and it is reported as a loop. The new Player is stored
     * under a reserved token before its fields are read, and under id only once it is complete. A
     * negative presence int gives null without reading a value, so the read order must mirror
     * writePlayer field for field.
     */
    public static Player readPlayer(Parcel parcel, IdentityCollection identityMap) {
        Integer tmId;
        int id = parcel.readInt();
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Player) identityMap.get(id);
        }
        int TOKEN = identityMap.reserve();
        Player player = new Player();
        identityMap.put(TOKEN, player);
        player.setRole(parcel.readString());
        player.setGenderId(parcel.readString());
        player.setGenderText(parcel.readString());
        player.setStaff(parcel.readInt() == 1);
        player.setTakePart(parcel.readInt() == 1);
        player.setBirthDate(parcel.readString());
        player.setPhotoUrl(parcel.readString());
        player.setSurname(parcel.readString());
        player.setCountryCode(parcel.readString());
        if (parcel.readInt() < 0) {
            tmId = null;
        } else {
            tmId = Integer.valueOf(parcel.readInt());
        }
        player.setTmId(tmId);
        player.setName(parcel.readString());
        player.setJerseyNumber(parcel.readString());
        player.setPlayerId(parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt()));
        player.setPhotoUrlMask(parcel.readString());
        player.setRegular(parcel.readInt() == 1);
        identityMap.put(id, player);
        return player;
    }

    @Override
    public Player getParcel() {
        return player;
    }
}
