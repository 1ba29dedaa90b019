package com.norrinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Stand-in server routes: Search, tournament lists, careers, teams, documents. */
final class SearchRoutes {
    static final int PAGE_SIZE = 20;

    private SearchRoutes() {
    }

    static void register(StubServer s) {
        s.get("search/tournament", r -> page(r, tournaments(s.store, r, t -> matches(t, "title", r.param("q")))));
        s.get("search/player", r -> page(r, s.store.rows("players", p -> org(p, r.param("organization"))
                && (matches(p, "name", r.param("q")) || matches(p, "surname", r.param("q"))))));
        s.get("search/team", r -> page(r, withFollow(s.store, r, "team", s.store.rows("teams",
                t -> org(t, r.param("organization")) && matches(t, "name", r.param("q"))))));
        // the tournament list of an organization (the app sends it as "sport"), followed or suggested
        s.get("tournament", r -> {
            String type = r.param("type");
            return page(r, tournaments(s.store, r, t -> org(t, r.param("sport"))
                    && (type == null || t.get("ifollow").getAsBoolean() == "followed".equals(type))));
        });
        s.post("{entityType}/{entityId}/follow", r -> follow(s.store, r, r.path.get("entityType").toLowerCase(Locale.ROOT), true));
        s.delete("{entityType}/{entityId}/follow", r -> follow(s.store, r, r.path.get("entityType").toLowerCase(Locale.ROOT), false));
        s.get("player/{playerId}", r -> found(s.store.find("players", "id", r.pathInt("playerId"))));
        s.get("player/{playerId}/career", r -> s.store.rows("careers", c -> c.get("player_id").getAsInt() == r.pathInt("playerId")));
        s.get("player/{playerId}/career/stat", r -> stats(s.store, "player", r.pathInt("playerId")));
        s.get("country/{code}", r -> found(s.store.find("countries", "code", r.path.get("code"))));
        // team career
        s.get("team/{teamId}", r -> team(s.store, r, r.pathInt("teamId")));
        s.get("team/{teamId}/season", r -> seasons(s.store, r.pathInt("teamId")));
        s.get("team/{teamId}/roster", r -> roster(s.store, r.pathInt("teamId")));
        s.get("team/{teamId}/stat", r -> stats(s.store, "team", r.pathInt("teamId")));
        s.get("team/{teamId}/media", r -> page(r, s.store.rows("medias", m -> m.get("team_id").getAsInt() == r.pathInt("teamId"))));
        // a team within a tournament (teams of single players under "playerteam")
        for (String kind : new String[]{"team", "playerteam"}) {
            String base = "tournament/{tournamentId}/" + kind + "/{teamId}";
            s.get(base, r -> team(s.store, r, r.pathInt("teamId")));
            s.get(base + "/roster", r -> roster(s.store, r.pathInt("teamId")));
            s.get(base + "/stat", r -> stats(s.store, "team", r.pathInt("teamId")));
            s.get(base + "/media", r -> page(r, s.store.rows("medias", m -> m.get("team_id").getAsInt() == r.pathInt("teamId"))));
        }
        s.get("tournament/{tournamentId}/team/{teamId}/player/{playerId}", r -> found(s.store.find("players", "id", r.pathInt("playerId"))));
        s.get("tournament/{tournamentId}/team/{teamId}/player/{playerId}/stat", r -> stats(s.store, "player", r.pathInt("playerId")));
        s.get("group/{groupId}/team", r -> withFollow(s.store, r, "team", s.store.rows("teams",
                t -> t.has("group_ids") && t.get("group_ids").getAsJsonArray().contains(new com.google.gson.JsonPrimitive(r.pathInt("groupId"))))));
        s.get("tournament/{tournamentId}/statement", r -> documents(s.store, r, "statement"));
        s.get("tournament/{tournamentId}/form", r -> documents(s.store, r, "form"));
    }

    private static JsonObject team(Store store, Req r, int id) {
        JsonObject t = found(store.find("teams", "id", id));
        return withFollow(store, r, "team", List.of(t)).get(0);
    }

    /** The team's seasons, each with its tournaments as the app's TournamentList rows. */
    private static JsonArray seasons(Store store, int teamId) {
        JsonArray out = new JsonArray();
        for (JsonObject season : store.rows("team_seasons", x -> x.get("team_id").getAsInt() == teamId)) {
            JsonObject m = season.deepCopy();
            JsonArray list = new JsonArray();
            for (var e : season.getAsJsonArray("tournaments")) {
                JsonObject t = store.find("tournaments", "tid", e.getAsJsonObject().get("tid").getAsInt());
                if (t != null) {
                    t = t.deepCopy();
                    t.add("winner_team_id", e.getAsJsonObject().get("winner_team_id"));
                    list.add(t);
                }
            }
            m.add("tournaments", list);
            out.add(m);
        }
        return out;
    }

    private static List<JsonObject> roster(Store store, int teamId) {
        return store.rows("players", p -> p.has("team_id") && p.get("team_id").getAsInt() == teamId);
    }

    private static List<JsonObject> documents(Store store, Req r, String kind) {
        return store.rows("tournament_documents", d -> d.get("tournament_id").getAsInt() == r.pathInt("tournamentId")
                && d.get("kind").getAsString().equals(kind));
    }

    private static boolean matches(JsonObject row, String key, String q) {
        return q != null && row.has(key) && row.get(key).getAsString().toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    private static boolean org(JsonObject row, String orgId) {
        return orgId != null && row.get("organization_id").getAsString().equals(orgId);
    }

    /** The organization's tournaments as the app's Tournament model, "ifollow" for the caller. */
    private static List<JsonObject> tournaments(Store store, Req r, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.rows("tournaments", t -> true)) {
            JsonObject m = t.deepCopy();
            m.addProperty("ifollow", follows(store, r, "tournament", t.get("tid").getAsInt()));
            if (filter.test(m) && (r.param("organization") == null || org(m, r.param("organization")))) out.add(m);
        }
        return out;
    }

    private static List<JsonObject> withFollow(Store store, Req r, String type, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.addProperty("ifollow", follows(store, r, type, row.get("id").getAsInt()));
            out.add(copy);
        }
        return out;
    }

    static boolean follows(Store store, Req r, String type, int id) {
        JsonObject u = r.user();
        return u != null && !store.rows("follows", f -> f.get("user_id").getAsInt() == u.get("id").getAsInt()
                && f.get("type").getAsString().equals(type) && f.get("entity_id").getAsInt() == id).isEmpty();
    }

    private static Object follow(Store store, Req r, String type, boolean on) {
        setFollow(store, r.requireUser().get("id").getAsInt(), type, r.pathInt("entityId"), on);
        return Map.of("success", true);
    }

    /** The user follows the entity (on) or no longer does; the one follows table of every route. */
    static void setFollow(Store store, int userId, String type, int id, boolean on) {
        store.remove("follows", f -> f.get("user_id").getAsInt() == userId && f.get("type").getAsString().equals(type)
                && f.get("entity_id").getAsInt() == id);
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", userId);
            f.addProperty("type", type);
            f.addProperty("entity_id", id);
            store.insert("follows", f);
        }
    }

    private static JsonArray stats(Store store, String type, int id) {
        JsonArray out = new JsonArray();
        for (JsonObject st : store.rows("stats", st -> st.get("type").getAsString().equals(type) && st.get("entity_id").getAsInt() == id)) {
            out.add(st.get("values"));
        }
        return out.size() == 1 ? out.get(0).getAsJsonArray() : out;
    }

    /** Page "page" (from 0) of PAGE_SIZE rows. */
    private static List<JsonObject> page(Req r, List<JsonObject> rows) {
        int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        int from = Math.min(rows.size(), page * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    private static JsonObject found(JsonObject row) {
        if (row == null) throw new StubServer.HttpError(404, Map.of("success", false, "errors", List.of("Not found")));
        return row;
    }
}
