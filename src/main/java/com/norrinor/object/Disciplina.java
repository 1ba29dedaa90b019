/*
 * Holds a discipline with an id, a name and an integer value, built directly or from JSON, where a
 * missing value becomes 0. hasValue is true only for a value above 0.
 */
package com.norrinor.object;

import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import org.json.JSONException;
import org.json.JSONObject;

public class Disciplina {
    private int id;
    private String name;
    private int value;

    public Disciplina(int id, String name, int value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public boolean hasValue() {
        return value > 0;
    }

    public int getId() {
        return id;
    }

    public int getValue() {return value;}

    public void setValue(int value) {this.value = value;}

    public String toJson(boolean withResult)
    {
        int val;
        // With withResult false the value is written as 0: id 3, name "Run", value 7 gives {"id":
        // 3,"name": "Run","value": 0}.
        val = withResult ? this.value : 0;
        return "{" +
                "\"id\": " + id +
                ",\"name\": \"" + Toolbox.escapeQuotes(name) + "\"," +
                "\"value\": "+ val +
                "}";
    }

    @Override
    public String toString() {
        return name;
    }

    public Disciplina(JSONObject obj) throws JSONException {
        this.id = JsonTool.optInt(obj, "id");
        this.name = JsonTool.optString(obj, "name");
        this.value = JsonTool.optIntOr(obj, "value", 0);
    }
}
