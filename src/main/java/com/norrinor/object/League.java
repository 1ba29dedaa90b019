/*
 * Keeps a tournament's id from "tid" and its title and badge, both of which default to "" when
 * absent; the class implements Serializable, and only the title has a getter.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class League implements Serializable {

    private int tournamentId;
    private String title;
    private String badge;

    public League(JSONObject tournamentData) throws JSONException {
        this.tournamentId = JsonTool.optInt(tournamentData, "tid");
        this.title = JsonTool.optStringOr(tournamentData, "title", "");
        this.badge = JsonTool.optStringOr(tournamentData, "badge", "");
    }


    public String getTitle() {
        return title;
    }
}
