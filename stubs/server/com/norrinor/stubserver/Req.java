package com.norrinor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request to the stand-in server: path parameters, query, form or JSON body, parts, caller. */
public final class Req {
    public final String method;
    public final Map<String, String> path;
    public final Map<String, String> query;
    public final Map<String, String> form = new HashMap<>();
    /** Multipart parts by name: their bytes (file parts) or text. */
    public final Map<String, byte[]> parts = new HashMap<>();
    public final JsonElement json;
    public final String token;
    private final Store store;

    Req(HttpExchange ex, Map<String, String> path, Store store) throws IOException {
        this.method = ex.getRequestMethod();
        this.path = path;
        this.store = store;
        this.query = decode(ex.getRequestURI().getRawQuery());
        this.token = ex.getRequestHeaders().getFirst("Authorization");
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonElement parsed = null;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(decode(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            parts.forEach((k, v) -> form.put(k, new String(v, StandardCharsets.UTF_8)));
        } else if (body.length > 0) {
            try {
                parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                parsed = null;
            }
        }
        this.json = parsed;
    }

    public int pathInt(String name) {
        return Integer.parseInt(path.get(name));
    }

    /** A value from the form, the JSON object body or the query, in that order. */
    public String param(String name) {
        if (form.containsKey(name)) return form.get(name);
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)
                && !json.getAsJsonObject().get(name).isJsonNull()) {
            JsonElement e = json.getAsJsonObject().get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return query.get(name);
    }

    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The signed-in user, or null. */
    public JsonObject user() {
        return store.userForToken(token);
    }

    /** The signed-in user; a 401 reply when there is none. */
    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) throw new StubServer.HttpError(401, Map.of("success", false, "errors", java.util.List.of("Unauthorized")));
        return u;
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            out.merge(k, v, (a, b) -> a + "," + b);
        }
        return out;
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // after the boundary line's CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (m.find()) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
                parts.put(m.group(1), content.toByteArray());
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
