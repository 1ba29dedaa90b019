/*
 * A name with an optional integer value and a grouped flag, read from JSON. The setters let
 * NameValue$$Parcelable rebuild it from a Parcel.
 */
package com.norrinor.network.resultModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NameValue {
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Integer rather than int, so a missing JSON value stays null, which the Parcelable wrapper
     * writes as -1.
     */
    @SerializedName("value")
    @Expose
    private Integer value;

    @SerializedName("grouped")
    @Expose
    private boolean grouped;

    public boolean isGrouped() {
        return grouped;
    }

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
