package com.norrinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Stand-in server routes: the start (version check, user, one organization) and Home (organization info, pages, committees, push tokens). */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        // The app sends its version code: 410 when that version was dropped, else the newest
        // release above it (status 2 if any newer one is critical, 1 if not) or status 0.
        s.get("version", req -> {
            int code = Integer.parseInt(req.query.get("code"));
            JsonObject own = st.find("app_versions", "code", code);
            if (own != null && own.has("dropped") && own.get("dropped").getAsBoolean()) {
                throw new StubServer.HttpError(410, Map.of("success", false, "errors", List.of("Version dropped")));
            }
            List<JsonObject> newer = st.rows("app_versions", v -> v.get("code").getAsInt() > code);
            newer.sort((a, b) -> b.get("code").getAsInt() - a.get("code").getAsInt());
            List<JsonObject> critical = newer.stream().filter(v -> v.get("critical").getAsBoolean()).toList();
            JsonObject reply = new JsonObject();
            reply.addProperty("status", newer.isEmpty() ? 0 : critical.isEmpty() ? 1 : 2);
            reply.addProperty("message", newer.isEmpty() ? "" : (critical.isEmpty() ? newer : critical).get(0).get("message").getAsString());
            return reply;
        });
        s.get("user", req -> {
            JsonObject user = req.requireUser().deepCopy();
            user.remove("password");
            if (!user.has("photo")) user.addProperty("photo", ""); // no picture uploaded yet
            return user;
        });
        s.get("organization/{orgId}", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            JsonObject org = organization(st, req).deepCopy();
            org.addProperty("followed", !st.rows("favourites", f -> f.get("user_id").getAsInt() == userId
                    && f.get("organization_id").getAsInt() == org.get("id").getAsInt()).isEmpty());
            return org;
        });
        // What the signed-in user is in an organization: permissions, own player, committee choice.
        s.get("organization/{orgId}/info", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            JsonObject org = organization(st, req);
            int orgId = org.get("id").getAsInt();
            JsonObject member = member(st, orgId, userId);
            // a choice counts here when its committee belongs to this organization
            List<JsonObject> choices = st.rows("committee_choices", c -> c.get("user_id").getAsInt() == userId
                    && committeeOrg(st, c.get("committee_id").getAsInt()) == orgId);
            JsonObject choice = choices.isEmpty() ? null : choices.get(0);
            JsonObject info = new JsonObject();
            info.add("permission", member == null ? new JsonArray() : member.getAsJsonArray("permission"));
            JsonObject player = AdminRoutes.ownPlayer(st, userId, orgId);
            info.addProperty("player_id", player == null ? 0 : player.get("id").getAsInt());
            info.addProperty("selected_committee", choice != null);
            info.addProperty("committee_id", choice == null ? 0 : choice.get("committee_id").getAsInt());
            info.addProperty("show_news", !org.has("show_news") || org.get("show_news").getAsBoolean());
            return info;
        });
        s.get("organization/{orgId}/page", req -> {
            int orgId = organization(st, req).get("id").getAsInt();
            // The organization's pages among the HTML pages (lg_pages) that page/{id} serves.
            return st.rows("organization_pages", p -> p.get("organization_id").getAsInt() == orgId).stream()
                    .map(p -> st.find("lg_pages", "id", p.get("page_id").getAsInt())).filter(p -> p != null)
                    .map(p -> Map.of("id", p.get("id").getAsInt(), "title", p.get("title").getAsString())).toList();
        });
        s.get("organization/{orgId}/committee", req -> {
            int orgId = organization(st, req).get("id").getAsInt();
            return st.rows("committees", c -> c.get("organization_id").getAsInt() == orgId).stream()
                    .map(c -> Map.of("id", c.get("id").getAsInt(), "name", c.get("name").getAsString())).toList();
        });
        // The user's committee in its organization; 0 records that the user chose none.
        s.post("user/{userId}/committee", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            if (userId != req.pathInt("userId")) throw new StubServer.HttpError(403, Map.of("success", false, "errors", List.of("Forbidden")));
            int committeeId = Integer.parseInt(String.valueOf(req.param("committee_id")));
            if (committeeId != 0 && st.find("committees", "id", committeeId) == null) {
                throw new StubServer.HttpError(404, Map.of("success", false, "errors", List.of("No such committee")));
            }
            st.remove("committee_choices", c -> c.get("user_id").getAsInt() == userId
                    && committeeOrg(st, c.get("committee_id").getAsInt()) == committeeOrg(st, committeeId));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("committee_id", committeeId);
            st.insert("committee_choices", row);
            return null;
        });
        // The device's push token, one per device token, for the signed-in user.
        s.post("push/token", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            String token = req.param("token");
            if (token == null || token.isEmpty()) throw new StubServer.HttpError(400, Map.of("success", false, "errors", List.of("No token")));
            st.remove("push_tokens", t -> t.get("token").getAsString().equals(token));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("token", token);
            st.insert("push_tokens", row);
            return null;
        });
    }

    private static JsonObject organization(Store st, Req req) {
        JsonObject org = st.find("organizations", "id", req.path.get("orgId"));
        if (org == null) throw new StubServer.HttpError(404, Map.of("success", false, "errors", List.of("No such organization")));
        return org;
    }

    /** The organization a committee belongs to; 0 for none. */
    private static int committeeOrg(Store st, int committeeId) {
        JsonObject c = st.find("committees", "id", committeeId);
        return c == null ? 0 : c.get("organization_id").getAsInt();
    }

    private static JsonObject member(Store st, int orgId, int userId) {
        List<JsonObject> rows = st.rows("organization_members", m -> m.get("organization_id").getAsInt() == orgId
                && m.get("user_id").getAsInt() == userId);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
