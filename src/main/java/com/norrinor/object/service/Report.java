/*
 * Parses a match report with optional "info", "teamA" and "teamB" objects and serialises it back
 * into a JSON string under "report". Each part is built only when its object is present, so a
 * missing part leaves its field null.
 */
package com.norrinor.object.service;

import com.norrinor.object.InfoMatch;
import com.norrinor.object.Team;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONException;
import org.json.JSONObject;

public class Report {

    private InfoMatch info;
    private Team teamA;
    private Team teamB;

    public Report(JSONObject object) throws JSONException {
        JSONObject infoJson = JsonTool.optJSONObject(object, "info");
        JSONObject teamAJson = JsonTool.optJSONObject(object, "teamA");
        JSONObject teamBJson = JsonTool.optJSONObject(object, "teamB");

        if(infoJson!=null)
            info = new InfoMatch(infoJson);

        if(teamAJson!=null)
            teamA = new Team(teamAJson);

        if(teamBJson!=null)
            teamB = new Team(teamBJson);

    }

    public InfoMatch getInfo() {
        return info;
    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public String toJson(){

        // Expects info, teamA and teamB all to be set, since each one is dereferenced here. The
        // text from info.toJson() is placed straight after the opening brace, before the team
        // keys.
        return "{\"report\": {" + info.toJson() +
                ",\"teamA\":" + teamA.toJson() +
                ",\"teamB\":" + teamB.toJson() +
                "}}";

    }
}
