/*
 * Parses a settings category: a title plus a list of Setting objects built from the "settings"
 * array. Only the first Setting receives the category title and the rest get "", so with three
 * entries the title appears once, on index 0. A missing array gives an empty list, and the list
 * constructor leaves title null.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private String title;
    private List<Setting> settings;

    public Category(JSONObject obj) throws JSONException {
        title = JsonTool.optStringOr(obj, "title", "");
        final JSONArray settingsArr = JsonTool.optJSONArray(obj, "settings");

        settings = new ArrayList<>();
        if (settingsArr != null) {
            for (int i = 0; i < settingsArr.length(); i++) {
                if (i == 0 && title != null) { // il titolo della categoria viene passato solo al primo setting
                    settings.add(new Setting(settingsArr.getJSONObject(i), title));
                } else {
                    settings.add(new Setting(settingsArr.getJSONObject(i), ""));
                }
            }
        }
    }

    public List<Setting> getSettings() {
        return settings;
    }

    public Category(List<Setting> settings) {
        this.settings = settings;
    }
}
