package com.norrinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in server routes: the legacy tournament screens — the tournament with its button
 * config and follow state, follow/unfollow, the schedule per round and day, the team table and the
 * player rankings (worked out from the played matches and saved reports), HTML pages, ads and ad
 * clicks. Seed data: stubs/server/data/tournaments.json (matches and teams in matches.json).
 */
final class TournamentRoutes {
    private TournamentRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.get("tournament/{tid}", r -> tournament(st, r));
        s.post("follow/{type}/{id}", r -> follow(st, r, true));
        s.delete("follow/{type}/{id}", r -> follow(st, r, false));
        s.get("round/{gid}/schedule", r -> schedule(st, r, null, null));
        s.get("round/{gid}/schedule/{day}", r -> schedule(st, r, r.path.get("day"), null));
        s.get("round/{gid}/schedule/{day}/{rep}", r -> schedule(st, r, r.path.get("day"), r.path.get("rep")));
        s.get("ranking/{type}/{entity}/{id}", r -> ranking(st, r));
        s.get("page/{pid}", r -> page(st, r));
        s.get("tournament/{tid}/rules", r -> rules(st, r));
        s.get("adv", r -> adv(st));
        s.post("adv/click", r -> advClick(st, r));
        s.get("adv/{file}", r -> advImage(st, r));
    }

    private static JsonObject tour(Store st, int tid) {
        JsonObject t = st.find("lg_tournaments", "tid", tid);
        if (t == null) throw new StubServer.HttpError(404, Map.of("success", false, "errors", "Tournament not found"));
        return t;
    }

    private static Object tournament(Store st, Req r) {
        int tid = r.pathInt("tid");
        if ("round".equals(r.query.get("type"))) {
            JsonObject round = st.find("lg_rounds", "id", tid);
            if (round == null) throw new StubServer.HttpError(404, Map.of("success", false, "errors", "Round not found"));
            tid = round.get("tournament_id").getAsInt();
        }
        JsonObject t = tour(st, tid).deepCopy();
        t.remove("rules");
        int id = tid;
        t.addProperty("ifollow", SearchRoutes.follows(st, r, "tournament", tid));
        t.addProperty("enjorersCount", st.rows("follows", f -> f.get("type").getAsString().equals("tournament")
                && f.get("entity_id").getAsInt() == id).size());
        JsonArray groups = new JsonArray();
        for (JsonObject round : st.rows("lg_rounds", o -> o.get("tournament_id").getAsInt() == id)) {
            JsonObject g = new JsonObject();
            g.addProperty("id", round.get("id").getAsInt());
            g.addProperty("title", round.get("title").getAsString());
            g.addProperty("group_type", 1);
            groups.add(g);
        }
        t.add("groups", groups);
        return Map.of("tournament", t);
    }

    private static Object follow(Store st, Req r, boolean on) {
        int uid = r.requireUser().get("id").getAsInt();
        String type = r.path.get("type");
        int id = r.pathInt("id");
        if ("tournament".equals(type)) tour(st, id);
        SearchRoutes.setFollow(st, uid, type, id, on);
        return Map.of("success", true, "ifollow", on);
    }

    // ---- schedule -----------------------------------------------------------------------------

    private static List<JsonObject> roundMatches(Store st, int gid) {
        return st.rows("lg_matches", m -> m.get("round_id").getAsInt() == gid);
    }

    private static Object schedule(Store st, Req r, String day, String rep) {
        int gid = r.pathInt("gid");
        JsonObject round = st.find("lg_rounds", "id", gid);
        if (round == null) throw new StubServer.HttpError(404, Map.of("success", false, "errors", "Round not found"));
        JsonObject cal = new JsonObject();
        cal.addProperty("team_is_player", round.get("team_is_player").getAsBoolean());
        List<JsonObject> matches = roundMatches(st, gid);
        if (day == null) {
            JsonObject config = new JsonObject();
            config.addProperty("type", round.get("type").getAsString());
            config.addProperty("weburl", round.get("weburl").getAsString());
            TreeSet<Integer> days = new TreeSet<>();
            int lastPlayed = 0;
            for (JsonObject m : matches) {
                int d = m.get("nday").getAsInt();
                days.add(d);
                if (m.get("status").getAsInt() >= 3) lastPlayed = Math.max(lastPlayed, d);
            }
            config.addProperty("last_played", lastPlayed);
            config.addProperty("nday", days.isEmpty() ? 0 : days.last());
            JsonArray dayList = new JsonArray();
            for (JsonElement e : round.has("days") ? round.getAsJsonArray("days") : new JsonArray()) dayList.add(e);
            config.add("day", dayList);
            cal.add("config", config);
        } else {
            int d = Integer.parseInt(day);
            JsonArray list = new JsonArray();
            matches.sort(Comparator.comparing((JsonObject m) -> m.get("repetition").getAsInt()).thenComparing(MatchRoutes::date));
            for (JsonObject m : matches) {
                boolean repOk = rep == null || "all".equals(rep) || rep.equals(m.get("repetition").getAsString());
                if (m.get("nday").getAsInt() == d && repOk) list.add(MatchRoutes.general(st, r, m));
            }
            cal.add("match", list);
        }
        return Map.of("calendar", cal);
    }

    // ---- team table and rankings --------------------------------------------------------------

    private static final String[] COLUMNS = {"pt", "m", "w", "t", "d", "gf", "gs"};

    private static Object ranking(Store st, Req r) {
        String type = r.path.get("type");
        String entity = r.path.get("entity");
        int id = r.pathInt("id");
        List<JsonObject> rounds = "tournament".equals(entity)
                ? st.rows("lg_rounds", o -> o.get("tournament_id").getAsInt() == id)
                : st.rows("lg_rounds", o -> o.get("id").getAsInt() == id);
        if (rounds.isEmpty()) throw new StubServer.HttpError(404, Map.of("success", false, "errors", "Round not found"));
        JsonObject first = rounds.get(0);
        JsonObject tour = tour(st, first.get("tournament_id").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("team_is_player", first.get("team_is_player").getAsBoolean());
        out.addProperty("can_tie", first.get("can_tie").getAsBoolean());
        out.addProperty("field_factor", first.get("field_factor").getAsBoolean());
        out.addProperty("single_round", rounds.size() == 1);
        out.addProperty("title", "tournament".equals(entity) ? tour.get("title").getAsString() : first.get("title").getAsString());
        out.addProperty("weburl", first.get("weburl").getAsString());
        out.addProperty("tournament_title", tour.get("title").getAsString());
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject round : rounds) matches.addAll(roundMatches(st, round.get("id").getAsInt()));
        if ("teamtable".equals(type)) {
            out.add("teamtable", teamTable(st, rounds, matches));
            if (first.has("legend")) out.add("legend", first.get("legend"));
        } else {
            playerTable(st, type, matches, out);
        }
        return Map.of("round", out);
    }

    /** Standings from the played matches: 3 points a win (2 where ties are impossible), 1 a tie. */
    private static JsonArray teamTable(Store st, List<JsonObject> rounds, List<JsonObject> matches) {
        boolean canTie = rounds.get(0).get("can_tie").getAsBoolean();
        Map<Integer, Map<String, Integer>> rows = new LinkedHashMap<>();
        for (JsonObject round : rounds) {
            for (JsonElement e : round.getAsJsonArray("teams")) rows.put(e.getAsInt(), new LinkedHashMap<>());
        }
        for (JsonObject m : matches) {
            if (m.get("status").getAsInt() != 3 || !m.has("teamB") || m.get("teamB").isJsonNull()) continue;
            int a = m.get("teamA").getAsInt(), b = m.get("teamB").getAsInt();
            int sa = m.get("scoreA").getAsInt(), sb = m.get("scoreB").getAsInt();
            add(rows.computeIfAbsent(a, k -> new LinkedHashMap<>()), "H", sa, sb, canTie);
            add(rows.computeIfAbsent(b, k -> new LinkedHashMap<>()), "A", sb, sa, canTie);
        }
        List<Map.Entry<Integer, Map<String, Integer>>> sorted = new ArrayList<>(rows.entrySet());
        sorted.sort((x, y) -> {
            int c = Integer.compare(get(y.getValue(), "pt"), get(x.getValue(), "pt"));
            return c != 0 ? c : Integer.compare(get(y.getValue(), "gf") - get(y.getValue(), "gs"),
                    get(x.getValue(), "gf") - get(x.getValue(), "gs"));
        });
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Map<String, Integer>> e : sorted) {
            JsonObject row = new JsonObject();
            row.add("team", MatchRoutes.team(st, e.getKey()));
            for (String side : new String[]{"", "H", "A"}) {
                for (String c : COLUMNS) row.addProperty(c + side, get(e.getValue(), c + side));
            }
            row.addProperty("diff_tot", get(e.getValue(), "gf") - get(e.getValue(), "gs"));
            row.addProperty("diff_H", get(e.getValue(), "gfH") - get(e.getValue(), "gsH"));
            row.addProperty("diff_A", get(e.getValue(), "gfA") - get(e.getValue(), "gsA"));
            out.add(row);
        }
        return out;
    }

    private static int get(Map<String, Integer> row, String key) {
        return row.getOrDefault(key, 0);
    }

    private static void add(Map<String, Integer> row, String side, int gf, int gs, boolean canTie) {
        String res = gf > gs ? "w" : gf < gs ? "d" : "t";
        int pt = gf > gs ? (canTie ? 3 : 2) : gf == gs ? 1 : 0;
        for (String s : new String[]{"", side}) {
            row.merge("m" + s, 1, Integer::sum);
            row.merge(res + s, 1, Integer::sum);
            row.merge("pt" + s, pt, Integer::sum);
            row.merge("gf" + s, gf, Integer::sum);
            row.merge("gs" + s, gs, Integer::sum);
        }
    }

    /** Player rankings from the saved match reports: goals, cards or best-player awards. */
    private static void playerTable(Store st, String type, List<JsonObject> matches, JsonObject out) {
        String[] name = "discipline".equals(type) ? new String[]{"cards", "C", "Cards"}
                : "topplayer".equals(type) ? new String[]{"best", "B", "Best player"} : new String[]{"goals", "G", "Goals"};
        JsonArray names = new JsonArray();
        JsonObject col = new JsonObject();
        col.addProperty("id", name[0]);
        col.addProperty("initial", name[1]);
        col.addProperty("title", name[2]);
        names.add(col);
        out.add("names", names);
        Map<Integer, Integer> totals = new LinkedHashMap<>();
        for (JsonObject m : matches) {
            int mid = m.get("id").getAsInt();
            for (JsonObject rp : st.rows("lg_report_players", o -> o.get("match_id").getAsInt() == mid)) {
                int v;
                if ("cards".equals(name[0])) {
                    v = 0;
                    for (JsonElement d : rp.getAsJsonArray("discipline")) {
                        int did = d.getAsJsonObject().get("id").getAsInt();
                        if (did <= 3) v += d.getAsJsonObject().get("value").getAsInt();
                    }
                } else if ("best".equals(name[0])) {
                    v = rp.get("isBestPlayer").getAsBoolean() ? 1 : 0;
                } else {
                    v = MatchRoutes.scoreValue(rp, 1);
                }
                if (v > 0) totals.merge(rp.get("id").getAsInt(), v, Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort((x, y) -> Integer.compare(y.getValue(), x.getValue()));
        JsonArray table = new JsonArray();
        for (Map.Entry<Integer, Integer> e : sorted) {
            JsonObject p = st.find("lg_players", "id", e.getKey());
            JsonObject row = new JsonObject();
            JsonObject player = new JsonObject();
            player.addProperty("id", e.getKey());
            player.addProperty("name", p.get("name").getAsString());
            player.addProperty("photourl", p.get("photourl").getAsString());
            row.add("player", player);
            row.add("team", MatchRoutes.team(st, p.get("team_id").getAsInt()));
            JsonArray values = new JsonArray();
            JsonObject v = new JsonObject();
            v.addProperty("value", e.getValue());
            values.add(v);
            row.add("values", values);
            table.add(row);
        }
        out.add("Table", table);
    }

    // ---- HTML pages and ads -------------------------------------------------------------------

    private static Object page(Store st, Req r) {
        JsonObject p = st.find("lg_pages", "id", r.pathInt("pid"));
        if (p == null) throw new StubServer.HttpError(404, Map.of("success", false, "errors", "Page not found"));
        return Map.of("id", p.get("id").getAsInt(), "title", p.get("title").getAsString(), "page_html", p.get("html").getAsString(),
                "image", "", "description", "", "date", "", "weburl", "", "reaction", StreamRoutes.reactionInfo(st, r, "news", p.get("id").getAsInt()));
    }

    private static Object rules(Store st, Req r) {
        JsonObject t = tour(st, r.pathInt("tid"));
        return Map.of("rules", t.has("rules") ? t.get("rules").getAsString() : "");
    }

    /** The active ad shown least so far; each reply counts as one impression. */
    private static Object adv(Store st) {
        JsonObject best = null;
        for (JsonObject a : st.rows("lg_advs", a -> a.get("active").getAsBoolean())) {
            if (best == null || a.get("impressions").getAsInt() < best.get("impressions").getAsInt()) best = a;
        }
        if (best == null) return Map.of();
        best.addProperty("impressions", best.get("impressions").getAsInt() + 1);
        JsonObject out = best.deepCopy();
        out.remove("active");
        out.remove("impressions");
        return Map.of("ADV", out);
    }

    /** The ad's banner image: a plain block in the ad's colour. */
    private static Object advImage(Store st, Req r) throws java.io.IOException {
        JsonObject a = st.find("lg_advs", "id", r.path.get("file").replace(".png", ""));
        if (a == null) throw new StubServer.HttpError(404, Map.of("success", false, "errors", "Ad not found"));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 50, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.decode(a.has("color") ? a.get("color").getAsString() : "#FF9800"));
        g.fillRect(0, 0, 320, 50);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new StubServer.Reply(200, "image/png", out.toByteArray());
    }

    private static Object advClick(Store st, Req r) {
        String id = r.param("id");
        if (id == null || st.find("lg_advs", "id", id) == null) {
            throw new StubServer.HttpError(404, Map.of("success", false, "errors", "Ad not found"));
        }
        JsonObject c = new JsonObject();
        c.addProperty("adv_id", Integer.parseInt(id));
        JsonObject u = r.user();
        c.addProperty("user_id", u == null ? 0 : u.get("id").getAsInt());
        st.insert("lg_adv_clicks", c);
        return Map.of("success", true);
    }
}
