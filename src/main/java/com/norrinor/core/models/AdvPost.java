/*
 * Post whose "entity" JSON object is parsed as an Adv, on top of what BasePost holds.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvPost extends BasePost {

    @Expose
    @SerializedName("entity")
    Adv entity;

    public Adv getEntity() {
        return entity;
    }
}
