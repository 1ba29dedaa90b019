/*
 * Models one field of a player form as Gson reads it from JSON: each field takes the key named in
 * its @SerializedName, and type maps the strings text, select, date, city, numeric, phone and mail
 * onto FieldType. Only value has a setter, so the entered answer can be replaced while the other
 * properties keep what was parsed. possibleValues holds the choices as PossibleValue id and value
 * pairs.
 */
package com.norrinor.network.resultModels.playerForm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlayerFormField {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("type")
    @Expose
    private FieldType type;

    /**
     * These are Boolean wrappers, so required and editable stay null when their key is missing,
     * and unboxing them then throws.
     */
    @SerializedName("required")
    @Expose
    private Boolean required;

    @SerializedName("editable")
    @Expose
    private Boolean editable;

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("value_text")
    @Expose
    private String valueText;

    /**
     * Starts as an empty list, so it is empty and not null when the JSON has no possible_values
     * key.
     */
    @SerializedName("possible_values")
    @Expose
    private List<PossibleValue> possibleValues = new ArrayList<>();

    public Boolean getEditable() {
        return editable;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public List<PossibleValue> getPossibleValues() {
        return possibleValues;
    }

    public Boolean getRequired() {
        return required;
    }

    public FieldType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public enum FieldType {
        @SerializedName("text")
        @Expose
        TEXT,
        @SerializedName("select")
        @Expose
        SELECT,
        @SerializedName("date")
        @Expose
        DATE,
        @SerializedName("city")
        @Expose
        CITY,
        @SerializedName("numeric")
        @Expose
        NUMERIC,
        @SerializedName("phone")
        @Expose
        PHONE,
        @SerializedName("mail")
        @Expose
        MAIL
    }
}
