/*
 * Stand-in for the app's own backend, which can't be had here: the HTTP server on localhost that
 * hands each path to its handler.
 */
package com.talvator.elephant.itinerary.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend, which can't be had here: an HTTP server on localhost
 * (port 18080, or system property talvator.server.port) that serves the api/... paths of
 * config/TalvatorConfigurationSetting from data kept in memory (see ServerData). Each path has one
 * handler in a map (see the *Routes classes); paths are matched ignoring case. A handler marked
 * "login" answers 401 unless the request carries the .ASPXAUTH cookie of an open session.
 */
public final class TalvatorServer {

    /** Answers one path; the returned object is written as JSON (a String as it is, bytes as they are); null is 404. */
    public interface Handler {
        Object handle(ServerRequest request) throws Exception;
    }

    public static final String AUTH_COOKIE = ".ASPXAUTH";
    private static final String RUNNING = "talvator.server.running";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
    private static final Map<String, Boolean> LOGIN = new HashMap<String, Boolean>();
    /** Session token -> account name. */
    private static final Map<String, String> SESSIONS = new HashMap<String, String>();
    private static HttpServer server;
    private static ExecutorService executor;
    private static ServerData data;

    static {
        AccountRoutes.register();
        HomeRoutes.register();
        CommunityRoutes.register();
        CompanionRoutes.register();
        MapRoutes.register();
        RoadRoutes.register();
        CommunityPostRoutes.register();
        TourismOrderRoutes.register();
        MyItineraryRoutes.register();
        ItineraryRoutes.register();
        PlacesRoutes.register();
        AlbumRoutes.register();
        ImageRoutes.register();
    }

    private TalvatorServer() {
    }

    public static void route(String path, boolean login, Handler handler) {
        String key = path.toLowerCase(Locale.ROOT);
        ROUTES.put(key, handler);
        LOGIN.put(key, login);
    }

    /**
     * Starts the server; later calls do nothing while it runs. A server that a copy of this class
     * in another class loader started (another Robolectric sandbox) is stopped and replaced.
     */
    public static synchronized void start() throws IOException {
        start(Integer.getInteger("talvator.server.port", 18080));
    }

    public static synchronized void start(int port) throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        data = ServerData.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "talvator-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", TalvatorServer::dispatch);
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    public static synchronized void stop() {
        if (server != null) {
            System.getProperties().remove(RUNNING, server);
            server.stop(0);
            executor.shutdownNow();
            server = null;
            SESSIONS.clear();
        }
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    public static ServerData data() {
        return data;
    }

    /** Opens a session for the account and returns its token (the .ASPXAUTH cookie value). */
    static String openSession(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        SESSIONS.put(token, ServerData.str(account, "Account"));
        return token;
    }

    static void closeSession(ServerRequest request) {
        SESSIONS.remove(request.cookies.get(AUTH_COOKIE));
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] bytes;
        ServerRequest request = null;
        try {
            request = new ServerRequest(exchange);
            String key = request.path.toLowerCase(Locale.ROOT);
            if (!ROUTES.containsKey(key) && key.indexOf('/') > 0) {
                // a route ending in "/" answers every path under it
                key = key.substring(0, key.indexOf('/') + 1);
            }
            Handler handler = ROUTES.get(key);
            synchronized (data) {
                String account = SESSIONS.get(request.cookies.get(AUTH_COOKIE));
                request.account = account == null ? null : data.find("Accounts", "Account", account);
                Object answer;
                if (handler == null) {
                    code = 404;
                    answer = GenericsResultModel.fail("notfound");
                } else if (LOGIN.get(key) && request.account == null) {
                    code = 401;
                    answer = GenericsResultModel.fail("unauthorized");
                } else {
                    answer = handler.handle(request);
                    if (answer == null) {
                        code = 404;
                        answer = GenericsResultModel.fail("notfound");
                    }
                }
                bytes = answer instanceof byte[] ? (byte[]) answer : (answer instanceof String ? (String) answer
                        : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            bytes = GSON.toJson(GenericsResultModel.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", code == 200 && request.contentType != null
                ? request.contentType : "application/json; charset=utf-8");
        if (request != null) {
            for (String cookie : request.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
        }
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server standalone: java -cp ... TalvatorServer [port]. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("talvator.server.port", 18080));
        System.out.println("TalvatorServer listening on http://localhost:" + port() + "/");
        // The worker threads are daemons; keep the JVM alive until it is killed.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            stop();
        }
    }
}
