/*
 * Holds an id, a name and an integer value, built either from explicit arguments or from a JSON
 * object. It is written back as JSON whose value depends on the caller's takePart flag.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.Toolbox;

import org.json.JSONException;
import org.json.JSONObject;

public class Score {
	private int id;
	private String name;
	private int value;

	public Score(int id, String n, int v) {
		this.id = id;
		this.name = n;
		this.value = v;		
	}

	/**
	 * Get the score ID
	 * @return (Integer) ScoreID
	 */
	public int getId() {
		return this.id;
	}

	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}

	public String toJson(boolean takePart) {
		// Example: value 4 with takePart false writes "value": 0, and the stored value stays 4.
		int myValue = (takePart) ? (value) : 0;
		
		String json = 
				"{" +
					"\"id\": "+this.id+"," +
					"\"name\": \""+ Toolbox.escapeQuotes(this.name) +"\"," +
					"\"value\": "+myValue+"" +
				"}";
		
		return json;
	}
	@Override
	public String toString() {
		return ""+this.id+" - "+this.name + " - "+this.value;
	}

	public Score(JSONObject json) throws JSONException {
		// org.json's isNull is true both for a missing key and for an explicit null, giving 0 for
		// id and value and null for name.
		this.id = (!json.isNull("id")) ? (json.getInt("id")) : (0);
		this.name = (!json.isNull("name")) ? (json.getString("name")) : (null);
		this.value = (!json.isNull("value")) ? (json.getInt("value")) : (0);
	}
}
