/*
 * Photo album record mapped by Gson, with id, title, cover URL, manage flag, stored photo count,
 * photo list and reaction info. photoCount comes from its own JSON key and is never computed from
 * photos.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Gallery {

    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("cover_url")
    String coverUrl;

    @Expose
    @SerializedName("can_manage")
    boolean canManage;

    @Expose
    @SerializedName("photo_count")
    int photoCount;

    @Expose
    @SerializedName("photos")
    List<Photo> photos;


    @Expose
    @SerializedName("reaction")
    ReactionInfo reaction;


    public String getCoverUrl() {
        return coverUrl;
    }

    public int getId() {
        return id;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public ReactionInfo getReaction() {
        return reaction;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
