/*
 * Builds an in-memory calendar from a JSON object holding an optional "config" object, a
 * "team_is_player" flag and an optional "match" array, each read through JsonTool helpers. Config
 * is an inner class that parses its own scalar fields and "day" array in the same way. When a
 * helper returns null for an object or array, the matching field stays null, so callers of
 * getConfig, getMatches and getDays must handle null as well as an empty list.
 */
package com.norrinor.object.service;

import com.norrinor.object.Day;
import com.norrinor.object.Match;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calendar {

    private boolean teamIsPlayer;
    private Config config;
    private List<Match> matches;

    public Calendar(JSONObject object) throws JSONException{
        JSONObject configJson = JsonTool.optJSONObject(object, "config");
        // The config field stays null when the "config" object is absent.
        if(configJson!=null)
            config = new Config(configJson);

        teamIsPlayer = JsonTool.optBoolean(object, "team_is_player");

        JSONArray matchesJson = JsonTool.optJSONArray(object, "match");
        // The list is created only when the array is present: an empty array yields an empty list,
        // while a missing one leaves matches null.
        if(matchesJson!=null) {
            matches = new ArrayList<>();
            for (int i=0; i<matchesJson.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole constructor and leaves no partial calendar.
                matches.add(new Match(matchesJson.getJSONObject(i)));
            }
        }

    }

    public Config getConfig() {
        return config;
    }

    public List<Match> getMatches() {
        return matches;
    }

    /**
     * Config is a non-static inner class, so each instance holds a reference to the Calendar that
     * encloses it and needs one to be created.
     */
    public class Config {
        private String type;
        private String webUrl;
        private int lastPlayed;
        private int numberOfDays;

        private List<Day> days;

        public Config(JSONObject object) throws JSONException{
            type = JsonTool.optString(object, "type");
            webUrl = JsonTool.optString(object, "weburl");
            lastPlayed = JsonTool.optInt(object, "last_played");
            // "nday" is stored as given and is not checked against the length of the "day" array.
            numberOfDays = JsonTool.optInt(object, "nday");

            JSONArray daysJson = JsonTool.optJSONArray(object, "day");
            if(daysJson!=null) {
                days = new ArrayList<>();
                for (int i=0; i<daysJson.length(); i++) {
                    days.add(new Day(daysJson.getJSONObject(i)));
                }
            }
        }

        public List<Day> getDays() {
            return days;
        }

        public int getLastPlayed() {
            return lastPlayed;
        }

        public int getNumberOfDays() {
            return numberOfDays;
        }

        public String getType() {
            return type;
        }

        public String getWebUrl() {
            return webUrl;
        }

    }
}
