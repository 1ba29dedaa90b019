/*
 * Reads what can be done with one match: its date and field, whether a report can be made, an
 * integer game-sheet flag, and the match itself from the nested "general" object.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageMatch {
    private String date;
    private boolean canReport;
    private int canMakeGameSheet;
    private String field;
    private Match match;

    public ManageMatch(JSONObject obj) throws JSONException {
        date = JsonTool.optString(obj, "date");
        canReport = JsonTool.optBoolean(obj, "can_report");
        canMakeGameSheet = JsonTool.optInt(obj, "can_make_game_sheet");
        field = JsonTool.optString(obj, "field");
        // isNull is true both for a missing key and for a JSON null, so match stays null in either
        // case and getMatch can return null.
        if (!obj.isNull("general"))
            match = new Match(obj.getJSONObject("general"));
    }

    public int getCanMakeGameSheet() {
        return canMakeGameSheet;
    }

    public String getDate() {
        return date;
    }

    public String getField() {
        return field;
    }

    public Match getMatch() {
        return match;
    }

    public boolean isCanReport() {
        return canReport;
    }
}
