/*
 * Models a tournament read from JSON, with an optional league, an optional list of groups and an
 * optional list of configuration buttons. Groups are exposed as two parallel arrays built in list
 * order: ids from getGroupIds and titles from getGroupTitles. Index n in one matches index n in
 * the other, and resolveGroupTitles relies on that pairing to turn group ids into titles.
 * findConfigButton picks a button by type. League, groups and config stay null when their keys are
 * missing or null.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tournament implements Serializable {

	/***      Attributi **/

	private int tid;
	private String title;
	private String badge;
	private String leagueName;
	private boolean ifollow;
	private String locality;
	private boolean admin;
	private int enjorersCount;
	private String sport;
	private boolean current;
	String webUrl;
	boolean singleRound;
	League league;
	List<Groups> groups;
	List<TournamentBtn> config;
	


	/***     Getters **/
	public String getBadge() {
		return badge;
	}

	public List<TournamentBtn> getConfigButtons() {
		return config;
	}

	/**
	 * Returns the first button whose type equals tt, or null when there is no config list or no
	 * match.
	 */
	public TournamentBtn findConfigButton(String tt) {
		if (config == null)
			return null;
		for (TournamentBtn tb : config)
			if (tb.getType().equals(tt))
				return tb;

		return null;
	}
	
	public int getEnjorersCount() {
		return enjorersCount;
	}

	/**
	 * Returns null, not an empty array, when the tournament has no groups; an empty groups array
	 * yields a zero-length array.
	 */
	public int[] getGroupIds() {
		int[] groupIds = null;
		if (groups != null) {
			groupIds = new int[groups.size()];
			for (int i = 0; i < groups.size(); i++) {
				groupIds[i] = groups.get(i).id;
			}
		}
		return groupIds;
	}
	
	public String[] getGroupTitles() {
		String[] titles = null;
		if (groups != null) {
			titles = new String[groups.size()];
			for (int i = 0; i < groups.size(); i++) {
				titles[i] = groups.get(i).title;
			}
		}
		return titles;
	}
	
	/**
	 * Maps each requested id to its title, with -1 mapped to allTitle. The result has gids.length
	 * slots and is filled from the front, so an id with no matching group adds nothing and leaves
	 * a null at the end. Example: with groups 10 "A" and 20 "B", gids [-1, 20] and allTitle "All"
	 * give ["All", "B"], while gids [5, 20] give ["B", null]. With no groups, ids is null, so any
	 * id other than -1 throws NullPointerException.
	 */
	public String[] resolveGroupTitles(int[] gids, String allTitle) {
		String[] titles = new String[gids.length];
		
		int j = 0;

		//Estraggo i dati con titoli in componenti separate
		String[] allTitles = getGroupTitles();
		int[] ids = getGroupIds();
		
		for (int i = 0; i < gids.length; i++) {
			
			//Gestisco il caso di ALL
			if (gids[i] == -1) {
				titles[j] = allTitle;
				j++;
			}
			else {
				for (int n = 0; n < ids.length; n++) {
					if (ids[n] == gids[i]) {
						titles[j] = allTitles[n];
						j++;
					}
				}
			}
			
		}
		
		return titles;
	}

	public League getLeague() {
		return league;
	}

	public String getLocality() {
		return locality;
	}

	public String getSport() {
		return sport;
	}

	/**
	 * Get Tournament ID
	 * @return ID
	 */
	public int getId() {
		return this.tid;
	}

	/**
	 * Get the title
	 * @return the title
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Is Follow?
	 * @return Yes/No
	 */
	public boolean isIfollow() {
		return ifollow;
	}

	
	/**
	 * Get the Website URL
	 * @return URL
	 */
	public String getWebUrl() {
		return webUrl;
	}
	
	public boolean isSingleRound() {
		return singleRound;
	}
	/**
	 * Set the follow flag
	 * @param ifollow
	 */
	public void setIfollow(boolean ifollow) {
		this.ifollow = ifollow;
	}

	public Tournament(JSONObject json) throws JSONException {
		this.tid = JsonTool.optInt(json, "tid");
		this.title = JsonTool.optString(json, "title");
		this.badge = JsonTool.optString(json, "badge");
		this.leagueName = JsonTool.optStringOr(json, "league_name", "");
		this.ifollow = JsonTool.optBoolean(json, "ifollow");
		this.locality = JsonTool.optStringOr(json, "locality", "");
		this.admin = JsonTool.optBoolean(json, "admin");
		this.enjorersCount = JsonTool.optInt(json, "enjorersCount");
		this.sport = JsonTool.optString(json, "sport");
		this.webUrl = JsonTool.optString(json, "weburl");
		this.singleRound = JsonTool.optBoolean(json, "single_round");

		if (!json.isNull("league"))
			league = new League(json.getJSONObject("league"));

		// The groups list is created only when the key holds a value, which is why the group
		// accessors return null otherwise.
		if (!json.isNull("groups")) {
			this.groups = new ArrayList<Groups>();

			JSONArray jGroups = JsonTool.optJSONArray(json, "groups");

			for (int i = 0; i < jGroups.length(); i++) {
				JSONObject jGroup = jGroups.getJSONObject(i);

				this.groups.add(new Groups(jGroup));
			}
		}

		if (!json.isNull("config")) {
			this.config = new ArrayList<TournamentBtn>();

			JSONArray jConfig = JsonTool.optJSONArray(json, "config");

			for (int i = 0; i < jConfig.length(); i++) {
				JSONObject jBtn = jConfig.getJSONObject(i);

				this.config.add(new TournamentBtn(jBtn));
			}
		}
		
		this.current = JsonTool.optBoolean(json, "current");
	}
	
	/**
	 * Inner class whose private id and title are read directly by Tournament's group accessors,
	 * which Java allows for an enclosing class.
	 */
	public class Groups implements Serializable {
		private int id; //id del gruppo
		private String title; // titolo del gruppo
		@SuppressWarnings("unused") private int groupType; // tipo del gruppo

		public Groups(JSONObject json) {
			this.id = JsonTool.optInt(json, "id");
			this.title = JsonTool.optString(json, "title");
			this.groupType = JsonTool.optInt(json, "group_type");
		}
	}
}
