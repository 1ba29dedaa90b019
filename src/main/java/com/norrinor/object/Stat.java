package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONException;
import org.json.JSONObject;

public class Stat {
	private String title;	//Il titolo della statistica
	private String value;	//Scritta da mostrare
	private String team;	//Squadra di provenienza del giocatore
	private boolean hasVote; //Flag che indica se questa statistica ammette la presenza del voto o no
	private double avg; //Media
	private double myVote; //Il mio voto
	@SuppressWarnings("unused") private Player player;
	
	/**
	 * avg and myVote are read only when hasVote is true. Otherwise they stay 0.0, and any "avg" or
	 * "myvote" in the JSON is ignored.
	 */
	public Stat(JSONObject json, boolean hasVote) throws JSONException {
		this.title = JsonTool.optStringOr(json, "title", "");
		this.value = JsonTool.optString(json, "value");
		this.team = JsonTool.optString(json, "team");

		if (hasVote) {
			this.myVote = JsonTool.optDouble(json, "myvote");
			this.avg = JsonTool.optDouble(json, "avg");
		}
		
		this.hasVote = hasVote;
		
		// The player uses the short constructor, so it holds only id, name, photo and team, and
		// its lists are null. When "player" is missing, player stays null.
		JSONObject jPlayer = JsonTool.optJSONObject(json, "player");
		if (jPlayer != null)
			player = new Player(jPlayer,true); //Versione breve
	}

	public double getAvg() {
		return avg;
	}
	
	public double getMyVote() {
		return myVote;
	}

	public Player getPlayer() {
		return player;
	}
	
	public String getTeam() {
		return team;
	}

	public String getTitle() {
		return title;
	}
	
	public String getValue() {
		return value;
	}
	
	public boolean hasVote() {
		return hasVote;
	}

	public void setAvg(double avg) {
		this.avg = avg;
	}

	public void setMyVote(double myVote) {
		this.myVote = myVote;
	}
}
