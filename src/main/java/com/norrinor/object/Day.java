/*
 * Holds a day number, a repetition count and a title, either read from the JSON keys "nday",
 * "repetition" and "title" or passed directly to the second constructor.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONObject;

public class Day {
    private int day;
    private int repetition;
    private String title;

    public Day(JSONObject obj) {
        day = JsonTool.optInt(obj, "nday");
        repetition = JsonTool.optInt(obj, "repetition");
        title = JsonTool.optString(obj, "title");
    }

    public int getDay() {
        return day;
    }

    public int getRepetition() {
        return repetition;
    }

    public String getTitle() {
        return title;
    }

    public Day(int day, int repetition, String title) {
        this.day = day;
        this.repetition = repetition;
        this.title = title;
    }
}
