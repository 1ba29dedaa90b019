package com.norrinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in server routes: Stream posts, news, reactions. The stream of an organization
 * (NEWS, MATCH, MEDIA) is read from stream_posts, newest first, PAGE_SIZE posts a page from page 0;
 * each post carries its JSON "type" and its entity, built from the news, galleries and lg_matches
 * rows it names (or given inline for videos, ads and suggestions). Reactions on news (and pages),
 * albums and videos are kept per user in post_reactions; match reactions are MatchRoutes' own.
 */
final class StreamRoutes {
    static final int PAGE_SIZE = 5;

    private StreamRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.get("organization/{oid}/stream/{stream}", r -> {
            int oid = r.pathInt("oid");
            String stream = r.path.get("stream");
            List<JsonObject> rows = st.rows("stream_posts", p -> p.get("organization_id").getAsInt() == oid
                    && p.get("stream").getAsString().equals(stream));
            rows.sort(Comparator.comparing((JsonObject p) -> date(p)).reversed().thenComparing(p -> -p.get("id").getAsInt()));
            JsonArray out = new JsonArray();
            for (JsonObject p : page(rows, r)) out.add(post(st, r, p));
            return out;
        });
        s.get("organization/{oid}/stream/{stream}/{type}/{id}", r -> {
            int oid = r.pathInt("oid");
            String type = r.path.get("type");
            int id = r.pathInt("id");
            for (JsonObject p : st.rows("stream_posts", p -> p.get("organization_id").getAsInt() == oid
                    && p.get("type").getAsString().equals(type) && entityId(p) == id)) {
                return post(st, r, p);
            }
            throw new StubServer.HttpError(404, Map.of("success", false, "code", "not_found", "message", "Post not found"));
        });
        s.get("tournament/{tid}/news", r -> {
            int tid = r.pathInt("tid");
            List<JsonObject> rows = st.rows("news", n -> n.has("tournament_id") && n.get("tournament_id").getAsInt() == tid);
            rows.sort(Comparator.comparing((JsonObject n) -> n.get("date").getAsString()).reversed());
            JsonArray news = new JsonArray();
            for (JsonObject n : page(rows, r)) news.add(news(st, r, n));
            JsonObject out = new JsonObject();
            out.add("news", news);
            return out;
        });
        s.get("news/{id}", r -> {
            JsonObject n = st.find("news", "id", r.pathInt("id"));
            if (n == null) throw new StubServer.HttpError(404, Map.of("success", false, "code", "not_found", "message", "News not found"));
            return news(st, r, n);
        });
        for (String type : List.of("news", "album", "video")) {
            s.post(type + "/{id}/reaction/{name}", r -> setReaction(st, r, type, r.path.get("name")));
            s.delete(type + "/{id}/reaction", r -> setReaction(st, r, type, null));
        }
    }

    private static List<JsonObject> page(List<JsonObject> rows, Req r) {
        int page = r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 0;
        int from = Math.min(rows.size(), page * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    private static String date(JsonObject post) {
        return post.has("date") ? post.get("date").getAsString() : "";
    }

    private static int entityId(JsonObject post) {
        return post.has("entity_id") ? post.get("entity_id").getAsInt() : post.getAsJsonObject("entity").get("id").getAsInt();
    }

    private static Object setReaction(Store st, Req r, String type, String name) {
        int uid = r.requireUser().get("id").getAsInt();
        int id = r.pathInt("id");
        st.remove("post_reactions", o -> o.get("type").getAsString().equals(type) && o.get("post_id").getAsInt() == id
                && o.get("user_id").getAsInt() == uid);
        if (name != null) {
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("post_id", id);
            o.addProperty("user_id", uid);
            o.addProperty("reaction", name);
            st.insert("post_reactions", o);
        }
        return reactionInfo(st, r, type, id);
    }

    /** Count of each reaction on the post, and the caller's own. */
    static JsonObject reactionInfo(Store st, Req r, String type, int id) {
        JsonObject u = r.user();
        boolean match = type.equals("match");
        Map<String, Integer> summary = new TreeMap<>();
        String selected = null;
        for (JsonObject o : match ? st.rows("lg_reactions", o -> o.get("match_id").getAsInt() == id)
                : st.rows("post_reactions", o -> o.get("type").getAsString().equals(type) && o.get("post_id").getAsInt() == id)) {
            summary.merge(o.get("reaction").getAsString(), 1, Integer::sum);
            if (u != null && o.get("user_id").getAsInt() == u.get("id").getAsInt()) selected = o.get("reaction").getAsString();
        }
        JsonObject out = new JsonObject();
        out.addProperty("selected", selected);
        out.add("summary", StubServer.GSON.toJsonTree(summary));
        return out;
    }

    static JsonObject news(Store st, Req r, JsonObject n) {
        JsonObject out = n.deepCopy();
        out.remove("tournament_id");
        out.remove("organization_id");
        out.add("reaction", reactionInfo(st, r, "news", n.get("id").getAsInt()));
        return out;
    }

    private static JsonObject post(Store st, Req r, JsonObject p) {
        String type = p.get("type").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("date", date(p));
        out.addProperty("share_url", p.has("share_url") ? p.get("share_url").getAsString() : "");
        JsonElement entity;
        switch (type) {
            case "news" -> entity = news(st, r, st.find("news", "id", entityId(p)));
            case "album" -> entity = GalleryRoutes.gallery(st, r, st.find("galleries", "id", entityId(p)), false);
            case "match" -> entity = match(st, r, st.find("lg_matches", "id", entityId(p)));
            default -> {
                JsonObject e = p.getAsJsonObject("entity").deepCopy();
                if (type.equals("video")) e.add("reaction", reactionInfo(st, r, "video", e.get("id").getAsInt()));
                entity = e;
            }
        }
        out.add("entity", entity);
        return out;
    }

    private static JsonObject team(Store st, int id) {
        JsonObject t = st.find("lg_teams", "id", id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", t == null ? "" : t.get("name").getAsString());
        out.addProperty("badgeimg", t == null || !t.has("badgeimg") ? "" : t.get("badgeimg").getAsString());
        return out;
    }

    private static JsonObject match(Store st, Req r, JsonObject m) {
        int id = m.get("id").getAsInt();
        int status = m.get("status").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("date", LocalDate.now().plusDays(m.get("day_offset").getAsInt()).toString());
        out.addProperty("time", m.get("time").getAsString());
        out.addProperty("status_id", status);
        out.addProperty("status_text", m.has("status_text") ? m.get("status_text").getAsString() : "");
        out.addProperty("score_a", m.get("scoreA").getAsInt());
        out.addProperty("score_b", m.get("scoreB").getAsInt());
        out.add("team_a", team(st, m.get("teamA").getAsInt()));
        out.add("team_b", team(st, m.get("teamB").getAsInt()));
        JsonObject group = new JsonObject();
        group.addProperty("id", m.get("round_id").getAsInt());
        group.addProperty("name", m.has("field") ? m.get("field").getAsString() : "");
        out.add("group", group);
        out.add("reaction", reactionInfo(st, r, "match", id));
        return out;
    }
}
