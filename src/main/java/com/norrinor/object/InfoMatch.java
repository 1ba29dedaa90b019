/*
 * Parses the editable information of one match, including a list of fields that each carry a
 * selected flag, and writes it back with toJson as an "info" entry. Setters and the select methods
 * change the parsed values in place before serializing. reportPlayerType is fixed at construction
 * and falls back to BEST_PLAYER.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoMatch {
    private int matchId;
    private int sportGroup;
    private boolean canTie;
    private boolean wonInOvertime;
    private boolean teamIsPlayer;
    private String unfDate;
    private String time;
    private ArrayList<Field> fields;
    private String note;
    private String referee;
    private int weather;
    private int matchStatus;
    private String day;
    /**
     * Final: set once in the constructor from report_player_type, and BEST_PLAYER when the key is
     * missing.
     */
    private final ReportPlayerType reportPlayerType; // report_player_type

    public InfoMatch(JSONObject obj) throws JSONException {
        this.matchId = JsonTool.optInt(obj, "mid");
        this.sportGroup = JsonTool.optInt(obj, "sport_group");
        this.canTie = JsonTool.optBoolean(obj, "can_tie");
        this.wonInOvertime = JsonTool.optBoolean(obj, "won_in_overtime");
        this.teamIsPlayer = JsonTool.optBoolean(obj, "team_is_player");
        this.unfDate = JsonTool.optString(obj, "unf_date");
        this.time = JsonTool.optString(obj, "time");
        // referee and note default to "", so toJson always has a string to pass to escapeQuotes.
        this.referee = JsonTool.optStringOr(obj, "referee", "");
        this.note = JsonTool.optStringOr(obj, "note", ""); // "" if not present
        this.weather = JsonTool.optInt(obj, "weather");
        this.matchStatus = JsonTool.optInt(obj, "match_status");
        // The day is kept as a string from "nday" and is not written by toJson.
        this.day = JsonTool.optStringOr(obj, "nday", "");
        this.reportPlayerType = ReportPlayerType.fromString(JsonTool.optStringOr(obj, "report_player_type", "BEST_PLAYER"));

        final JSONArray jsArr = JsonTool.optJSONArray(obj, "field");
        // An absent "field" array leaves an empty list, so the select methods and toJson still
        // work.
        fields = new ArrayList<>();

        if (jsArr != null) {
            for (int i = 0; i < jsArr.length(); i++) {
                final JSONObject jsonObject = jsArr.getJSONObject(i);
                if (jsonObject != null) {
                    fields.add(new Field(jsonObject));
                }
            }
        }
    }

    public String getUnfDate() {
        return unfDate;
    }

    public ArrayList<Field> getFields() {
        return fields;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public String getDay() {
        return day;
    }

    public String getNote() {
        return note;
    }

    public String getReferee() {
        return referee;
    }

    public ReportPlayerType getReportPlayerType() {
        return reportPlayerType;
    }

    // return "" if not present
    public String getSelectedFieldName() {
        String fieldName = "";

        // The first selected field wins; if selectFieldByName marked several, the later ones are
        // ignored.
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isSelected()) {
                fieldName = fields.get(i).getName();
                break;
            }
        }

        return fieldName;
    }

    public int getSportGroup() {
        return sportGroup;
    }

    public String getTime() {
        return time;
    }

    public int getWeather() {
        return weather;
    }

    public boolean isCanTie() {
        return canTie;
    }

    public boolean isTeamIsPlayer() {
        return teamIsPlayer;
    }

    public boolean isWonInOvertime() {
        return wonInOvertime;
    }

    public void setUnfDate(String unfDate) {
        this.unfDate = unfDate;
    }

    public void setFields(ArrayList<Field> fields) {
        this.fields = fields;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    /**
     * Selects only the field at position and clears all others. With three fields, position 1
     * leaves only index 1 selected, while a position outside 0 to size-1 clears every field.
     */
    public void selectField(int position) {
        for (int i = 0; i < fields.size(); i++) {
            if (i == position) fields.get(i).setSelected(true);
            else fields.get(i).setSelected(false);
        }
    }

    public void selectFieldByName(String fieldName) {
        for (int i = 0; i < fields.size(); i++) {
            // Every field whose name equals fieldName is selected, so duplicate names give several
            // selected fields; a name with no match, or null, clears them all.
            if (fields.get(i).getName().equals(fieldName))
                fields.get(i).setSelected(true);
            else fields.get(i).setSelected(false);
        }
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public void setWonInOvertime(boolean wonInOvertime) {
        this.wonInOvertime = wonInOvertime;
    }

    public String toJson()
    {
        String campi_json = "";
        // Fields are joined with ", " and there is no separator after the last one, so two fields
        // give [{...}, {...}].
        for (int i = 0; i < fields.size(); i++)
        {
            campi_json += fields.get(i).toJson();
            if (i != fields.size() - 1)
                campi_json += ", ";
        }

        // The result is a key and value pair, "info": {...}, not a whole JSON object, so the
        // caller has to place it inside an enclosing object. The report type is written as its
        // enum name, which fromString maps back to the same constant.
        String infoJson =  "\"info\": " +
                "{" +
                "\"mid\": "+ matchId +
                ",\"sport_group\": "+ this.sportGroup +
                ",\"can_tie\": "+ this.canTie +
                ",\"won_in_overtime\": "+ this.wonInOvertime +
                ",\"team_is_player\": "+ this.teamIsPlayer +
                ",\"unf_date\": \""+ this.unfDate + "\"," +
                "\"time\": \""+ this.time + "\"," +
                "\"field\": [" + campi_json + "]," +
                "\"referee\": \""+ Toolbox.escapeQuotes(this.referee) + "\","+
                "\"weather\": "+ this.weather +","+
                "\"note\": \""+ Toolbox.escapeQuotes(this.note) +"\"," +
                "\"report_player_type\": \""+ this.reportPlayerType.toString() +"\","+
                "\"match_status\": "+ this.matchStatus +
                "}";
        return infoJson;
    }

    public enum ReportPlayerType {
        GOALKEEPER, BEST_PLAYER;

        /**
         * Any string other than the two names, including "", maps to BEST_PLAYER.
         */
        static ReportPlayerType fromString(String s) {
            switch (s) {
                case "GOALKEEPER":
                    return GOALKEEPER;
                case "BEST_PLAYER":
                    return BEST_PLAYER;
                default:
                    return BEST_PLAYER;
            }
        }
    }

}
