package com.norrinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server routes: Galleries and photos. Galleries belong to an entity
 * (tournament or team); what a user may do there (CREATE, EDIT, DELETE) comes from
 * gallery_permissions. Uploaded photos keep their bytes, served at gallery/{gid}/photo/{pid}/file.
 */
final class GalleryRoutes {
    private GalleryRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.get("{entity}/{eid}/galleries", r -> {
            String entity = r.path.get("entity");
            int eid = r.pathInt("eid");
            JsonArray list = new JsonArray();
            for (JsonObject g : st.rows("galleries", g -> isOf(g, entity, eid))) list.add(gallery(st, r, g, false));
            return reply(list, permissions(st, r, entity, eid));
        });
        s.post("{entity}/{eid}/galleries", r -> {
            String entity = r.path.get("entity");
            int eid = r.pathInt("eid");
            require(st, r, entity, eid, "CREATE");
            JsonObject g = new JsonObject();
            g.addProperty("id", st.nextId("galleries"));
            g.addProperty("entity", entity);
            g.addProperty("entity_id", eid);
            g.addProperty("title", title(r));
            return gallery(st, r, st.insert("galleries", g), false);
        });
        s.get("gallery/{gid}", r -> {
            JsonObject g = find(st, r);
            return reply(gallery(st, r, g, true), permissions(st, r, g.get("entity").getAsString(), g.get("entity_id").getAsInt()));
        });
        s.put("gallery/{gid}", r -> {
            JsonObject g = find(st, r);
            require(st, r, g.get("entity").getAsString(), g.get("entity_id").getAsInt(), "EDIT");
            g.addProperty("title", title(r));
            return gallery(st, r, g, false);
        });
        s.delete("gallery/{gid}", r -> {
            JsonObject g = find(st, r);
            require(st, r, g.get("entity").getAsString(), g.get("entity_id").getAsInt(), "DELETE");
            int gid = g.get("id").getAsInt();
            st.remove("galleries", o -> o.get("id").getAsInt() == gid);
            st.remove("gallery_photos", o -> o.get("gallery_id").getAsInt() == gid);
            return Map.of("success", true);
        });
        s.post("gallery/{gid}/photo", r -> {
            JsonObject g = find(st, r);
            require(st, r, g.get("entity").getAsString(), g.get("entity_id").getAsInt(), "CREATE");
            byte[] image = r.parts.get("image");
            if (image == null || image.length == 0) throw error(400, "no_image", "No image sent");
            JsonObject p = new JsonObject();
            p.addProperty("id", st.nextId("gallery_photos"));
            p.addProperty("gallery_id", g.get("id").getAsInt());
            p.addProperty("data", Base64.getEncoder().encodeToString(image));
            st.insert("gallery_photos", p);
            return Map.of("success", true);
        });
        s.delete("gallery/{gid}/photo/{pid}", r -> {
            JsonObject g = find(st, r);
            require(st, r, g.get("entity").getAsString(), g.get("entity_id").getAsInt(), "DELETE");
            int pid = r.pathInt("pid");
            if (!st.remove("gallery_photos", o -> o.get("id").getAsInt() == pid && o.get("gallery_id").getAsInt() == g.get("id").getAsInt())) {
                throw error(404, "not_found", "Photo not found");
            }
            return Map.of("success", true);
        });
        s.get("gallery/{gid}/photo/{pid}/file", r -> {
            JsonObject p = st.find("gallery_photos", "id", r.pathInt("pid"));
            if (p == null) throw error(404, "not_found", "Photo not found");
            return new StubServer.Reply(200, "image/png", Base64.getDecoder().decode(p.get("data").getAsString()));
        });
    }

    private static boolean isOf(JsonObject row, String entity, int eid) {
        return row.get("entity").getAsString().equals(entity) && row.get("entity_id").getAsInt() == eid;
    }

    private static JsonObject find(Store st, Req r) {
        JsonObject g = st.find("galleries", "id", r.pathInt("gid"));
        if (g == null) throw error(404, "not_found", "Gallery not found");
        return g;
    }

    /** The name of a gallery: 3 to 30 characters. */
    private static String title(Req r) {
        String title = r.param("title") == null ? "" : r.param("title").trim();
        if (title.length() < 3 || title.length() > 30) throw error(400, "invalid_title", "The name must have 3 to 30 characters");
        return title;
    }

    private static List<String> permissions(Store st, Req r, String entity, int eid) {
        JsonObject u = r.user();
        List<String> out = new ArrayList<>();
        if (u == null) return out;
        for (JsonObject p : st.rows("gallery_permissions", p -> isOf(p, entity, eid) && p.get("user_id").getAsInt() == u.get("id").getAsInt())) {
            p.getAsJsonArray("permissions").forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    private static void require(Store st, Req r, String entity, int eid, String permission) {
        r.requireUser();
        if (!permissions(st, r, entity, eid).contains(permission)) throw error(403, "forbidden", "Not allowed");
    }

    private static StubServer.HttpError error(int status, String code, String message) {
        return new StubServer.HttpError(status, Map.of("success", false, "code", code, "message", message, "errors", List.of(message)));
    }

    private static JsonObject reply(Object data, List<String> permissions) {
        JsonObject out = new JsonObject();
        out.add("data", StubServer.GSON.toJsonTree(data));
        out.add("permissions", StubServer.GSON.toJsonTree(permissions));
        return out;
    }

    static String photoUrl(JsonObject photo) {
        return "http://localhost:" + StubServer.PORT + StubServer.PREFIX + "gallery/" + photo.get("gallery_id").getAsInt()
                + "/photo/" + photo.get("id").getAsInt() + "/file";
    }

    /** A gallery as the app reads it; with its photos when asked (the list shows covers only). */
    static JsonObject gallery(Store st, Req r, JsonObject g, boolean withPhotos) {
        int gid = g.get("id").getAsInt();
        List<JsonObject> photos = st.rows("gallery_photos", p -> p.get("gallery_id").getAsInt() == gid);
        JsonObject out = new JsonObject();
        out.addProperty("id", gid);
        out.addProperty("title", g.get("title").getAsString());
        out.addProperty("cover_url", photos.isEmpty() ? "" : photoUrl(photos.get(0)));
        out.addProperty("photo_count", photos.size());
        JsonArray list = new JsonArray();
        for (JsonObject p : withPhotos ? photos : photos.subList(0, Math.min(3, photos.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.get("id").getAsInt());
            o.addProperty("thumb", photoUrl(p));
            o.addProperty("full", photoUrl(p));
            list.add(o);
        }
        out.add("photos", list);
        out.add("reaction", StreamRoutes.reactionInfo(st, r, "album", gid));
        return out;
    }
}
