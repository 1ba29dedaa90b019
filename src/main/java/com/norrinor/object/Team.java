/*
 * Models a team read from JSON: scalar details plus two Player lists, the roster from player and
 * the staff from staff, each entry parsed with the full Player constructor. Every staff entry is
 * marked captain while roster entries keep captain false, so that flag tells the two apart after
 * parsing. toJson writes the roster with each player's full JSON, and toDetailJson writes both
 * lists in the shorter summary form. toJson needs players and toDetailJson needs staff to be
 * non-null; the constructor guarantees this, but the setters accept any list.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Team implements Serializable {
	private int id = -1;
    private String name = null;
    private String badgeImg = null;
    private boolean locked = false;
    private int score = 0;
	private boolean bonus = false; //punti di bonus
	private boolean flagged = false; //bandierina
    private List<Player> players;
    private String telephone; //Numero di telefono
    private String coach; //Coach
    private String website; //Indirizzo sito web
    private String teamPhoto; //URL foto della squadra
    private String president; //Presidente
    private List<Player> staff;


	/**
	 * Get Team ID
	 * @return the ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * Get the name
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public String getBadgeImg() {
		return badgeImg;
	}
	
	public List<Player> getPlayers(){
		return players;
	}
	
    public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
	
	public List<Player> getStaff() {
		return staff;
	}
	
    public boolean isBonus() {
        return bonus;
    }
    
	public void setBonus(boolean bonus) {
		this.bonus = bonus;
	}
	public void setPlayers(List<Player> players) {
		this.players = players;
	}

	public void setStaff(List<Player> staff) {
		this.staff = staff;
	}
	
	/**
	 * Convert to JSON
	 * @return Json string rappresenting the object
	 */
    public String toJson() {
    	String playerJson = "";
   		// Players are joined with a comma only between entries, so an empty roster gives "player":
   		// [].
   		for (int i = 0 ; i < players.size() ; i++) {
   			playerJson += players.get(i).toJson();
   			if (i != players.size()-1) playerJson+=", ";
   		} 
   		
        String json = 
    		"{" +
 				"\"id\": "+this.id+"," +
 				"\"name\": \""+ Toolbox.escapeQuotes(this.name) +"\"," +
 				"\"badgeimg\": \""+this.badgeImg+"\"," +
 				"\"score\": "+this.score+"," +
 				"\"bonus\": "+this.bonus+"," +
 				"\"player\": "+"["+playerJson+"]"+"" +
 			"}";
        
        return json;
    }
    
    public String toDetailJson() {
    	String playerJson = "";
    	String trainerJson = "";
 
    	// players is guarded against null here and then treated as empty. staff below has no such
    	// guard and must hold a list.
    	if (players != null)
	   		for (int i = 0 ; i < players.size() ; i++) {
	   			playerJson += players.get(i).toSummaryJson();
	   			if (i != players.size()-1) playerJson+=", ";
	   		} 
   	
   		for (int i = 0 ; i < staff.size() ; i++) {
   			trainerJson += staff.get(i).toSummaryJson();
   			if (i != staff.size()-1) trainerJson+=", ";
   		} 
   		
	    String json = 
	    		"{" +
	 				"\"id\": "+this.id+"," +
	 				"\"name\": \""+ Toolbox.escapeQuotes(this.name) +"\"," +
	 				"\"player\": "+"["+playerJson+"]"+"," +
	 				"\"staff\": "+"["+trainerJson+"]"+"" +
	 			"}";
    	return json;
    }
    
	/**
	 * telephone, coach, website, teamPhoto and president are read here; locked and flagged are not
	 * read and keep false.
	 */
	public Team(JSONObject json) throws JSONException {
        this.id = JsonTool.optInt(json, "id");
        this.name = JsonTool.optStringOr(json,"name","");
		this.badgeImg = JsonTool.optStringOr(json,"badgeimg","");
		this.score = JsonTool.optInt(json, "score");
		this.bonus = JsonTool.optBoolean(json, "bonus");
		this.telephone = JsonTool.optStringOr(json,"telephone",""); 
		this.coach = JsonTool.optStringOr(json,"coach",""); 
		this.website = JsonTool.optStringOr(json,"website","");
		this.teamPhoto = JsonTool.optStringOr(json,"teamphoto","");
		this.president = JsonTool.optStringOr(json,"president","");
	 	
		JSONArray pl = JsonTool.optJSONArray(json, "player");
		
		this.players = new ArrayList<Player>();
		
		// Elements are passed to Player(JSONObject) as they come. A non-object element makes
		// getJSONObject throw JSONException, which aborts the whole team.
		if (pl!=null) 
  			 for (int i = 0; i < pl.length(); i++) {
  				 JSONObject jo = pl.getJSONObject(i);
  				 
  				 Player p = new Player(jo);
  				 this.players.add(p);
  			 }

		JSONArray sta = JsonTool.optJSONArray(json, "staff");
   		// staff is always created, even without a staff key, which toDetailJson relies on.
   		this.staff = new ArrayList<Player>();
   		if (sta!=null)
  			 for (int i = 0; i < sta.length(); i++) {
  				 JSONObject jo = sta.getJSONObject(i);
  				 Player p = new Player(jo);
  				 // Marks every staff member as captain. Roster players never get this flag here,
  				 // since Player(JSONObject) does not set it.
  				 p.setCaptain(true);
  				 this.staff.add(p);
  			 }
    }
	
	
}
