/*
 * A membership option read from JSON: an id, a display name and a price kept as the unparsed text
 * the server sends.
 */
package com.norrinor.network.resultModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MembershipType {
    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("price")
    @Expose
    String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
