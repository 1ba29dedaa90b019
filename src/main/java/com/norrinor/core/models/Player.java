/*
 * Carries one person's profile as mapped from JSON by Gson. @SerializedName gives each JSON key,
 * and @Expose marks the field for Gson setups that honour only exposed fields. Values are plain
 * strings and flags set through setters, and Player$$Parcelable moves them to and from Parcels.
 * copyFrom overwrites part of the state from another instance, and getAge derives a display age
 * from the birth date string.
 */
package com.norrinor.core.models;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Player {

    /**
     * Boxed, so it stays null when the id is absent; Player$$Parcelable keeps that null through a
     * presence int.
     */
    @SerializedName("id") @Expose
    private Integer playerId;

    @SerializedName("name") @Expose
    private String name;

    @SerializedName("surname") @Expose
    private String surname;

    /**
     * Expected as a yyyy-MM-dd string, which is the only format getAge parses.
     */
    @SerializedName("birth_date") @Expose
    private String birthDate;

    @SerializedName("gender_id") @Expose
    private String genderId;

    @SerializedName("gender_text") @Expose
    private String genderText;

    /**
     * Also boxed, and a null value survives a round trip through a Parcel.
     */
    @SerializedName("tmid") @Expose
    private Integer tmId;

    @SerializedName("role") @Expose
    private String role;

    @SerializedName("photourl") @Expose
    private String photoUrl;

    @SerializedName("photourl_mask") @Expose
    private String photoUrlMask;

    @SerializedName("jerseyNumber") @Expose
    private String jerseyNumber;

    @SerializedName("is_staff") @Expose
    private boolean isStaff;

    @SerializedName("country_code") @Expose
    private String countryCode;

    @SerializedName("take_part") @Expose
    private boolean takePart;

    @SerializedName("is_regular") @Expose
    private boolean isRegular;

    /**
     * 
     * @return
     *     The role
     */
    public String getRole() {
        return role;
    }

    public String getSurname() {
        return surname;
    }

    public Integer getTmId() {
        return tmId;
    }

    public boolean isRegular() {
        return isRegular;
    }

    public boolean isStaff() {
        return isStaff;
    }

    public boolean isTakePart() {
        return takePart;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public void setGenderText(String genderText) {
        this.genderText = genderText;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public void setJerseyNumber(String jerseyNumber) {
        this.jerseyNumber = jerseyNumber;
    }

    public void setPhotoUrlMask(String photoUrlMask) {
        this.photoUrlMask = photoUrlMask;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Copies nine fields from player by reference. surname, countryCode, photoUrlMask and the
     * staff, takePart and regular flags keep this instance's own values. A null player throws
     * NullPointerException on the first read.
     */
    public void copyFrom(Player player) {
        this.playerId = player.playerId;
        this.name = player.name;
        this.birthDate = player.birthDate;
        this.genderId = player.genderId;
        this.genderText = player.genderText;
        this.tmId = player.tmId;
        this.role = player.role;
        this.photoUrl = player.photoUrl;
        this.jerseyNumber = player.jerseyNumber;
    }

    public void setRegular(boolean isRegular) {
        this.isRegular = isRegular;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStaff(boolean isStaff) {
        this.isStaff = isStaff;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTakePart(boolean takePart) {
        this.takePart = takePart;
    }

    public void setTmId(Integer teamId) {
        this.tmId = teamId;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getGenderId() {
        return genderId;
    }

    public String getGenderText() {
        return genderText;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getJerseyNumber() {
        return jerseyNumber;
    }

    public String getPhotoUrlMask() {
        return photoUrlMask;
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
     * 
     * @return
     *     The photoUrl
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Age in years computed from the birth date, or "-" when the date is missing or invalid.
     */
    @SuppressLint("SimpleDateFormat")
    public String getAge() {
        // A null birthDate, an empty string and the all-zero date are all treated
        // as "no birth date".
        if(birthDate == null || birthDate.isEmpty() || birthDate.equals("0000-00-00")) return "-";
        // Both calendars start at the current instant; only the birth calendar is then moved to
        // the parsed date.
        Calendar today = Calendar.getInstance();
        Calendar birthDateCalendar = Calendar.getInstance();

        int age = 0;

        try {
            birthDateCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthDate));
            // Starts from the plain year difference, then subtracts one when this year's birthday
            // is still ahead. Example: a year difference of 24, with the birth month equal to the
            // current month and birth day 15 against today's 10, gives 23; from day 15 onward it
            // stays 24.
            age = today.get(Calendar.YEAR) - birthDateCalendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based in both calendars, so comparing the two directly is
            // consistent.
            if (today.get(Calendar.MONTH) < birthDateCalendar.get(Calendar.MONTH)) {
            age--;
            } else if (today.get(Calendar.MONTH) == birthDateCalendar.get(Calendar.MONTH)
            && today.get(Calendar.DAY_OF_MONTH) < birthDateCalendar.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return String.valueOf(age);
        } catch (ParseException err) {
            err.printStackTrace();
            return "-";
        }

    }
}
