/*
 * Describes a tournament configuration button, read from JSON or made from a type and a title
 * alone. The ids of its groups are stored twice, as a List and as an int array, filled in the same
 * order from the same array.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentBtn implements Serializable {
	private String type;
	/**
	 * Boxed, so it stays null when the JSON has no id or a null one.
	 */
	private Integer id;
	private String title;
	private List<Integer> group;
	private int[] groupIds;
	
	/***   Getters **/
	public Integer getId() {
		return id;
	}


	public List<Integer> getGroup() {
		return group;
	}

	public int[] getGroupIds() {
		return groupIds;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getType() {
		return type;
	}


	public TournamentBtn(JSONObject json) throws JSONException {
		this.type = JsonTool.optString(json, "type");
		this.title = JsonTool.optString(json, "title");

		if (!json.isNull("id"))
			this.id = Integer.parseInt(JsonTool.optString(json, "id"));

		if (!json.isNull("group")) {
			JSONArray jGroup = JsonTool.optJSONArray(json, "group");
			this.group = new ArrayList<Integer>();
			for (int i = 0; i < jGroup.length(); i++) {
				JSONObject jGr = jGroup.getJSONObject(i);
				this.group.add(JsonTool.optInt(jGr, "id"));
			}
			
			this.groupIds = new int[jGroup.length()];
			for (int i = 0; i < jGroup.length(); i++) {
				JSONObject jGr = jGroup.getJSONObject(i);
				this.groupIds[i] = JsonTool.optInt(jGr, "id");
			}
		}

	}


	/***
	 * Crea un pulsante dati tipo e titolo
	 */
	public TournamentBtn(String t, String tt) {
		// This form leaves id, group and groupIds null.
		this.type = t;
		this.title = tt;
	}
}
