/*
 * Holds a team record mapped from JSON by Gson, including its sport, committee and an optional
 * list of players; Team$$Parcelable moves it to and from Parcels. equals and hashCode rest only on
 * the numeric teamId. Two instances with the same id therefore match even when other fields
 * differ, and they collapse to one entry in hash-based sets or maps. toString returns the name,
 * which may be null.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Team {

    /**
     * Primitive, so a missing id reads as 0; equals, hashCode and getTeamId all depend on it.
     */
    @SerializedName("id") @Expose
    private int teamId;

    @SerializedName("name") @Expose
    private String name;

    @SerializedName("badgeimg") @Expose
    private String badgeImg;

    /**
     * Boxed so that null, true and false stay distinct; it is reached through two getters and two
     * setters.
     */
    @SerializedName("team_is_player") @Expose
    private Boolean teamIsPlayer;

    @SerializedName("weburl") @Expose
    private String webUrl;

    @SerializedName("teamphoto") @Expose
    private String teamPhoto;

    @SerializedName("president") @Expose
    private String president;

    @SerializedName("website") @Expose
    private String website;

    @SerializedName("telephone") @Expose
    private String telephone;

    @SerializedName("uniform_colors_a") @Expose
    private String uniformColorsA;

    @SerializedName("uniform_colors_b") @Expose
    private String uniformColorsB;

    /**
     * Kept separately from players; nothing here keeps it equal to the list size.
     */
    @SerializedName("players_count") @Expose
    private Integer playersCount;

    @SerializedName("ifollow") @Expose
    private boolean followed;

    @SerializedName("foundation") @Expose
    private String foundation;

    /**
     * May be null when the key is absent; Team$$Parcelable keeps null distinct from an empty list.
     */
    @SerializedName("player") @Expose
    private List<Player> players;

    /**
     * Primitive, so it reads as 0 when absent.
     */
    @SerializedName("sport_group_id") @Expose
    private int sportGroupId;

    /**
     * Nested objects that Team$$Parcelable writes and reads through their own Parcel helpers.
     */
    @SerializedName("sport") @Expose
    private IdName sport;

    @SerializedName("committee") @Expose
    private Committee committee;

    public IdName getSport() {
        return sport;
    }

    public int getSportGroupId() {
        return sportGroupId;
    }

    public String getTeamPhoto() {
        return teamPhoto;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUniformColorsA() {
        return uniformColorsA;
    }

    public String getUniformColorsB() {
        return uniformColorsB;
    }

    public String getWebsite() {
        return website;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public Boolean getTeamIsPlayer() {
        return teamIsPlayer;
    }

    public void setBadgeImg(String badgeImg) {
        this.badgeImg = badgeImg;
    }

    public void setCommittee(Committee committee) {
        this.committee = committee;
    }

    public void setFoundation(String foundation) {
        this.foundation = foundation;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeamIsPlayer(Boolean teamIsPlayer) {
        this.teamIsPlayer = teamIsPlayer;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the same teamIsPlayer field as setTeamIsPlayer, so either setter has the same effect.
     */
    public void setTeamIsPlayerFlag(Boolean teamIsPlayerFlag) {
        this.teamIsPlayer = teamIsPlayerFlag;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public void setPlayersCount(Integer playersCount) {
        this.playersCount = playersCount;
    }

    public void setPresident(String president) {
        this.president = president;
    }

    public void setSport(IdName sport) {
        this.sport = sport;
    }

    public void setSportGroupId(int sportGroupId) {
        this.sportGroupId = sportGroupId;
    }

    public void setTeamPhoto(String teamPhoto) {
        this.teamPhoto = teamPhoto;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUniformColorsA(String uniformColorsA) {
        this.uniformColorsA = uniformColorsA;
    }

    public void setUniformColorsB(String uniformColorsB) {
        this.uniformColorsB = uniformColorsB;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Matches any Team with the same teamId, and hashCode returns teamId itself to stay consistent
     * with this; null and other types give false.
     */
    @Override public boolean equals(Object o) {
        return o instanceof Team && ((Team) o).teamId == teamId;
    }

    @Override public int hashCode() {
        return teamId;
    }

    /**
     * 
     * @return
     *     The badgeImg
     */
    public String getBadgeImg() {
        return badgeImg;
    }

    public Committee getCommittee() {
        return committee;
    }

    public String getFoundation() {
        return foundation;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * Returns name unchanged, null included.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * 
     * @return
     *     The id
     */
    public int getTeamId() {
        return teamId;
    }

    /**
     * 
     * @return
     *     The teamIsPlayer
     */
    public Boolean getTeamIsPlayerFlag() {
        return teamIsPlayer;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this team.
     */
    public List<Player> getPlayers() {
        return players;
    }

    public Integer getPlayersCount() {
        return playersCount;
    }

    public String getPresident() {
        return president;
    }

}
