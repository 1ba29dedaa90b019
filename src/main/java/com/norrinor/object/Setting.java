/*
 * Holds one settings entry: a title, a type and a key, either passed directly or read from a JSON
 * object. The key never comes from the JSON because the caller supplies it, and getKey turns a
 * null key into the empty string.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;

import org.json.JSONObject;

public class Setting {
	private String type;
	private String title;
	@SuppressWarnings("unused") private Object value;
	@SuppressWarnings("unused") private String stringValue;
	@SuppressWarnings("unused") private boolean set;
	@SuppressWarnings("unused") private boolean dialog;
	private String key;
	@SuppressWarnings("unused") private JSONObject jsonValue;

	public Setting(String title, String type, String key) {
		this.type = type;
		this.title = title;
		this.key = key;
	}

	public String getKey() {
		return (key!=null) ? (key) : ("");
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public JSONObject getJsonValue() {
		return jsonValue;
	}

	public Setting(JSONObject json, String key) {
		this.type = JsonTool.optString(json, "type");
		this.dialog = JsonTool.optBoolean(json, "dialog");
		// The same value entry is read three times, as a raw object, as a string and as a JSON
		// object; getJsonValue exposes only the last.
		this.value = JsonTool.optObject(json, "value");
		this.title = JsonTool.optString(json,"title");
		this.stringValue = JsonTool.optString(json,"value");
		this.set = JsonTool.optBoolean(json,"set");
		this.jsonValue = JsonTool.optJSONObject(json, "value");
		this.key = key;
	}

}
