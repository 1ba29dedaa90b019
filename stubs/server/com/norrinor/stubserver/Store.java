package com.norrinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * The stand-in server's in-memory data: named tables of JSON objects, seeded from every
 * stubs/server/data/*.json file (each an object of table name to array of rows).
 */
public final class Store {
    public static final Path DATA = Path.of("stubs", "server", "data");
    private final Map<String, JsonArray> tables = new TreeMap<>();

    public Store() {
        reset();
    }

    /** Drops every change and reloads the seed files. */
    public synchronized void reset() {
        tables.clear();
        try (Stream<Path> files = Files.list(DATA)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                        table(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA.toAbsolutePath(), e);
        }
    }

    public synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public synchronized JsonObject find(String table, String key, Object value) {
        for (JsonObject o : rows(table, o -> o.has(key) && !o.get(key).isJsonNull()
                && o.get(key).getAsString().equals(String.valueOf(value)))) {
            return o;
        }
        return null;
    }

    public synchronized int nextId(String table) {
        int max = 0;
        for (JsonObject o : rows(table, o -> o.has("id"))) max = Math.max(max, o.get("id").getAsInt());
        return max + 1;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, Predicate<JsonObject> filter) {
        JsonArray t = table(table);
        boolean removed = false;
        for (int i = t.size() - 1; i >= 0; i--) {
            if (filter.test(t.get(i).getAsJsonObject())) {
                t.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** The user a token was issued to, or null. */
    public JsonObject userForToken(String token) {
        if (token == null) return null;
        JsonObject session = find("sessions", "token", token);
        return session == null ? null : find("users", "id", session.get("user_id").getAsInt());
    }

    /** Issues a new token for a user. */
    public String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.addProperty("token", token);
        s.addProperty("user_id", userId);
        insert("sessions", s);
        return token;
    }
}
