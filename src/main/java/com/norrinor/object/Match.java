/*
 * Parses one match from JSON: ids, tournament and league names, round title, status code and text,
 * scores, date and time, repetition, day-off flag, comment and like counters, and the two teams.
 * All values are set once in the constructor. summary is the exception: no JSON key fills it, and
 * it changes only through setSummary.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONException;
import org.json.JSONObject;

public class Match {
    private int matchId;
    private int tournamentId;
    private String tournamentTitle;
    private String leagueName;
    private String day;
    private String roundTitle;
    private String badge;
    private String field;
    private String date;
    private String time;
    private String webUrl;
    private String sport;
    private String matchStatusText;
    private int matchStatus;
    private int scoreA;
    private int scoreB;
    private String matchDate;
    /**
     * Not read from JSON, so it is null until setSummary is called.
     */
    private String summary;
    private int repetition;
    private boolean dayOff;
    private Team teamA;
    private Team teamB;

    private int commentsCount;
    private int likesCount;
    private boolean liked;

    public Match(JSONObject jsonObj) throws JSONException {

        matchId = JsonTool.optInt(jsonObj, "mid");
        tournamentId = JsonTool.optInt(jsonObj, "tournamentid");
        // tournament_title, round_title and field fall back to "" when absent, so their getters
        // never give null for a missing key.
        tournamentTitle = JsonTool.optStringOr(jsonObj, "tournament_title", "");
        leagueName = JsonTool.optString(jsonObj, "league_name");
        // The day number from "nday" is kept as a string.
        day = JsonTool.optString(jsonObj, "nday");
        roundTitle = JsonTool.optStringOr(jsonObj, "round_title", "");
        badge = JsonTool.optString(jsonObj, "badge");
        matchStatus = JsonTool.optInt(jsonObj, "match_status");
        matchStatusText = JsonTool.optString(jsonObj, "match_status_text");
        field = JsonTool.optStringOr(jsonObj, "field", "");
        scoreA = JsonTool.optInt(jsonObj, "scoreA");
        scoreB = JsonTool.optInt(jsonObj, "scoreB");
        matchDate = JsonTool.optString(jsonObj, "match_date");
        webUrl = JsonTool.optString(jsonObj, "weburl");
        date = JsonTool.optString(jsonObj, "date");
        time = JsonTool.optString(jsonObj, "time");
        dayOff = JsonTool.optBoolean(jsonObj, "dayoff");
        repetition = JsonTool.optInt(jsonObj, "repetition");
        commentsCount = JsonTool.optInt(jsonObj, "commentsCount");
        likesCount = JsonTool.optInt(jsonObj, "likesCount");
        liked = JsonTool.optBoolean(jsonObj, "ilike");
        sport = JsonTool.optString(jsonObj, "sport");

        // Each team is built only when its key is present and not JSON null, so getTeamA and
        // getTeamB can return null.
        if (!jsonObj.isNull("teamA"))
            teamA = new Team(jsonObj.getJSONObject("teamA"));
        if (!jsonObj.isNull("teamB"))
            teamB = new Team(jsonObj.getJSONObject("teamB"));
    }

    public String getDate() {
        return date;
    }

    public String getField() {
        return field;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public String getMatchStatusText() {
        return matchStatusText;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getRepetition() {
        return repetition;
    }

    public String getSummary() {
        return summary;
    }

    public int getScoreA() {
        return scoreA;
    }

    public int getScoreB() {
        return scoreB;
    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public String getTime() {
        return time;
    }

    public String getTournamentTitle() {
        return tournamentTitle;
    }

    public boolean isDayOff() {
        return dayOff;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
