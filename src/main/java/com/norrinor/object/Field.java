/*
 * Holds a named, selectable field with an id, read from JSON and written back by toJson, with
 * selected printed as true or false. toNameArray turns a list of fields into an array of their
 * names, headed by an extra first entry.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Field {
    private int id;
    private String name;
    private boolean selected;

    public Field(JSONObject obj) throws JSONException {
        this.id = JsonTool.optInt(obj, "id");
        this.name = JsonTool.optString(obj, "name");
        this.selected = JsonTool.optBoolean(obj, "selected");
    }

    public static String[] toNameArray(ArrayList<Field> fieldArrayList, String firstName) {
        String[] tempFields;

        if (fieldArrayList != null) {
            // Index 0 is reserved for firstName, so names shift up by one: list [A, B] with
            // firstName "Any" gives ["Any", "A", "B"], and a null list gives just ["Any"].
            tempFields = new String[fieldArrayList.size() + 1]; // crea array con un elemento in piu
            for (int i = 0; i < fieldArrayList.size(); i++) {
                // Concatenating with "" turns a null name into the text "null".
                tempFields[i + 1] = "" + fieldArrayList.get(i).getName();
            }
        } else {
            tempFields = new String[1];
        }
        tempFields[0] = firstName; // assegna primo elemento
        return tempFields;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String toJson()
    {
        return "{" +
                "\"id\": " + id +
                ",\"name\": \""+ Toolbox.escapeQuotes(name) + "\","+
                "\"selected\": "+ selected +
                "}";
    }
}
