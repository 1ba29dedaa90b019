package com.norrinor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Stand-in for the app's backend (the server behind the string endpoint_root): serves
 * endpoint_root + "v3.5/" on this machine with the paths the app calls, from an in-memory
 * {@link Store} seeded from the JSON files in stubs/server/data. Each area registers its
 * routes in its own *Routes class.
 */
public final class StubServer {
    public static final int PORT = 8765;
    public static final String PREFIX = "/v3.5/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final List<Consumer<StubServer>> AREAS = List.of(
            AuthRoutes::register, OrganizationRoutes::register, HomeRoutes::register,
            StreamRoutes::register, GalleryRoutes::register, MatchRoutes::register,
            TournamentRoutes::register, SettingsRoutes::register, AdminRoutes::register,
            SearchRoutes::register);

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    /** A handler returns the reply body (turned into JSON unless it is a {@link Reply}). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An error reply: the status code and a JSON body. */
    public static final class HttpError extends RuntimeException {
        final int status;
        final Object body;

        public HttpError(int status, Object body) {
            super(String.valueOf(status));
            this.status = status;
            this.body = body;
        }
    }

    /** A reply with its own status code or content type. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private record Route(String method, String[] parts, Handler handler) {
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || parts.length != path.length) return null;
            Map<String, String> params = new java.util.HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    public void get(String path, Handler h) { add("GET", path, h); }
    public void post(String path, Handler h) { add("POST", path, h); }
    public void put(String path, Handler h) { add("PUT", path, h); }
    public void delete(String path, Handler h) { add("DELETE", path, h); }

    private void add(String method, String path, Handler h) {
        routes.add(new Route(method, split(path), h));
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        AREAS.forEach(a -> a.accept(s));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) throw new HttpError(404, Map.of("error", "not found"));
            String[] parts = split(path.substring(PREFIX.length()));
            String method = ex.getRequestMethod();
            Object body = null;
            boolean found = false;
            for (Route r : routes) {
                Map<String, String> params = r.match(method, parts);
                if (params == null) continue;
                found = true;
                synchronized (store) {
                    body = r.handler.handle(new Req(ex, params, store));
                }
                break;
            }
            if (!found) throw new HttpError(404, Map.of("error", "no route " + method + " " + path));
            reply = body instanceof Reply ? (Reply) body : json(200, body);
        } catch (HttpError e) {
            reply = json(e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, Map.of("error", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8",
                (body == null ? "" : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the server until the process ends: java ... com.norrinor.stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("stand-in server on http://localhost:" + port + PREFIX);
    }
}
