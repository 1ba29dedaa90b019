/*
 * Every reader first passes has, then uses JSONObject's own opt methods, so a present value of
 * another type is coerced by JSONObject or gives the default. The get* methods delegate to the
 * opt* ones, except getString, which defaults to null.
 */
package it.telvitec.mclibmodule.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of JSON values. The opt* family answers an empty value ("", 0, false) or the
 * given default when the object is null or the key is missing or JSON null; the get* family
 * answers null (objects, arrays, strings) or 0 / false instead. Nothing here throws.
 */
public class JsonTool {

    /**
     * isNull also matches JSONObject.NULL, so {"a": null} is treated like a missing key and gets
     * the default.
     */
    private static boolean has(JSONObject json, String key) {
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    //region opt --------------------------------------------------------------------------

    public static String optString(JSONObject json, String key) {
        return optStringOr(json, key, "");
    }

    public static String optStringOr(JSONObject json, String key, String defaultValue) {
        // Once the key is present, optString turns any value into text, e.g. 12 gives "12", so
        // defaultValue is used only when has fails.
        return has(json, key) ? json.optString(key, defaultValue) : defaultValue;
    }

    public static int optInt(JSONObject json, String key) {
        return optIntOr(json, key, 0);
    }

    public static int optIntOr(JSONObject json, String key, int defaultValue) {
        // JSONObject coerces here: the string "7" gives 7, 7.9 is truncated to 7, and text that is
        // not a number, e.g. "x", gives defaultValue.
        return has(json, key) ? json.optInt(key, defaultValue) : defaultValue;
    }

    public static double optDouble(JSONObject json, String key) {
        return optDoubleOr(json, key, 0.0);
    }

    public static double optDoubleOr(JSONObject json, String key, double defaultValue) {
        return has(json, key) ? json.optDouble(key, defaultValue) : defaultValue;
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return optBoolean(json, key, false);
    }

    /**
     * true, "true", a number other than 0 or "1" read as true.
     */
    public static boolean optBoolean(JSONObject json, String key, boolean defaultValue) {
        // Missing or JSON null keeps defaultValue, so optBoolean(json, "k", true) on {"k": null}
        // answers true.
        if (!has(json, key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any nonzero number is true, including 0.5 and -1; only 0 and 0.0 are false.
            return ((Number) value).doubleValue() != 0;
        }
        // value cannot be null here because has rejected missing keys and JSON null; a string such
        // as " TRUE " is trimmed and compared ignoring case.
        String text = value.toString().trim();
        if (text.equalsIgnoreCase("true") || text.equals("1")) {
            return true;
        }
        if (text.equalsIgnoreCase("false") || text.equals("0")) {
            return false;
        }
        // Any other text, e.g. "yes" or "2", gives defaultValue.
        return defaultValue;
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        // A present value of another type, e.g. a string, still gives null from optJSONObject.
        return has(json, key) ? json.optJSONObject(key) : null;
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        return has(json, key) ? json.optJSONArray(key) : null;
    }

    public static Object optObject(JSONObject json, String key) {
        // Returns the raw value (JSONObject, JSONArray, String, Boolean or Number), never
        // JSONObject.NULL, because has has filtered it out.
        return has(json, key) ? json.opt(key) : null;
    }

    //endregion ---------------------------------------------------------------------------

    //region get --------------------------------------------------------------------------

    public static String getString(JSONObject json, String key) {
        // Unlike optString, a missing key yields null, so callers must check the result before
        // using it.
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return has(json, key) ? json.optString(key, defaultValue) : defaultValue;
    }

    public static int getInt(JSONObject json, String key) {
        // Delegates to optInt, so a missing key gives 0, the same as a stored 0.
        return optInt(json, key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return optBoolean(json, key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return optJSONObject(json, key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return optJSONArray(json, key);
    }

    //endregion ---------------------------------------------------------------------------

    /**
     * The value as text whatever its JSON type (12 gives "12"), or the default when missing.
     */
    public static String parseString(JSONObject json, String key) {
        return parseString(json, key, "");
    }

    public static String parseString(JSONObject json, String key, String defaultValue) {
        // String.valueOf prints a nested array or object as its JSON text, e.g. [1,2] gives
        // "[1,2]".
        return has(json, key) ? String.valueOf(json.opt(key)) : defaultValue;
    }
}
