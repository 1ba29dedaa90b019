package com.norrinor.stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Stand-in server routes: Sign-in, users, documents, version check. */
final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(StubServer s) {
        signIn(s);
        documents(s);
    }

    /** An error reply as the app reads it (EnjError: code and message). */
    static StubServer.HttpError error(int status, String code, String message) {
        return new StubServer.HttpError(status, Map.of("code", code, "message", message));
    }

    private static Map<String, String> token(String token) {
        return Map.of("token", token);
    }

    /** POST login, POST registration, POST fblogin, GET site. */
    private static void signIn(StubServer s) {
        s.post("login", req -> {
            JsonObject user = findByEmail(s.store, req.param("email"));
            if (user == null || !user.get("password").getAsString().equals(req.param("password"))) {
                throw error(401, "wrong_credentials", "Wrong email or password");
            }
            return token(s.store.issueToken(user.get("id").getAsInt()));
        });
        s.post("registration", req -> {
            String email = req.param("mail");
            if (findByEmail(s.store, email) != null) {
                throw error(409, "email_used", "This email is already registered");
            }
            JsonObject user = newUser(s.store, email, req.param("name"), req.param("surname"));
            user.addProperty("password", req.param("pass"));
            // the form's check boxes accepted the terms and the privacy policy
            accept(s.store, user.get("id").getAsInt(), "terms", true);
            accept(s.store, user.get("id").getAsInt(), "privacy_policy", true);
            return token(s.store.issueToken(user.get("id").getAsInt()));
        });
        s.post("fblogin", req -> {
            JsonObject account = s.store.find("facebook_accounts", "token", req.param("token"));
            if (account == null) throw error(401, "invalid_token", "Facebook sign-in failed");
            JsonObject user = s.store.find("users", "facebook_id", account.get("facebook_id").getAsString());
            if (user == null) {
                String email = account.has("email") ? account.get("email").getAsString() : req.param("email");
                if (email == null || email.isEmpty()) {
                    throw error(400, "empty_email", "Your Facebook account gives no email address");
                }
                user = findByEmail(s.store, email);
                if (user == null) {
                    user = newUser(s.store, email, account.get("name").getAsString(),
                            account.get("surname").getAsString());
                }
                user.addProperty("facebook_id", account.get("facebook_id").getAsString());
            }
            if (!pending(s.store, user.get("id").getAsInt()).isEmpty()) {
                throw error(403, "documents_required", "Please review the pending documents");
            }
            return token(s.store.issueToken(user.get("id").getAsInt()));
        });
        s.get("site", req -> s.store.table("site").get(0));
    }

    /**
     * GET document (pending for the user), GET document/{name} (its HTML), GET document/{name}/html
     * (its HTML as the JSON field html, for the settings' pages), POST document/{name}.
     */
    private static void documents(StubServer s) {
        s.get("document", req -> {
            JsonObject user = documentUser(s.store, req);
            return Map.of("data", pending(s.store, user.get("id").getAsInt()), "permissions", List.of());
        });
        s.get("document/{name}", req -> StubServer.Reply.html(content(s.store, req)));
        s.get("document/{name}/html", req -> Map.of("html", content(s.store, req)));
        s.post("document/{name}", req -> {
            if (s.store.find("documents", "name", req.path.get("name")) == null) {
                throw error(404, "not_found", "No such document");
            }
            accept(s.store, documentUser(s.store, req).get("id").getAsInt(), req.path.get("name"),
                    Boolean.parseBoolean(req.param("accepted")));
            return null;
        });
    }

    private static String content(Store store, Req req) {
        JsonObject doc = store.find("documents", "name", req.path.get("name"));
        if (doc == null) throw error(404, "not_found", "No such document");
        return doc.get("content").getAsString();
    }

    /** The user a document call is for: the token it sends (a session or a Facebook token), else the caller. */
    private static JsonObject documentUser(Store store, Req req) {
        String token = req.param("token");
        if (token != null) {
            JsonObject user = store.userForToken(token);
            JsonObject account = store.find("facebook_accounts", "token", token);
            if (user == null && account != null) {
                user = store.find("users", "facebook_id", account.get("facebook_id").getAsString());
            }
            if (user != null) return user;
        }
        return req.requireUser();
    }

    /** The documents a user has neither accepted nor declined, as {name, mandatory}. */
    static List<JsonObject> pending(Store store, int userId) {
        return store.rows("documents", d -> store.rows("document_acceptances",
                a -> a.get("user_id").getAsInt() == userId
                        && a.get("name").getAsString().equals(d.get("name").getAsString())).isEmpty())
                .stream().map(d -> {
                    JsonObject o = new JsonObject();
                    o.add("name", d.get("name"));
                    o.add("mandatory", d.get("mandatory"));
                    return o;
                }).toList();
    }

    private static void accept(Store store, int userId, String name, boolean accepted) {
        store.remove("document_acceptances", a -> a.get("user_id").getAsInt() == userId
                && a.get("name").getAsString().equals(name));
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("name", name);
        row.addProperty("accepted", accepted);
        store.insert("document_acceptances", row);
    }

    private static JsonObject findByEmail(Store store, String email) {
        if (email == null) return null;
        List<JsonObject> rows = store.rows("users", u -> u.has("email") && u.get("email").getAsString().equalsIgnoreCase(email));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject newUser(Store store, String email, String name, String surname) {
        JsonObject user = new JsonObject();
        user.addProperty("id", store.nextId("users"));
        user.addProperty("email", email);
        user.addProperty("name", name);
        user.addProperty("surname", surname);
        return store.insert("users", user);
    }
}
