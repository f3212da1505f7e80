/*
 * Stand-in for the OMDb web service, for tests and runs; not the app's code.
 * OmdbStandIn: a small HTTP server on the loopback address that answers the OMDb requests the app makes
 * (omdb_feature_url, omdb_tv_season_url) from the titles in omdb.json: ?i=<IMDb id> gives the title with
 * imdbRating, imdbVotes, Metascore and a Ratings list built from them; ?i=<IMDb id>&Season=<n> gives that
 * season's Episodes. Requests need an apikey (401 without); an unknown id or season gets OMDb's
 * "Response": "False" reply.
 * Start: java -cp <classes, jackson-core> stubs.omdb.OmdbStandIn <omdb.json> <port> (port 0 = any free
 * port; it prints the port it took), or in a test:
 * OmdbStandIn omdb = OmdbStandIn.start(new File("stubs/omdb/omdb.json"), 0); ... omdb.port(), omdb.calls() ... omdb.stop();
 * The app reaches it with its preference omdb_server_url set to http://127.0.0.1:<port>/.
 */
package stubs.omdb;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.kodi.Json;
import stubs.kodi.LoopbackHttpServer;

public final class OmdbStandIn {
    private final Map<String, Object> data;
    private final LoopbackHttpServer server;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private OmdbStandIn(Map<String, Object> data, int port) throws IOException {
        this.data = data;
        server = new LoopbackHttpServer(port, "omdb-stand-in-http", this::serve);
    }

    /** Starts the stand-in with the titles in the given file on the given port (0 = any free port). */
    public static OmdbStandIn start(File data, int port) throws IOException {
        return new OmdbStandIn(Json.fields(Json.parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))), port);
    }

    public int port() {
        return server.port();
    }

    /** The IMDb ids asked for so far ("tt..." or "tt... season n"), oldest first. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: OmdbStandIn <omdb.json> <port>   (port 0 = any free port)");
            System.exit(2);
        }
        OmdbStandIn omdb = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("OMDb stand-in: port " + omdb.port() + " (set omdb_server_url to http://127.0.0.1:" + omdb.port() + "/)");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = LoopbackHttpServer.query(exchange.getRequestURI().getRawQuery());
            int status = 200;
            Object reply;
            if (q.get("apikey") == null || q.get("apikey").isEmpty()) {
                status = 401;
                reply = error("No API key provided.");
            } else if (q.get("i") == null) {
                reply = error("Incorrect IMDb ID.");
            } else {
                calls.add(q.get("i") + (q.get("Season") == null ? "" : " season " + q.get("Season")));
                reply = q.get("Season") == null ? title(q.get("i")) : season(q.get("i"), q.get("Season"));
            }
            LoopbackHttpServer.send(exchange, status, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, Object> error(String message) {
        return Json.obj("Response", "False", "Error", message);
    }

    private Map<String, Object> find(String imdbId) {
        for (Map<String, Object> t : Json.maps(data.get("titles"))) if (imdbId.equals(t.get("imdbID"))) return t;
        return null;
    }

    private Object title(String imdbId) {
        Map<String, Object> t = find(imdbId);
        if (t == null) return error("Incorrect IMDb ID.");
        Map<String, Object> m = new LinkedHashMap<>(t);
        Object seasons = m.remove("seasons");
        List<Object> ratings = new ArrayList<>();
        if (!"N/A".equals(t.get("imdbRating"))) ratings.add(Json.obj("Source", "Internet Movie Database", "Value", t.get("imdbRating") + "/10"));
        if (!"N/A".equals(t.get("Metascore"))) ratings.add(Json.obj("Source", "Metacritic", "Value", t.get("Metascore") + "/100"));
        m.put("Ratings", ratings);
        if (seasons != null) m.put("totalSeasons", String.valueOf(Json.fields(seasons).size()));
        m.put("Response", "True");
        return m;
    }

    private Object season(String imdbId, String season) {
        Map<String, Object> t = find(imdbId);
        Map<String, Object> seasons = t == null ? null : Json.fields(t.get("seasons"));
        String n;
        try {
            n = String.valueOf(Integer.parseInt(season.trim()));
        } catch (NumberFormatException e) {
            return error("Series or season not found!");
        }
        if (seasons == null || !seasons.containsKey(n)) return error("Series or season not found!");
        return Json.obj("Title", t.get("Title"), "Season", n, "totalSeasons", String.valueOf(seasons.size()),
                "Episodes", seasons.get(n), "Response", "True");
    }
}
