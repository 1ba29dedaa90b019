/*
 * Event type record mapped by Gson. It holds a localized title, a badge, an Entity kind taken from
 * the JSON strings "player", "players", "match" or "team", a free-form properties map, and integer
 * start and end times.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class EventType {

    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("title")
    LocalizedString title;
    @Expose
    @SerializedName("badge")
    String badge;
    @Expose
    @SerializedName("entity")
    Entity entity;
    @Expose
    @SerializedName("properties")
    HashMap<Object, Object> properties;
    @Expose
    @SerializedName("view_type_ID")
    int viewTypeId;
    @Expose
    @SerializedName("current")
    boolean current;
    @Expose
    @SerializedName("time_start")
    int timeStart;
    @Expose
    @SerializedName("time_end")
    int timeEnd;

    public enum Entity {

        @SerializedName("player")
        PLAYER, @SerializedName("players")
        PLAYERS, @SerializedName("match")
        MATCH, @SerializedName("team")
        TEAM;

    }

    /**
     * Delegates to the title, so a null title throws NullPointerException.
     */
    @Override
    public String toString() {
        return title.toString();
    }
}
