package com.norrinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Stand-in server routes: Settings, social links, place suggestions. */
final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(StubServer s) {
        s.get("setting", req -> settings(s.store, req));
        s.post("setting/{type}", req -> saveSetting(s.store, req));
        s.post("user/image", req -> uploadUserImage(s.store, req));
        s.get("social", req -> Map.of("social", s.store.table("social_links")));
        // Place suggestions and details for the place-search stand-in (GooglePlace).
        s.get("places/autocomplete", req -> placeSuggestions(s.store, req));
        s.get("places/details", req -> placeDetails(s.store, req));
    }

    /** The settings row of a user, created with empty values on first use. */
    static JsonObject settingsOf(Store store, int userId) {
        JsonObject row = store.find("user_settings", "user_id", userId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", userId);
            store.insert("user_settings", row);
        }
        return row;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, Object> setting(String type, String title, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("title", title);
        if (value != null) m.put("value", value);
        return m;
    }

    private static Object settings(Store store, Req req) {
        JsonObject user = req.requireUser();
        int id = user.get("id").getAsInt();
        JsonObject row = settingsOf(store, id);

        Map<String, Object> birthday = new LinkedHashMap<>();
        if (str(row, "year") != null) {
            birthday.put("day", str(row, "day"));
            birthday.put("month", str(row, "month"));
            birthday.put("year", str(row, "year"));
        }
        List<Object> profile = List.of(
                setting("name", "Name", Map.of("firstname", String.valueOf(str(user, "name")),
                        "lastname", String.valueOf(str(user, "surname")))),
                setting("gender", "Gender", Map.of("gender", str(row, "gender") == null ? "0" : str(row, "gender"))),
                setting("birthday", "Birthday", birthday),
                setting("city", "City", Map.of("city", str(row, "city") == null ? "" : str(row, "city"))),
                setting("password", "Password", null),
                setting("player", "My player", null));
        List<Object> info = List.of(
                setting("privacy_policy", "Privacy policy", Map.of("path", "document/privacy_policy/html")),
                setting("terms", "Terms of use", Map.of("path", "document/terms/html")));

        Map<String, Object> out = new LinkedHashMap<>();
        out.put("avatar", str(user, "photo") == null ? "" : str(user, "photo"));
        out.put("category", List.of(Map.of("title", "Profile", "settings", profile),
                Map.of("title", "Info", "settings", info)));
        return out;
    }

    private static Object saveSetting(Store store, Req req) {
        JsonObject user = req.requireUser();
        int id = user.get("id").getAsInt();
        JsonObject row = settingsOf(store, id);
        String type = req.path.get("type");
        switch (type) {
            case "name":
                user.addProperty("name", req.param("firstname"));
                user.addProperty("surname", req.param("lastname"));
                break;
            case "gender":
                row.addProperty("gender", req.param("gender"));
                break;
            case "birthday":
                if (req.param("year") != null) {
                    row.addProperty("day", req.param("day"));
                    row.addProperty("month", req.param("month"));
                    row.addProperty("year", req.param("year"));
                }
                break;
            case "city":
                row.addProperty("city", req.param("city"));
                row.addProperty("lat", req.param("lat"));
                row.addProperty("lng", req.param("lng"));
                break;
            case "password": {
                String old = req.param("old_pass");
                String neu = req.param("new_pass");
                if (old == null || !old.equals(str(user, "password")))
                    return Map.of("success", false, "message", "The current password is wrong");
                if (neu == null || neu.length() < 8)
                    return Map.of("success", false, "message", "The new password needs at least 8 characters");
                user.addProperty("password", neu);
                // A new password ends the other sessions: the caller gets a fresh token.
                store.remove("sessions", o -> o.get("user_id").getAsInt() == id);
                return Map.of("success", true, "token", store.issueToken(id));
            }
            default:
                throw new StubServer.HttpError(404, Map.of("success", false, "errors", List.of("Unknown setting " + type)));
        }
        return Map.of("success", true);
    }

    /** Stores the uploaded picture (its processed crop) and answers the user with the new photo. */
    private static Object uploadUserImage(Store store, Req req) {
        JsonObject user = req.requireUser();
        byte[] processed = req.parts.get("processed");
        if (processed == null || processed.length == 0 || req.parts.get("image") == null)
            throw new StubServer.HttpError(422, Map.of("success", false, "errors", List.of("image and processed are required")));
        String url = AdminRoutes.storeUpload(store, "user", user.get("id").getAsInt(), processed);
        user.addProperty("photo", url);
        JsonObject out = user.deepCopy();
        out.remove("password");
        return out;
    }

    /**
     * Only the input parameter is read: no key is checked and other options are ignored.
     * Suggestions are the stored places whose description contains the lower-cased input. The
     * Google Places autocomplete service instead refuses a request that has no key and predicts
     * from its own place data.
     */
    private static Object placeSuggestions(Store store, Req req) {
        String input = req.param("input") == null ? "" : req.param("input").toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject p : store.rows("places", o -> o.get("description").getAsString().toLowerCase(Locale.ROOT).contains(input))) {
            JsonObject o = new JsonObject();
            o.addProperty("place_id", p.get("place_id").getAsString());
            o.addProperty("description", p.get("description").getAsString());
            out.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", out.size() > 0 ? "OK" : "ZERO_RESULTS");
        reply.add("predictions", out);
        return reply;
    }

    /**
     * Only placeid or place_id is read, with no key check, unlike Google Places details, which
     * requires a key. The result carries just place_id, name, formatted_address and
     * geometry.location. Here the name is the description's text before its first comma, for
     * example "Main Square" from "Main Square, Springfield".
     */
    private static Object placeDetails(Store store, Req req) {
        JsonObject p = store.find("places", "place_id", req.param("placeid") != null ? req.param("placeid") : req.param("place_id"));
        if (p == null) throw new StubServer.HttpError(404, Map.of("status", "NOT_FOUND"));
        JsonObject location = new JsonObject();
        location.add("lat", p.get("lat"));
        location.add("lng", p.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.add("place_id", p.get("place_id"));
        result.addProperty("name", p.get("description").getAsString().split(",")[0]);
        result.add("formatted_address", p.get("description"));
        result.add("geometry", geometry);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        reply.add("result", result);
        return reply;
    }
}
