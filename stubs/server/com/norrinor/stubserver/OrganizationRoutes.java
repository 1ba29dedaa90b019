package com.norrinor.stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Stand-in server routes: Organizations and favourites. */
final class OrganizationRoutes {
    private OrganizationRoutes() {
    }

    static void register(StubServer s) {
        chooser(s);
    }

    /** The organization chooser's calls (OrgChooserAPI) and an organization's tournaments. */
    private static void chooser(StubServer s) {
        s.get("organization/favourite", req -> favourites(s.store, req.requireUser().get("id").getAsInt()));
        s.get("organization/search", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            String q = String.valueOf(req.query.get("q")).toLowerCase(Locale.ROOT);
            return s.store.rows("organizations", o -> o.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)
                    || o.get("city").getAsString().toLowerCase(Locale.ROOT).contains(q))
                    .stream().map(o -> withFollowed(s.store, o, userId)).toList();
        });
        s.post("organization/{orgId}/favourite", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            int orgId = organization(s.store, req).get("id").getAsInt();
            if (!isFavourite(s.store, userId, orgId)) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", userId);
                row.addProperty("organization_id", orgId);
                s.store.insert("favourites", row);
            }
            return null;
        });
        s.delete("organization/{orgId}/favourite", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            int orgId = organization(s.store, req).get("id").getAsInt();
            s.store.remove("favourites", f -> f.get("user_id").getAsInt() == userId
                    && f.get("organization_id").getAsInt() == orgId);
            return null;
        });
        s.get("organization/{orgId}/tournament", req -> {
            int orgId = organization(s.store, req).get("id").getAsInt();
            return s.store.rows("tournaments", t -> t.has("organization_id") && t.get("organization_id").getAsInt() == orgId);
        });
    }

    private static JsonObject organization(Store store, Req req) {
        JsonObject org = store.find("organizations", "id", req.path.get("orgId"));
        if (org == null) throw new StubServer.HttpError(404, Map.of("code", "not_found", "message", "No such organization"));
        return org;
    }

    static boolean isFavourite(Store store, int userId, int orgId) {
        return !store.rows("favourites", f -> f.get("user_id").getAsInt() == userId
                && f.get("organization_id").getAsInt() == orgId).isEmpty();
    }

    /** The user's favourite organizations, in the order they were added. */
    static List<JsonObject> favourites(Store store, int userId) {
        return store.rows("favourites", f -> f.get("user_id").getAsInt() == userId).stream()
                .map(f -> store.find("organizations", "id", f.get("organization_id").getAsInt()))
                .filter(o -> o != null).map(o -> withFollowed(store, o, userId)).toList();
    }

    /** A copy of the organization row with "followed" for this user. */
    static JsonObject withFollowed(Store store, JsonObject org, int userId) {
        JsonObject o = org.deepCopy();
        o.addProperty("followed", isFavourite(store, userId, org.get("id").getAsInt()));
        return o;
    }
}
