/*
 * Models a player read from a JSON object and writes it back out as hand-built JSON text. The
 * two-argument constructor reads only id, name, photo URL and team and leaves the score, stat and
 * discipline lists null. The one-argument constructor also reads the flags and ratings and always
 * creates those lists, so findScore, findDiscipline and toJson need a player built that way or
 * they throw NullPointerException. The lookups search by id and hand back a placeholder on a miss.
 * toJson and toSummaryJson give two views of the same fields, the first with nested score, stat
 * and discipline arrays.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes a Player.
 */
public class Player {
	private boolean enabled;							//true|false
	private boolean captain;							//true|false
	private int id;										//ID
	private String name;								//Nome del giocatore
	private String team;								//Squadra
	private String photoUrl;							//photoUrl
	private String bigPhotoUrl;							//URL della foto grande
	private boolean takePart;							//true | false
	private boolean goalkeeper;							//true | false
	private boolean bestPlayer;							//true | false
	private double topPlayer;							//Valutazione del giocatore
	private double topGoalkeeper;						//Valutazione del portiere
	private boolean canSuggestPhoto;					//true|false
	private boolean sentOff;							//true|false (espulso)
	private boolean certificateCheck;					//true|false (certificato)
	private String jerseyNumber;						//Numero di maglia
	private String role;								//Ruolo del giocatore (cap. staff)
	@SuppressWarnings("unused") private int roleId;		//ID del ruolo del giocatore (cap. staff)
	private ArrayList<Score> scores;					//score
	private ArrayList<Score> stats;						//stat
	private ArrayList<Disciplina> disciplines;			//discipline
	@SuppressWarnings("unused") private List<Tournament> tournaments; 			//tournament

	
	/**
	 * Short form: the flag argument is not read, and every field other than id, name, photoUrl and
	 * team keeps its default. The three lists stay null, and toSummaryJson writes jerseyNumber and
	 * role as the text null.
	 */
	public Player(JSONObject json, boolean isShortVersion) throws JSONException {
		//Versione breve: solo i dati di base
		this.id = JsonTool.optInt(json,"id");
		this.name = JsonTool.optStringOr(json,"nome","");
		// The Italian key is tried first, and name is used only when nome gave the empty string;
		// the full constructor tries the two keys in the opposite order.
		if (this.name.equals("")) this.name = JsonTool.optStringOr(json,"name","");
		this.photoUrl = JsonTool.optStringOr(json,"photourl","");
		this.team = JsonTool.optStringOr(json,"team","");

	}
	
	/**
	 * Linear scan that returns the first discipline whose id matches, so with duplicate ids the
	 * earlier one wins. On a miss it returns a new Disciplina built from the requested id, the
	 * text "null" and 0, and that object is not added to the list.
	 */
	public Disciplina findDiscipline(int disciplineId){
		for(int i = 0 ; i < disciplines.size() ; i++)
			if (disciplines.get(i).getId() == disciplineId)
				return disciplines.get(i);
		
		return new Disciplina(disciplineId, "null", 0);	
	}
	
	public int getId() {
		return id;
	}

	public String getJerseyNumber() {
		return jerseyNumber;
	}


	public String getName() {
		return name;
	}

	/**
	 * Get photoUrl
	 * @return String photoUrl
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getRole() {
		return role;
	}

	/**
	 * Same search as findDiscipline, over scores. Example: with scores holding ids 3 and 7,
	 * findScore(5) returns a fresh Score with id 5, name "null" and value 0, and scores still
	 * holds two entries.
	 */
	public Score findScore(int scoreId){
		for(int i = 0 ; i < this.scores.size() ; i++)
			if (this.scores.get(i).getId() == scoreId)
				return this.scores.get(i);
		
		return new Score(scoreId,"null",0);	
	}

	public double getTopGoalkeeper() {
		return topGoalkeeper;
	}

	public double getTopPlayer() {
		return topPlayer;
	}
	
	public boolean isBestPlayer() {
		return bestPlayer;
	}

	public boolean isCertificateCheck() {
		return certificateCheck;
	}
	
	public boolean isGoalkeeper() {
		return goalkeeper;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSentOff() {
		return sentOff;
	}

	public boolean isCaptain() {
		return captain;
	}

	public boolean isTakePart() {
		return takePart;
	}
	
	public void setBestPlayer(boolean bestPlayer) {
		this.bestPlayer = bestPlayer;
	}

	public void setGoalkeeper(boolean goalkeeper) {
		this.goalkeeper = goalkeeper;
	}

	public void setJerseyNumber(String jerseyNumber) {
		this.jerseyNumber = jerseyNumber;
	}

	public void setCaptain(boolean captain) {
		this.captain = captain;
	}

	public void setTakePart(boolean takePart) {
		this.takePart = takePart;
	}

	public void setTopGoalkeeper(double topGoalkeeper) {
		this.topGoalkeeper = topGoalkeeper;
	}
	
	public void setTopPlayer(double topPlayer) {
		this.topPlayer = topPlayer;
	}

	/**
	 * Each list is joined with a comma placed only between elements, so two scores give "{...},
	 * {...}" and an empty list gives "[]". Only the name goes through Toolbox.escapeQuotes;
	 * photoUrl and jerseyNumber are written as stored.
	 */
	public String toJson() {
		String scoresString = "";
		for (int i = 0 ; i < this.scores.size() ; i++) {
			// takePart is passed down, so for a player who did not take part Score.toJson writes
			// every value as 0 while the stored values stay unchanged.
			scoresString += this.scores.get(i).toJson(this.takePart);
			if (i != this.scores.size()-1) scoresString+=", ";
		}
		
		String statsString = "";
		for (int i = 0 ; i < this.stats.size() ; i++) {
			statsString += this.stats.get(i).toJson(this.takePart);
			if (i != this.stats.size()-1) statsString+=", ";
		}
		
		String disciplinesString = "";
		for (int i = 0 ; i < this.disciplines.size() ; i++) {
			disciplinesString += this.disciplines.get(i).toJson(this.takePart);
			if (i != this.disciplines.size()-1) disciplinesString+=", ";
		}
		
		String json= 
			"{" +
				"\"id\": "+this.id+"," +
				"\"name\": \""+ Toolbox.escapeQuotes(this.name) +"\"," +
				"\"photourl\": \""+this.photoUrl+"\"," +
				"\"takePart\": "+this.takePart+"," +
				"\"score\": ["+scoresString+"]," +
				"\"stat\": ["+statsString+"]," +
				"\"discipline\": ["+disciplinesString+"]," +
				"\"topPlayer\": "+this.topPlayer+"," +
				"\"isGoalkeeper\": "+this.goalkeeper+"," +
				"\"jerseyNumber\": \""+this.jerseyNumber+"\"," +
				"\"topGoalkeeper\": "+this.topGoalkeeper+"," +
				"\"isBestPlayer\": "+this.bestPlayer+"" +
			"}";
		
		return 
			json;
	}

	/**
	 * Flat view without nested arrays, used by Team.toDetailJson for both roster and staff. It
	 * adds sentOff, certificateCheck and role, which toJson leaves out.
	 */
	public String toSummaryJson() {
		String json= 
				"{" +
					"\"id\": "+this.id+"," +
					"\"name\": \""+ Toolbox.escapeQuotes(this.name) +"\"," +
					"\"sentOff\": "+this.sentOff+"," +
					"\"certificateCheck\": "+this.certificateCheck+"," +
					"\"takePart\": "+this.takePart+"," +
					"\"jerseyNumber\": \""+this.jerseyNumber+"\"," +
					"\"role\": \""+this.role+"\"" +
				"}";
			
			return 
				json;
	}

	public Player(JSONObject json) throws JSONException {

		this.id = JsonTool.optInt(json,"id");
		
		this.name = JsonTool.optString(json, "name");
		// Only a null result from the name lookup triggers the nome fallback; an empty name is
		// kept as it is.
		if (this.name==null) this.name = JsonTool.optStringOr(json,"nome","");
		this.team = JsonTool.optStringOr(json,"team","");
		this.photoUrl = JsonTool.optStringOr(json,"photourl","");
		this.bigPhotoUrl = JsonTool.optStringOr(json,"bigphotourl","");
		this.takePart = JsonTool.optBoolean(json,"takePart");
		
		this.goalkeeper = JsonTool.optBoolean(json,"isGoalkeeper");
		this.bestPlayer = JsonTool.optBoolean(json,"isBestPlayer");
		this.topPlayer = JsonTool.optDouble(json,"topPlayer");
		this.topGoalkeeper = JsonTool.optDouble(json,"topGoalkeeper");
		this.canSuggestPhoto = JsonTool.optBoolean(json,"can_suggest_photo");
		this.sentOff = JsonTool.optBoolean(json,"sentOff");
		this.certificateCheck = JsonTool.optBoolean(json,"certificateCheck"); //Certificato
		this.jerseyNumber = JsonTool.optStringOr(json,"jerseyNumber","");
		this.role = JsonTool.optStringOr(json,"role","");
		this.roleId = JsonTool.optInt(json,"role_ID");
		
		// The lists are created before parsing so they are never null after this constructor. When
		// score, stat or discipline is absent, the matching list just stays empty.
		this.scores = new ArrayList<Score>();  
		this.stats = new ArrayList<Score>();
		this.disciplines = new ArrayList<Disciplina>(); 
		
		//Score
		JSONArray jScores = JsonTool.optJSONArray(json, "score");
		if (jScores!=null)
			for (int i = 0; i < jScores.length(); i++) {
				JSONObject jo = jScores.getJSONObject(i);
				if (jo!=null)
					this.scores.add(new Score(jo));
			}
		
		//Stats
		JSONArray jStats = JsonTool.optJSONArray(json, "stat");
		// Stats reuse the Score type and its JSON shape, so toJson writes them the same way and
		// zeroes them by takePart too.
		if (jStats!=null)
			for (int i = 0; i < jStats.length(); i++) {
				JSONObject jo = jStats.getJSONObject(i);
				if (jo!=null)
					this.stats.add(new Score(jo));
			}

		//Discipline
		JSONArray jDisc = JsonTool.optJSONArray(json, "discipline");
		if (jDisc!=null)
			for (int i = 0; i < jDisc.length(); i++) {
				JSONObject jo = jDisc.getJSONObject(i);
				if (jo!=null)
					this.disciplines.add(new Disciplina(jo));
			}
		
		//tournament
		this.tournaments = new ArrayList<Tournament>();
		// Elements go straight to the Tournament constructor with no null check, so each must be
		// an object or getJSONObject throws JSONException.
		JSONArray jTournaments = JsonTool.optJSONArray(json,"tournament");
		if (jTournaments!=null)
			for (int i = 0 ; i <jTournaments.length() ; i++)
				this.tournaments.add(new Tournament(jTournaments.getJSONObject(i)));
	}
	
}
