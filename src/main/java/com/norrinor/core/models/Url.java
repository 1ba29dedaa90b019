/*
 * Holds a single URL string read from the JSON "url" key.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url {

    @SerializedName("url") @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
