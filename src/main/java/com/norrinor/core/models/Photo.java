/*
 * Photo filled by Gson from "id", "thumb" and "full", with getters only; its Parcelable wrapper
 * writes those same three fields and sets them back directly.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Photo {

    // photo id
	@SerializedName("id")
    @Expose
    int id;

    // small image url
	@SerializedName("thumb")
    @Expose
    String thumbUrl;

    // full image url
	@SerializedName("full")
    @Expose
    String fullUrl;

    
    public String getFullUrl() {
		return fullUrl;
	}
    
    public int getId() {
		return id;
	}
    
    public String getThumbUrl() {
		return thumbUrl;
	}
    
    
}
