/*
 * Wraps two optional teams parsed from a game sheet JSON object and writes them back out as a JSON
 * string under "game_sheet", leaving out whichever team is null.
 */
package com.norrinor.object.service;

import com.norrinor.object.Team;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSheet {

    private Team teamA;
    private Team teamB;

    public GameSheet(JSONObject gameSheetJson) throws JSONException{

        // isNull is true for a missing key as well as an explicit JSON null, so either case leaves
        // teamA null.
        if(!gameSheetJson.isNull("teamA"))
            teamA = new Team(gameSheetJson.getJSONObject("teamA"));

        if(!gameSheetJson.isNull("teamB"))
            teamB = new Team(gameSheetJson.getJSONObject("teamB"));

    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public String toJson(){

        String json = "{\"game_sheet\": {";

        if(teamA!=null)
            json += "\"teamA\":" + teamA.toDetailJson();

        // The comma is added only when both teams are present; with only teamB the result is
        // {"game_sheet": {"teamB":...}}.
        if(teamA!=null && teamB!=null)
            json += ",";

        if(teamB!=null)
            json += "\"teamB\":" + teamB.toDetailJson();

        json += "}}";

        return json;
    }

}
