/*
 * Registers the stub server's team-administration routes on a StubServer and answers them from its
 * Store tables: admin_teams, players, team_players, memberships, certificates and uploads.
 * Handlers that call requireUser check the signed-in user first, then look rows up through team,
 * player and teamPlayer, which throw a 404 HttpError when a row is missing. Player forms go out
 * through formFields and come back through applyFields. Pictures are kept by storeUpload and
 * served back by the upload route.
 */
package com.norrinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Stand-in server routes: Team administration, player forms, uploads. */
final class AdminRoutes {
    private AdminRoutes() {
    }

    private static final Map<String, Object> OK = Map.of("success", true);

    static void register(StubServer s) {
        Store st = s.store;
        // The committees of an organization are served by HomeRoutes.
        s.get("sport", req -> st.table("sports"));
        s.get("city", req -> cities(st, req));

        s.get("organization/{orgId}/admin/team", req -> {
            req.requireUser();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.rows("admin_teams", o -> o.get("org_id").getAsInt() == req.pathInt("orgId")))
                out.add(teamJson(st, t));
            return out;
        });
        s.post("organization/{orgId}/admin/team", req -> saveTeam(st, req, null));
        s.post("organization/{orgId}/admin/team/{teamId}", req -> saveTeam(st, req, team(st, req.pathInt("teamId"))));
        s.post("admin/team/{teamId}/image", req -> {
            req.requireUser();
            JsonObject t = team(st, req.pathInt("teamId"));
            t.addProperty("teamphoto", storeUpload(st, "team", t.get("id").getAsInt(), processed(req)));
            return teamJson(st, t);
        });

        s.get("admin/team/{teamId}/player", req -> {
            req.requireUser();
            return teamPlayers(st, team(st, req.pathInt("teamId")).get("id").getAsInt());
        });
        s.get("admin/team/{teamId}/import", req -> importCandidates(st, req));
        s.post("admin/team/{teamId}/import/{playerId}", req -> {
            req.requireUser();
            int teamId = team(st, req.pathInt("teamId")).get("id").getAsInt();
            int playerId = player(st, req.pathInt("playerId")).get("id").getAsInt();
            if (inTeam(st, teamId, playerId))
                throw new StubServer.HttpError(409, Map.of("success", false, "errors", List.of("Already in the team")));
            JsonObject link = new JsonObject();
            link.addProperty("team_id", teamId);
            link.addProperty("player_id", playerId);
            st.insert("team_players", link);
            return OK;
        });
        s.get("admin/team/{teamId}/player/form", req -> {
            req.requireUser();
            team(st, req.pathInt("teamId"));
            return formFields(st, null);
        });
        s.get("admin/team/{teamId}/player/{playerId}/form", req -> {
            req.requireUser();
            return formFields(st, teamPlayer(st, req.pathInt("teamId"), req.pathInt("playerId")));
        });
        s.post("admin/team/{teamId}/player", req -> {
            req.requireUser();
            int teamId = team(st, req.pathInt("teamId")).get("id").getAsInt();
            JsonObject p = new JsonObject();
            p.addProperty("id", st.nextId("players"));
            p.add("organization_id", team(st, teamId).get("org_id"));
            applyFields(st, p, req);
            st.insert("players", p);
            JsonObject link = new JsonObject();
            link.addProperty("team_id", teamId);
            link.addProperty("player_id", p.get("id").getAsInt());
            st.insert("team_players", link);
            return playerJson(p, teamId);
        });
        s.post("admin/team/{teamId}/player/{playerId}", req -> {
            req.requireUser();
            JsonObject p = teamPlayer(st, req.pathInt("teamId"), req.pathInt("playerId"));
            applyFields(st, p, req);
            return playerJson(p, req.pathInt("teamId"));
        });
        s.post("admin/team/{teamId}/player/{playerId}/image", req -> {
            req.requireUser();
            JsonObject p = teamPlayer(st, req.pathInt("teamId"), req.pathInt("playerId"));
            p.addProperty("photourl", storeUpload(st, "player", p.get("id").getAsInt(), processed(req)));
            return playerJson(p, req.pathInt("teamId"));
        });

        s.get("admin/team/{teamId}/player/{playerId}/membership", req -> {
            req.requireUser();
            JsonObject p = teamPlayer(st, req.pathInt("teamId"), req.pathInt("playerId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject season : st.rows("seasons", o -> true)) {
                JsonObject m = membership(st, season.get("id").getAsInt(), req.pathInt("teamId"), p.get("id").getAsInt());
                // 4: no membership yet, which the app offers to request.
                out.add(Map.of("date", m == null ? "" : m.get("date").getAsString(),
                        "season", season, "status", m == null ? 4 : m.get("status").getAsInt()));
            }
            return out;
        });
        s.get("season/{seasonId}/team/{teamId}/player/{playerId}/membership", req -> {
            req.requireUser();
            JsonObject p = teamPlayer(st, req.pathInt("teamId"), req.pathInt("playerId"));
            if (membership(st, req.pathInt("seasonId"), req.pathInt("teamId"), p.get("id").getAsInt()) != null)
                return List.of();
            return st.table("membership_types");
        });
        s.post("season/{seasonId}/team/{teamId}/player/{playerId}/membership", req -> {
            req.requireUser();
            JsonObject p = teamPlayer(st, req.pathInt("teamId"), req.pathInt("playerId"));
            int seasonId = req.pathInt("seasonId");
            if (st.find("seasons", "id", seasonId) == null || st.find("membership_types", "id", req.param("id")) == null)
                throw new StubServer.HttpError(404, Map.of("success", false, "errors", List.of("Unknown season or membership type")));
            if (membership(st, seasonId, req.pathInt("teamId"), p.get("id").getAsInt()) != null)
                throw new StubServer.HttpError(409, Map.of("success", false, "errors", List.of("Already requested")));
            JsonObject m = new JsonObject();
            m.addProperty("season_id", seasonId);
            m.addProperty("team_id", req.pathInt("teamId"));
            m.addProperty("player_id", p.get("id").getAsInt());
            m.addProperty("type_id", Integer.parseInt(req.param("id")));
            m.addProperty("date", LocalDate.now().toString());
            m.addProperty("status", 3);
            st.insert("memberships", m);
            return OK;
        });

        s.get("player/{playerId}/certificate", req -> {
            req.requireUser();
            return certificate(st, player(st, req.pathInt("playerId")).get("id").getAsInt());
        });
        s.post("player/{playerId}/certificate", req -> {
            req.requireUser();
            int playerId = player(st, req.pathInt("playerId")).get("id").getAsInt();
            byte[] image = req.parts.get("image");
            String expiry = req.param("expiry_date");
            if ((image == null || image.length == 0) && (expiry == null || expiry.isEmpty()))
                throw new StubServer.HttpError(422, Map.of("success", false, "errors", List.of("Nothing to update")));
            JsonObject c = certificate(st, playerId);
            // certificate builds a fresh row for a player who has none, so that row is inserted
            // here before its fields are changed.
            if (st.find("certificates", "player_id", playerId) == null) st.insert("certificates", c);
            if (image != null && image.length > 0) {
                c.addProperty("file_url", storeUpload(st, "certificate", playerId, image));
                // A new document waits for a date; one sent with its date is judged at once.
                if (expiry == null || expiry.isEmpty()) c.addProperty("expire_date", "");
            }
            if (expiry != null && !expiry.isEmpty()) c.addProperty("expire_date", expiry);
            String date = c.get("expire_date").getAsString();
            // A past expire_date gives "2", today or later gives "1", and an empty date gives "3".
            c.addProperty("status", date.isEmpty() ? "3" : LocalDate.parse(date).isBefore(LocalDate.now()) ? "2" : "1");
            return c;
        });

        s.get("organization/{orgId}/user/player/form", req -> formFields(st, userPlayer(st, req)));
        s.post("organization/{orgId}/user/player", req -> {
            JsonObject p = userPlayer(st, req);
            applyFields(st, p, req);
            return playerJson(p, 0);
        });

        s.get("upload/{kind}/{id}/{name}", req -> {
            JsonObject u = st.find("uploads", "path", req.path.get("kind") + "/" + req.path.get("id") + "/" + req.path.get("name"));
            if (u == null) throw new StubServer.HttpError(404, Map.of("error", "no such upload"));
            return new StubServer.Reply(200, "image/jpeg", Base64.getDecoder().decode(u.get("data").getAsString()));
        });
    }

    /** Keeps an uploaded picture and gives the URL it is served at. */
    static String storeUpload(Store st, String kind, int id, byte[] data) {
        // The file name is the number of uploads already stored. With two stored, the next team
        // picture for team 5 gets the path team/5/2.jpg.
        String path = kind + "/" + id + "/" + st.table("uploads").size() + ".jpg";
        JsonObject u = new JsonObject();
        u.addProperty("path", path);
        u.addProperty("data", Base64.getEncoder().encodeToString(data));
        st.insert("uploads", u);
        return "http://localhost:" + StubServer.PORT + StubServer.PREFIX + "upload/" + path;
    }

    private static byte[] processed(Req req) {
        byte[] processed = req.parts.get("processed");
        if (req.parts.get("image") == null || processed == null || processed.length == 0)
            throw new StubServer.HttpError(422, Map.of("success", false, "errors", List.of("image and processed are required")));
        return processed;
    }

    private static StubServer.HttpError notFound(String what) {
        return new StubServer.HttpError(404, Map.of("success", false, "errors", List.of(what + " not found")));
    }

    private static JsonObject team(Store st, int id) {
        JsonObject t = st.find("admin_teams", "id", id);
        if (t == null) throw notFound("Team");
        return t;
    }

    private static JsonObject player(Store st, int id) {
        JsonObject p = st.find("players", "id", id);
        if (p == null) throw notFound("Player");
        return p;
    }

    private static boolean inTeam(Store st, int teamId, int playerId) {
        return !st.rows("team_players", o -> o.get("team_id").getAsInt() == teamId && o.get("player_id").getAsInt() == playerId).isEmpty();
    }

    /**
     * The team is checked first, so a missing team answers "Team not found" before the player link
     * is looked at.
     */
    private static JsonObject teamPlayer(Store st, int teamId, int playerId) {
        team(st, teamId);
        if (!inTeam(st, teamId, playerId)) throw notFound("Player");
        return player(st, playerId);
    }

    private static JsonObject teamJson(Store st, JsonObject t) {
        JsonObject out = t.deepCopy();
        out.remove("org_id");
        out.addProperty("players_count", teamPlayers(st, t.get("id").getAsInt()).size());
        return out;
    }

    private static List<JsonObject> teamPlayers(Store st, int teamId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject link : st.rows("team_players", o -> o.get("team_id").getAsInt() == teamId))
            out.add(playerJson(player(st, link.get("player_id").getAsInt()), teamId));
        return out;
    }

    private static JsonObject playerJson(JsonObject p, int teamId) {
        JsonObject out = new JsonObject();
        out.add("id", p.get("id"));
        out.addProperty("name", p.get("name").getAsString() + " " + p.get("surname").getAsString());
        out.add("surname", p.get("surname"));
        out.add("birth_date", p.get("birth_date"));
        out.add("gender_id", p.get("gender_id"));
        out.add("role", p.get("role"));
        out.add("jerseyNumber", p.get("jerseyNumber"));
        out.add("photourl", p.get("photourl"));
        out.addProperty("tmid", teamId);
        return out;
    }

    private static Object saveTeam(Store st, Req req, JsonObject existing) {
        req.requireUser();
        JsonObject body = req.jsonObject();
        // The name is trimmed, so a name made only of spaces is refused with 422.
        String name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString().trim() : "";
        if (name.isEmpty())
            throw new StubServer.HttpError(422, Map.of("success", false, "errors", List.of("The name is required")));
        JsonObject t = existing;
        if (t == null) {
            t = new JsonObject();
            t.addProperty("id", st.nextId("admin_teams"));
            t.addProperty("org_id", req.pathInt("orgId"));
            t.addProperty("badgeimg", "");
            t.addProperty("teamphoto", "");
            // The committee is chosen when a team is made and kept afterwards.
            t.add("committee", body.has("committee") ? body.get("committee") : null);
            st.insert("admin_teams", t);
        }
        t.addProperty("name", name);
        for (String key : new String[] {"president", "website", "telephone", "uniform_colors_a", "uniform_colors_b"})
            t.add(key, body.has(key) ? body.get(key) : null);
        if (body.has("sport") && body.get("sport").isJsonObject()) {
            JsonObject sport = st.find("sports", "id", body.getAsJsonObject("sport").get("id").getAsInt());
            if (sport != null) t.add("sport", sport.deepCopy());
        }
        return OK;
    }

    private static Object importCandidates(Store st, Req req) {
        req.requireUser();
        int teamId = team(st, req.pathInt("teamId")).get("id").getAsInt();
        String q = req.param("q") == null ? "" : req.param("q").trim().toLowerCase(Locale.ROOT);
        // The query is trimmed before its length is checked, so "ab " is refused. Matches are
        // substrings of the lowercased "name surname", minus players already in the team.
        if (q.length() < 3)
            throw new StubServer.HttpError(422, Map.of("success", false, "errors", List.of("At least 3 characters")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.rows("players", o -> (o.get("name").getAsString() + " " + o.get("surname").getAsString())
                .toLowerCase(Locale.ROOT).contains(q))) {
            if (!inTeam(st, teamId, p.get("id").getAsInt())) out.add(playerJson(p, teamId));
        }
        return out;
    }

    private static JsonObject membership(Store st, int seasonId, int teamId, int playerId) {
        List<JsonObject> found = st.rows("memberships", o -> o.get("season_id").getAsInt() == seasonId
                && o.get("team_id").getAsInt() == teamId && o.get("player_id").getAsInt() == playerId);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject certificate(Store st, int playerId) {
        JsonObject c = st.find("certificates", "player_id", playerId);
        if (c != null) return c;
        // 4: missing
        c = new JsonObject();
        c.addProperty("player_id", playerId);
        c.addProperty("status", "4");
        c.addProperty("expire_date", "");
        c.addProperty("file_url", "");
        return c;
    }

    private static Object cities(Store st, Req req) {
        // The query is not trimmed, and an empty or missing q matches every city.
        String q = req.param("q") == null ? "" : req.param("q").toLowerCase(Locale.ROOT);
        return Map.of("city", st.rows("cities", o -> o.get("value").getAsString().toLowerCase(Locale.ROOT).contains(q)));
    }

    /** The user's own player in the organization, or null. */
    static JsonObject ownPlayer(Store st, int userId, int orgId) {
        List<JsonObject> own = st.rows("players", o -> o.has("user_id") && o.get("user_id").getAsInt() == userId
                && o.get("organization_id").getAsInt() == orgId);
        return own.isEmpty() ? null : own.get(0);
    }

    /** The signed-in user's own player in the path's organization, made from the user when there is none yet. */
    private static JsonObject userPlayer(Store st, Req req) {
        JsonObject user = req.requireUser();
        JsonObject p = ownPlayer(st, user.get("id").getAsInt(), req.pathInt("orgId"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", st.nextId("players"));
            p.addProperty("user_id", user.get("id").getAsInt());
            p.addProperty("organization_id", req.pathInt("orgId"));
            p.addProperty("name", user.has("name") ? user.get("name").getAsString() : "");
            p.addProperty("surname", user.has("surname") ? user.get("surname").getAsString() : "");
            for (String key : new String[] {"birth_date", "role", "jerseyNumber", "phone", "email", "photourl"})
                p.addProperty(key, "");
            p.addProperty("gender_id", "0");
            p.addProperty("gender_text", "");
            p.addProperty("city_id", "0");
            st.insert("players", p);
        }
        return p;
    }

    private static String value(JsonObject p, String key, String empty) {
        return p != null && p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : empty;
    }

    private static Map<String, Object> field(String name, String label, String type, boolean required, String value) {
        Map<String, Object> f = new java.util.LinkedHashMap<>();
        f.put("name", name);
        f.put("label", label);
        f.put("type", type);
        f.put("required", required);
        f.put("editable", true);
        f.put("value", value);
        f.put("value_text", "");
        f.put("possible_values", List.of());
        return f;
    }

    /** The player form: empty for a new player, else filled with the player's values. */
    private static List<Map<String, Object>> formFields(Store st, JsonObject p) {
        Map<String, Object> gender = field("gender_id", "Gender", "select", true, value(p, "gender_id", "0"));
        gender.put("possible_values", List.of(Map.of("id", "1", "value", "Male"), Map.of("id", "2", "value", "Female")));
        Map<String, Object> city = field("city_id", "City", "city", false, value(p, "city_id", "0"));
        JsonObject c = st.find("cities", "id", city.get("value"));
        city.put("value_text", c == null ? "" : c.get("value").getAsString());
        return List.of(field("name", "Name", "text", true, value(p, "name", "")),
                field("surname", "Surname", "text", true, value(p, "surname", "")),
                field("birth_date", "Birth date", "date", true, value(p, "birth_date", "")),
                gender, city,
                field("role", "Role", "text", false, value(p, "role", "")),
                field("jerseyNumber", "Jersey number", "numeric", false, value(p, "jerseyNumber", "")),
                field("phone", "Phone", "phone", false, value(p, "phone", "")),
                field("email", "Email", "mail", false, value(p, "email", "")));
    }

    /** Writes the sent form fields into the player; a required field left empty is refused. */
    private static void applyFields(Store st, JsonObject p, Req req) {
        // Every field is checked before any is written, so a refused request leaves the player
        // unchanged.
        if (req.json == null || !req.json.isJsonArray())
            throw new StubServer.HttpError(400, Map.of("success", false, "errors", List.of("A list of fields is expected")));
        JsonArray fields = req.json.getAsJsonArray();
        for (JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject();
            String name = f.get("name").getAsString();
            String v = f.has("value") && !f.get("value").isJsonNull() ? f.get("value").getAsString() : "";
            boolean required = f.has("required") && f.get("required").getAsBoolean();
            // "0" counts as empty, matching the "0" that formFields sends for gender_id and
            // city_id when nothing is chosen.
            if (required && (v.isEmpty() || v.equals("0")))
                throw new StubServer.HttpError(422, Map.of("success", false, "errors", List.of(name + " is required")));
        }
        for (JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject();
            String v = f.has("value") && !f.get("value").isJsonNull() ? f.get("value").getAsString() : "";
            p.addProperty(f.get("name").getAsString(), v);
        }
        // gender_text follows the stored gender_id: "1" gives "M", "2" gives "F", and anything
        // else gives empty text.
        String gender = value(p, "gender_id", "0"); // the text that player/{playerId} serves
        p.addProperty("gender_text", gender.equals("1") ? "M" : gender.equals("2") ? "F" : "");
    }
}
