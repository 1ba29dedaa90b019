package com.norrinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server routes: the legacy match screens — match list by organization and date,
 * match detail, reactions, player votes, the match report (info and players) and the game sheet.
 * The legacy screens parse JSON by hand, so replies carry exactly the keys they read. Seed data:
 * stubs/server/data/matches.json; a match's date is today plus its "day_offset".
 */
final class MatchRoutes {
    private MatchRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.get("organization/{oid}/matches", r -> matchList(st, r));
        s.get("match/{mid}", r -> Map.of("match", matchDetail(st, r, match(st, r))));
        s.get("match/{mid}/reaction", r -> reactions(st, r, match(st, r)));
        s.post("match/{mid}/reaction/{reaction}", r -> setReaction(st, r, r.path.get("reaction")));
        s.delete("match/{mid}/reaction", r -> setReaction(st, r, null));
        s.post("match/vote", r -> vote(st, r));
        s.delete("match/{mid}/vote/{pid}", r -> unvote(st, r));
        s.get("match/{mid}/report", r -> Map.of("report", report(st, r, match(st, r))));
        s.post("match/{mid}/report/info", r -> saveReport(st, r, false));
        s.post("match/{mid}/report/team", r -> saveReport(st, r, true));
        s.get("match/{mid}/gamesheet", r -> gameSheet(st, match(st, r)));
        s.post("match/{mid}/gamesheet", r -> saveGameSheet(st, r, match(st, r)));
    }

    // ---- helpers shared with TournamentRoutes -------------------------------------------------

    static JsonObject match(Store st, Req r) {
        JsonObject m = st.find("lg_matches", "id", r.path.get("mid"));
        if (m == null) throw new StubServer.HttpError(404, Map.of("success", false, "errors", "Match not found"));
        return m;
    }

    static LocalDate date(JsonObject m) {
        return LocalDate.now().plusDays(m.get("day_offset").getAsInt());
    }

    /** The display date, month first as the app reads it outside Italian and Spanish. */
    static String displayDate(Req r, LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    static JsonObject team(Store st, int id) {
        JsonObject t = st.find("lg_teams", "id", id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", t == null ? "" : t.get("name").getAsString());
        o.addProperty("badgeimg", t == null ? "" : t.get("badgeimg").getAsString());
        return o;
    }

    static String statusText(int status) {
        switch (status) {
            case 2: return "In progress";
            case 3: return "Played";
            case 4: return "Suspended";
            case 5: return "Postponed";
            case 6: case 7: case 8: return "Lost by default";
            default: return "To be played";
        }
    }

    /** The Match model ("general") as the app reads it. */
    static JsonObject general(Store st, Req r, JsonObject m) {
        JsonObject g = new JsonObject();
        JsonObject round = st.find("lg_rounds", "id", m.get("round_id").getAsInt());
        JsonObject tour = round == null ? null : st.find("lg_tournaments", "tid", round.get("tournament_id").getAsInt());
        int status = m.get("status").getAsInt();
        g.addProperty("mid", m.get("id").getAsInt());
        g.addProperty("tournamentid", tour == null ? 0 : tour.get("tid").getAsInt());
        g.addProperty("tournament_title", tour == null ? "" : tour.get("title").getAsString());
        g.addProperty("nday", m.get("nday").getAsString());
        g.addProperty("round_title", round == null ? "" : round.get("title").getAsString());
        g.addProperty("match_status", status);
        g.addProperty("match_status_text", statusText(status));
        g.addProperty("field", m.get("field").getAsString());
        g.addProperty("scoreA", m.get("scoreA").getAsInt());
        g.addProperty("scoreB", m.get("scoreB").getAsInt());
        g.addProperty("date", displayDate(r, date(m)));
        g.addProperty("time", m.get("time").getAsString());
        g.addProperty("dayoff", m.has("dayoff") && m.get("dayoff").getAsBoolean());
        g.addProperty("repetition", m.get("repetition").getAsInt());
        g.addProperty("sport", tour == null ? "" : tour.get("sport").getAsString());
        g.add("teamA", team(st, m.get("teamA").getAsInt()));
        if (m.has("teamB") && !m.get("teamB").isJsonNull()) g.add("teamB", team(st, m.get("teamB").getAsInt()));
        if (m.has("set")) g.add("set", m.get("set"));
        return g;
    }

    /** Whether the caller may report this match: a manager of the match's organization. */
    static boolean canReport(Store st, Req r, JsonObject m) {
        JsonObject u = r.user();
        if (u == null) return false;
        int uid = u.get("id").getAsInt();
        return !st.rows("lg_managers", o -> o.get("user_id").getAsInt() == uid
                && o.get("org_id").getAsInt() == m.get("org_id").getAsInt()).isEmpty();
    }

    /** 0: the caller may not make the game sheet; 1: may, none saved yet; 2: saved. */
    static int sheetState(Store st, Req r, JsonObject m) {
        if (!canReport(st, r, m)) return 0;
        return st.rows("lg_gamesheet", g -> g.get("match_id").getAsInt() == m.get("id").getAsInt()).isEmpty() ? 1 : 2;
    }

    // ---- match list and detail ----------------------------------------------------------------

    private static Object matchList(Store st, Req r) {
        int oid = r.pathInt("oid");
        LocalDate around = parseDate(r.query.get("date"));
        List<JsonObject> rows = st.rows("lg_matches", m -> m.get("org_id").getAsInt() == oid
                && Math.abs(date(m).toEpochDay() - around.toEpochDay()) <= 30);
        rows.sort((a, b) -> date(a).compareTo(date(b)));
        JsonArray out = new JsonArray();
        for (JsonObject m : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("date", displayDate(r, date(m)) + " " + m.get("time").getAsString());
            o.addProperty("can_report", canReport(st, r, m));
            o.addProperty("can_make_game_sheet", sheetState(st, r, m));
            o.addProperty("field", m.get("field").getAsString());
            o.add("general", general(st, r, m));
            out.add(o);
        }
        return Map.of("matches", out);
    }

    private static LocalDate parseDate(String s) {
        if (s != null) {
            for (String p : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "MM/dd/yyyy"}) {
                try {
                    return LocalDate.parse(s, DateTimeFormatter.ofPattern(p, Locale.ROOT));
                } catch (RuntimeException ignored) {
                    // next pattern
                }
            }
        }
        return LocalDate.now();
    }

    private static JsonObject matchDetail(Store st, Req r, JsonObject m) {
        int mid = m.get("id").getAsInt();
        JsonObject round = st.find("lg_rounds", "id", m.get("round_id").getAsInt());
        JsonObject d = new JsonObject();
        d.addProperty("tournamentID", round == null ? 0 : round.get("tournament_id").getAsInt());
        d.addProperty("round_title", round == null ? "" : round.get("title").getAsString());
        d.addProperty("nday", m.get("nday").getAsString());
        d.addProperty("field", m.get("field").getAsString());
        d.addProperty("referee", m.get("referee").getAsString());
        d.addProperty("can_report", canReport(st, r, m));
        d.addProperty("can_make_game_sheet", sheetState(st, r, m));
        d.add("general", general(st, r, m));
        JsonObject config = new JsonObject();
        config.addProperty("team_is_player", round != null && round.get("team_is_player").getAsBoolean());
        config.addProperty("multi_set", m.has("set"));
        d.add("config", config);

        // scores: one row per scorer from the saved report; votes: one row per player who took part
        JsonArray scores = new JsonArray();
        JsonArray votes = new JsonArray();
        JsonArray best = new JsonArray();
        int uid = r.user() == null ? -1 : r.user().get("id").getAsInt();
        for (String side : new String[]{"A", "B"}) {
            for (JsonObject p : players(st, m.get("team" + side).getAsInt(), false)) {
                JsonObject rp = reportPlayer(st, mid, p);
                JsonObject pl = new JsonObject();
                pl.addProperty("id", p.get("id").getAsInt());
                pl.addProperty("name", p.get("name").getAsString());
                pl.addProperty("photourl", p.get("photourl").getAsString());
                int goals = scoreValue(rp, 1);
                if (goals > 0) {
                    JsonObject s = new JsonObject();
                    s.addProperty("title", "Goal");
                    s.addProperty("value", String.valueOf(goals));
                    s.addProperty("team", side);
                    s.add("player", pl);
                    scores.add(s);
                }
                if (rp.get("isBestPlayer").getAsBoolean()) best.add(stat("Best player", "", side, pl));
                if (rp.get("takePart").getAsBoolean()) {
                    JsonObject v = stat("", "", side, pl);
                    List<JsonObject> all = st.rows("lg_votes", o -> o.get("match_id").getAsInt() == mid
                            && o.get("player_id").getAsInt() == p.get("id").getAsInt());
                    v.addProperty("avg", average(all));
                    v.addProperty("myvote", all.stream().filter(o -> o.get("user_id").getAsInt() == uid)
                            .mapToDouble(o -> o.get("vote").getAsDouble()).findFirst().orElse(0));
                    votes.add(v);
                }
            }
        }
        d.add("scores", scores);
        d.add("votes", votes);
        d.add("bestplayer", best);
        return d;
    }

    private static JsonObject stat(String title, String value, String side, JsonObject player) {
        JsonObject s = new JsonObject();
        s.addProperty("title", title);
        s.addProperty("value", value);
        s.addProperty("team", side);
        s.add("player", player);
        return s;
    }

    // ---- reactions ----------------------------------------------------------------------------

    private static Object reactions(Store st, Req r, JsonObject m) {
        int mid = m.get("id").getAsInt();
        Map<String, Integer> summary = new LinkedHashMap<>();
        String selected = null;
        JsonObject u = r.user();
        for (JsonObject o : st.rows("lg_reactions", o -> o.get("match_id").getAsInt() == mid)) {
            summary.merge(o.get("reaction").getAsString(), 1, Integer::sum);
            if (u != null && o.get("user_id").getAsInt() == u.get("id").getAsInt()) selected = o.get("reaction").getAsString();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("selected", selected);
        out.put("summary", summary);
        return out;
    }

    private static Object setReaction(Store st, Req r, String reaction) {
        JsonObject m = match(st, r);
        int uid = r.requireUser().get("id").getAsInt();
        int mid = m.get("id").getAsInt();
        st.remove("lg_reactions", o -> o.get("match_id").getAsInt() == mid && o.get("user_id").getAsInt() == uid);
        if (reaction != null) {
            JsonObject o = new JsonObject();
            o.addProperty("match_id", mid);
            o.addProperty("user_id", uid);
            o.addProperty("reaction", reaction);
            st.insert("lg_reactions", o);
        }
        return reactions(st, r, m);
    }

    // ---- votes --------------------------------------------------------------------------------

    private static double average(List<JsonObject> votes) {
        double avg = votes.stream().mapToDouble(o -> o.get("vote").getAsDouble()).average().orElse(0);
        return Math.round(avg * 100) / 100.0;
    }

    private static Object vote(Store st, Req r) {
        int uid = r.requireUser().get("id").getAsInt();
        int mid = Integer.parseInt(r.param("mid"));
        int pid = Integer.parseInt(r.param("pid"));
        double vote;
        try {
            vote = Double.parseDouble(r.param("vote"));
        } catch (RuntimeException e) {
            vote = -1;
        }
        // votes go from 0.5 to 10 in half points
        if (vote < 0.5 || vote > 10 || vote * 2 != Math.floor(vote * 2)) {
            throw new StubServer.HttpError(400, Map.of("success", false, "errors", "A vote goes from 0.5 to 10"));
        }
        st.remove("lg_votes", o -> o.get("match_id").getAsInt() == mid && o.get("player_id").getAsInt() == pid
                && o.get("user_id").getAsInt() == uid);
        JsonObject o = new JsonObject();
        o.addProperty("match_id", mid);
        o.addProperty("player_id", pid);
        o.addProperty("user_id", uid);
        o.addProperty("vote", vote);
        st.insert("lg_votes", o);
        return Map.of("success", true, "vote", vote,
                "avg", average(st.rows("lg_votes", v -> v.get("match_id").getAsInt() == mid && v.get("player_id").getAsInt() == pid)));
    }

    private static Object unvote(Store st, Req r) {
        int uid = r.requireUser().get("id").getAsInt();
        int mid = r.pathInt("mid");
        int pid = r.pathInt("pid");
        st.remove("lg_votes", o -> o.get("match_id").getAsInt() == mid && o.get("player_id").getAsInt() == pid
                && o.get("user_id").getAsInt() == uid);
        return Map.of("success", true, "vote", 0,
                "avg", average(st.rows("lg_votes", v -> v.get("match_id").getAsInt() == mid && v.get("player_id").getAsInt() == pid)));
    }

    // ---- report -------------------------------------------------------------------------------

    static List<JsonObject> players(Store st, int teamId, boolean staff) {
        return st.rows("lg_players", p -> p.get("team_id").getAsInt() == teamId
                && (p.has("staff") && p.get("staff").getAsBoolean()) == staff);
    }

    private static JsonArray entries(String name, int... ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name + id);
            o.addProperty("value", 0);
            a.add(o);
        }
        return a;
    }

    /** A player's saved report, or a blank one (scores 1 goals, 2 assists; disciplines 1,2,3,7,8). */
    static JsonObject reportPlayer(Store st, int mid, JsonObject p) {
        for (JsonObject o : st.rows("lg_report_players", o -> o.get("match_id").getAsInt() == mid
                && o.get("id").getAsInt() == p.get("id").getAsInt())) {
            return o.deepCopy();
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("name", p.get("name").getAsString());
        o.addProperty("photourl", p.get("photourl").getAsString());
        o.addProperty("takePart", false);
        o.add("score", entries("score", 1, 2));
        o.add("stat", new JsonArray());
        o.add("discipline", entries("discipline", 1, 2, 3, 7, 8));
        o.addProperty("topPlayer", 0.0);
        o.addProperty("isGoalkeeper", false);
        o.addProperty("jerseyNumber", p.get("jerseyNumber").getAsString());
        o.addProperty("topGoalkeeper", 0.0);
        o.addProperty("isBestPlayer", false);
        return o;
    }

    static int scoreValue(JsonObject rp, int id) {
        for (JsonElement e : rp.getAsJsonArray("score")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("value").getAsInt();
        }
        return 0;
    }

    private static JsonObject report(Store st, Req r, JsonObject m) {
        int mid = m.get("id").getAsInt();
        JsonObject round = st.find("lg_rounds", "id", m.get("round_id").getAsInt());
        JsonObject info = new JsonObject();
        info.addProperty("mid", mid);
        info.addProperty("sport_group", round.get("sport_group").getAsInt());
        info.addProperty("can_tie", round.get("can_tie").getAsBoolean());
        info.addProperty("won_in_overtime", m.has("won_in_overtime") && m.get("won_in_overtime").getAsBoolean());
        info.addProperty("team_is_player", round.get("team_is_player").getAsBoolean());
        info.addProperty("unf_date", date(m).toString());
        info.addProperty("time", m.get("time").getAsString());
        info.addProperty("referee", m.get("referee").getAsString());
        info.addProperty("note", m.has("note") ? m.get("note").getAsString() : "");
        info.addProperty("weather", m.has("weather") ? m.get("weather").getAsInt() : 0);
        info.addProperty("match_status", m.get("status").getAsInt());
        info.addProperty("nday", m.get("nday").getAsString());
        info.addProperty("report_player_type", round.get("report_player_type").getAsString());
        JsonArray fields = new JsonArray();
        for (JsonObject f : st.rows("lg_fields", f -> f.get("org_id").getAsInt() == m.get("org_id").getAsInt())) {
            JsonObject o = new JsonObject();
            o.addProperty("id", f.get("id").getAsInt());
            o.addProperty("name", f.get("name").getAsString());
            o.addProperty("selected", f.get("name").getAsString().equals(m.get("field").getAsString()));
            fields.add(o);
        }
        info.add("field", fields);
        JsonObject rep = new JsonObject();
        rep.add("info", info);
        for (String side : new String[]{"A", "B"}) {
            JsonObject t = team(st, m.get("team" + side).getAsInt());
            t.addProperty("score", m.get("score" + side).getAsInt());
            t.addProperty("bonus", m.has("bonus" + side) && m.get("bonus" + side).getAsBoolean());
            JsonArray pl = new JsonArray();
            for (JsonObject p : players(st, t.get("id").getAsInt(), false)) pl.add(reportPlayer(st, mid, p));
            t.add("player", pl);
            rep.add("team" + side, t);
        }
        return rep;
    }

    private static Map<String, Object> fail(String error) {
        return Map.of("success", false, "errors", error);
    }

    /** Saves the posted report: its info, scores and status, or (team) its players. */
    private static Object saveReport(Store st, Req r, boolean team) {
        JsonObject m = match(st, r);
        if (!canReport(st, r, m)) return fail("You cannot edit the report of this match");
        JsonObject rep = r.jsonObject().has("report") ? r.jsonObject().getAsJsonObject("report") : null;
        if (rep == null || !rep.has("info") || !rep.has("teamA") || !rep.has("teamB")) return fail("The report is missing");
        int mid = m.get("id").getAsInt();
        if (team) {
            for (String side : new String[]{"teamA", "teamB"}) {
                for (JsonElement e : rep.getAsJsonObject(side).getAsJsonArray("player")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    st.remove("lg_report_players", o -> o.get("match_id").getAsInt() == mid && o.get("id").getAsInt() == p.get("id").getAsInt());
                    p.addProperty("match_id", mid);
                    st.insert("lg_report_players", p);
                }
            }
            return Map.of("success", true);
        }
        JsonObject info = rep.getAsJsonObject("info");
        int status = info.get("match_status").getAsInt();
        int scoreA = rep.getAsJsonObject("teamA").get("score").getAsInt();
        int scoreB = rep.getAsJsonObject("teamB").get("score").getAsInt();
        if (status < 1 || status > 8) return fail("Unknown match status");
        if (scoreA < 0 || scoreB < 0) return fail("A score cannot be negative");
        if (status == 1 && (scoreA > 0 || scoreB > 0)) return fail("A match still to be played has no score");
        m.addProperty("status", status);
        m.addProperty("scoreA", scoreA);
        m.addProperty("scoreB", scoreB);
        m.addProperty("bonusA", rep.getAsJsonObject("teamA").get("bonus").getAsBoolean());
        m.addProperty("bonusB", rep.getAsJsonObject("teamB").get("bonus").getAsBoolean());
        m.addProperty("won_in_overtime", info.get("won_in_overtime").getAsBoolean());
        m.addProperty("time", info.get("time").getAsString());
        m.addProperty("referee", info.get("referee").getAsString());
        m.addProperty("note", info.get("note").getAsString());
        m.addProperty("weather", info.get("weather").getAsInt());
        String unf = info.get("unf_date").getAsString();
        if (!unf.isEmpty()) m.addProperty("day_offset", parseDate(unf).toEpochDay() - LocalDate.now().toEpochDay());
        for (JsonElement f : info.getAsJsonArray("field")) {
            if (f.getAsJsonObject().get("selected").getAsBoolean()) m.addProperty("field", f.getAsJsonObject().get("name").getAsString());
        }
        return Map.of("success", true);
    }

    // ---- game sheet ---------------------------------------------------------------------------

    private static Object gameSheet(Store st, JsonObject m) {
        int mid = m.get("id").getAsInt();
        JsonObject gs = new JsonObject();
        for (String side : new String[]{"A", "B"}) {
            JsonObject t = team(st, m.get("team" + side).getAsInt());
            for (boolean staff : new boolean[]{false, true}) {
                JsonArray list = new JsonArray();
                for (JsonObject p : players(st, t.get("id").getAsInt(), staff)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", p.get("id").getAsInt());
                    o.addProperty("name", p.get("name").getAsString());
                    o.addProperty("role", p.has("role") ? p.get("role").getAsString() : "");
                    o.addProperty("sentOff", p.has("sent_off") && p.get("sent_off").getAsBoolean());
                    o.addProperty("certificateCheck", p.has("certificate") && p.get("certificate").getAsBoolean());
                    o.addProperty("jerseyNumber", p.get("jerseyNumber").getAsString());
                    o.addProperty("takePart", false);
                    JsonObject saved = null;
                    for (JsonObject g : st.rows("lg_gamesheet", g -> g.get("match_id").getAsInt() == mid
                            && g.get("player_id").getAsInt() == p.get("id").getAsInt())) saved = g;
                    if (saved != null) {
                        o.addProperty("takePart", saved.get("takePart").getAsBoolean());
                        o.addProperty("jerseyNumber", saved.get("jerseyNumber").getAsString());
                    }
                    list.add(o);
                }
                t.add(staff ? "staff" : "player", list);
            }
            gs.add("team" + side, t);
        }
        return Map.of("game_sheet", gs);
    }

    private static Object saveGameSheet(Store st, Req r, JsonObject m) {
        if (!canReport(st, r, m)) return fail("You cannot edit the game sheet of this match");
        JsonObject gs = r.jsonObject().has("game_sheet") ? r.jsonObject().getAsJsonObject("game_sheet") : new JsonObject();
        int mid = m.get("id").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (String side : new String[]{"teamA", "teamB"}) {
            if (!gs.has(side)) continue;
            for (String list : new String[]{"player", "staff"}) {
                for (JsonElement e : gs.getAsJsonObject(side).getAsJsonArray(list)) rows.add(e.getAsJsonObject());
            }
        }
        for (JsonObject p : rows) {
            int pid = p.get("id").getAsInt();
            st.remove("lg_gamesheet", g -> g.get("match_id").getAsInt() == mid && g.get("player_id").getAsInt() == pid);
            JsonObject g = new JsonObject();
            g.addProperty("match_id", mid);
            g.addProperty("player_id", pid);
            g.addProperty("takePart", p.get("takePart").getAsBoolean());
            g.addProperty("jerseyNumber", p.get("jerseyNumber").getAsString());
            st.insert("lg_gamesheet", g);
        }
        return Map.of("success", true);
    }
}
