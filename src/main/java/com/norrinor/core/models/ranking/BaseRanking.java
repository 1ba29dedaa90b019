/*
 * Shared fields of one ranking row, read by Gson from snake_case keys. values stays untyped, so
 * its cells arrive as strings, doubles, maps or lists.
 */
package com.norrinor.core.models.ranking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class BaseRanking {
    @Expose
    @SerializedName("position")
    int position;

    @Expose
    @SerializedName("entity_type")
    String entityType;

    @Expose
    @SerializedName("position_indicator")
    int positionIndicator;

    @Expose
    @SerializedName("values")
    List<Object> values;
}
