/*
 * Post whose "entity" JSON object is parsed as a Gallery, on top of what BasePost holds.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlbumPost extends BasePost {

    @Expose
    @SerializedName("entity")
    Gallery entity;

    public Gallery getEntity() {
        return entity;
    }

}
