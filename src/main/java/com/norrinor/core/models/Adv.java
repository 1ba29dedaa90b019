/*
 * Holds one advertisement entry mapped by Gson: each @Expose field is filled from the JSON key in
 * its @SerializedName, and the getters hand the values out read-only.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Adv {

    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("photo_url")
    String photoUrl;
    /**
     * If the JSON omits action_url or action_text, Gson leaves these fields null.
     */
    @Expose
    @SerializedName("action_url")
    String actionUrl;
    @Expose
    @SerializedName("action_text")
    String actionText;

    public String getActionText() {
        return actionText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }
}
