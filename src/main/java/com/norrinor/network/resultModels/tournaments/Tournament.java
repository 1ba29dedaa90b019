/*
 * Holds one tournament as read from JSON by Gson: each field's @SerializedName gives the JSON key
 * it is filled from, and @Expose keeps the field in play when the Gson instance handles only
 * exposed fields. The object is read through getters, and only the follow flag can change after
 * parsing.
 */
package com.norrinor.network.resultModels.tournaments;

import com.norrinor.core.models.League;
import com.norrinor.network.resultModels.Season;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tournament {

    /**
     * Boxed types stay null when the key is absent from the JSON, so callers must handle null
     * rather than expect 0 or false.
     */
    @SerializedName("tid")
    @Expose
    private Integer tournamentId;
    @SerializedName("winner_team_id")
    @Expose
    private Integer winnerTeamId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("admin")
    @Expose
    private Boolean admin;
    /**
     * Filled from "ifollow"; setFollowing is the only setter, so this is the one value changed
     * after parsing.
     */
    @SerializedName("ifollow")
    @Expose
    private Boolean following;
    @SerializedName("badge")
    @Expose
    private String badge;
    @SerializedName("enjorersCount")
    @Expose
    private Integer enjorersCount;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("locality")
    @Expose
    private String locality;
    @SerializedName("season")
    @Expose
    private Season season;
    @Expose
    @SerializedName("league")
    private League league;

    public String getBadge() {
        return badge;
    }

    public String getDistance() {
        return distance;
    }

    public String getLocality() {
        return locality;
    }

    public Season getSeason() {
        return season;
    }

    public Boolean getFollowing() {
        return following;
    }

    public Integer getWinnerTeamId() {
        return winnerTeamId;
    }

    public String getSport() {
        return sport;
    }

    public Integer getTournamentId() {
        return tournamentId;
    }

    public String getTitle() {
        return title;
    }

    public void setFollowing(Boolean following) {
        this.following = following;
    }
}
