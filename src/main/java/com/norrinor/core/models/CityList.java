/*
 * Wraps a JSON object whose "city" array becomes a list of IdValueResult; if the key is absent,
 * the list stays empty rather than null.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityList {

    @Expose
    @SerializedName("city")
    private List<IdValueResult> cities = new ArrayList<>();

    public List<IdValueResult> getCities() {
        return cities;
    }
}
