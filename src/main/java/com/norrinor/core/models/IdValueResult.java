/*
 * Pair of id and value, both kept as strings from the JSON "id" and "value" keys, with read-only
 * getters.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdValueResult {


    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("value")
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
