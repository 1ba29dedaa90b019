/*
 * Holds one choice for a form field, an id and the value paired with it, filled by Gson from the
 * id and value keys.
 */
package com.norrinor.network.resultModels.playerForm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PossibleValue {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("value")
    @Expose
    public String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
