/*
 * Stand-in for the TMDb web service (API v3), for tests and runs; not the app's code.
 * TmdbStandIn: a small HTTP server on the loopback address that answers the TMDb requests the app makes
 * (the request formats in the app's strings, tmdb_rest_*) from the movies, shows, people and collections
 * in tmdb.json: configuration (image addresses back at this server), movie/now_playing, movie/popular,
 * tv/popular, tv/on_the_air (paged), movie/{id or IMDb id}, tv/{id}, tv/{id}/season/{n}, find/{id},
 * search/movie|tv|person|multi, person/{id}, collection/{id} (with append_to_response), and a plain
 * PNG for each image path the data names under the configuration's base (/t/p/<size><path>).
 * Requests need an api_key (401 without); an unknown id gets TMDb's 404 reply.
 * Start: java -cp <classes, jackson-core> stubs.tmdb.TmdbStandIn <tmdb.json> <port> (port 0 = any free
 * port; it prints the port it took), or in a test:
 * TmdbStandIn tmdb = TmdbStandIn.start(new File("stubs/tmdb/tmdb.json"), 0); ... tmdb.port(), tmdb.calls() ... tmdb.stop();
 * The app reaches it with its preference tmdb_server_url set to http://127.0.0.1:<port>/.
 */
package stubs.tmdb;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import stubs.kodi.Json;
import stubs.kodi.LoopbackHttpServer;

public final class TmdbStandIn {
    /** Results per page, as TMDb pages its lists. */
    static final int PAGE_SIZE = 20;

    private final Map<String, Object> data;
    private final LoopbackHttpServer server;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private TmdbStandIn(Map<String, Object> data, int port) throws IOException {
        this.data = data;
        server = new LoopbackHttpServer(port, "tmdb-stand-in-http", this::serve);
    }

    /** Starts the stand-in with the data in the given file on the given port (0 = any free port). */
    public static TmdbStandIn start(File data, int port) throws IOException {
        return new TmdbStandIn(Json.fields(Json.parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))), port);
    }

    public int port() {
        return server.port();
    }

    /** The paths requested so far (without the query), oldest first. */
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
            System.err.println("usage: TmdbStandIn <tmdb.json> <port>   (port 0 = any free port)");
            System.exit(2);
        }
        TmdbStandIn tmdb = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("TMDb stand-in: port " + tmdb.port() + " (set tmdb_server_url to http://127.0.0.1:" + tmdb.port() + "/)");
        Thread.currentThread().join();
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = LoopbackHttpServer.query(exchange.getRequestURI().getRawQuery());
            calls.add(path);
            int status = 200;
            byte[] body;
            String type = "application/json;charset=utf-8";
            if (path.startsWith("/t/p/")) {
                body = image(path.substring("/t/p/".length()));
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    type = "image/png";
                }
            } else if (query.get("api_key") == null || query.get("api_key").isEmpty()) {
                status = 401;
                body = Json.write(Json.obj("status_code", 7, "status_message", "Invalid API key: You must be granted a valid key.", "success", false)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object reply = answer(path.substring(1).split("/"), query);
                if (reply == null) {
                    status = 404;
                    reply = Json.obj("status_code", 34, "status_message", "The resource you requested could not be found.", "success", false);
                }
                body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            }
            LoopbackHttpServer.send(exchange, status, type, body);
        } finally {
            exchange.close();
        }
    }

    // ---- TMDb

    /** The reply to a path (split at "/") with its query, or null: not found. */
    private Object answer(String[] p, Map<String, String> q) {
        List<String> append = q.get("append_to_response") == null ? Collections.<String>emptyList() : Arrays.asList(q.get("append_to_response").split(","));
        int page = q.get("page") == null ? 1 : Integer.parseInt(q.get("page"));
        switch (p[0]) {
            case "configuration":
                if (p.length != 1) return null;
                return configuration();
            case "movie":
                if (p.length != 2) return null;
                if (p[1].equals("now_playing")) return page(flagged(movies(), "now_playing"), page, this::movieSummary);
                if (p[1].equals("popular")) return page(byPopularity(movies()), page, this::movieSummary);
                Map<String, Object> movie = p[1].startsWith("tt") ? find(movies(), "imdb_id", p[1]) : find(movies(), "id", p[1]);
                return movie == null ? null : movieDetails(movie, append);
            case "tv":
                if (p.length == 2 && p[1].equals("popular")) return page(byPopularity(shows()), page, this::showSummary);
                if (p.length == 2 && p[1].equals("on_the_air")) return page(flagged(shows(), "on_the_air"), page, this::showSummary);
                Map<String, Object> show = p.length > 1 ? find(shows(), "id", p[1]) : null;
                if (show == null) return null;
                if (p.length == 2) return showDetails(show, append);
                if (p.length == 4 && p[2].equals("season")) {
                    Map<String, Object> season = find(Json.maps(show.get("seasons")), "season_number", p[3]);
                    return season == null ? null : seasonDetails(show, season, append);
                }
                return null;
            case "find":
                if (p.length != 2) return null;
                return find(LoopbackHttpServer.decode(p[1]), q.get("external_source"));
            case "search":
                if (p.length != 2 || q.get("query") == null) return null;
                return search(p[1], q.get("query").trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT), page);
            case "person":
                Map<String, Object> person = p.length == 2 ? find(people(), "id", p[1]) : null;
                return person == null ? null : personDetails(person, append);
            case "collection":
                Map<String, Object> collection = p.length == 2 ? find(collections(), "id", p[1]) : null;
                return collection == null ? null : collectionDetails(collection);
            default:
                return null;
        }
    }

    private Map<String, Object> configuration() {
        // Both base addresses point at this server over plain HTTP, whereas TMDb gives an HTTPS
        // address as secure_base_url; change_keys is also a fixed list of three, far shorter than
        // the one TMDb sends.
        String base = "http://127.0.0.1:" + port() + "/t/p/";
        Map<String, Object> images = new LinkedHashMap<>();
        images.put("base_url", base);
        images.put("secure_base_url", base);
        images.putAll(Json.fields(data.get("images")));
        return Json.obj("images", images, "change_keys", Arrays.asList("images", "overview", "title"));
    }

    private List<Map<String, Object>> movies() {
        return Json.maps(data.get("movies"));
    }

    private List<Map<String, Object>> shows() {
        return Json.maps(data.get("tv"));
    }

    private List<Map<String, Object>> people() {
        return Json.maps(data.get("people"));
    }

    private List<Map<String, Object>> collections() {
        return Json.maps(data.get("collections"));
    }

    private static Map<String, Object> find(List<Map<String, Object>> in, String key, String value) {
        for (Map<String, Object> m : in) if (Json.str(m.get(key)).equals(value)) return m;
        return null;
    }

    private static List<Map<String, Object>> byPopularity(List<Map<String, Object>> in) {
        List<Map<String, Object>> sorted = new ArrayList<>(in);
        sorted.sort(Comparator.comparingDouble((Map<String, Object> m) -> Json.num(m.get("popularity"))).reversed());
        return sorted;
    }

    private static List<Map<String, Object>> flagged(List<Map<String, Object>> in, String flag) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : byPopularity(in)) if (Boolean.TRUE.equals(m.get(flag))) out.add(m);
        return out;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int page, java.util.function.Function<Map<String, Object>, Map<String, Object>> summary) {
        List<Object> results = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) results.add(summary.apply(all.get(i)));
        return Json.obj("page", page, "results", results, "total_pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "total_results", all.size());
    }

    private Map<String, Object> movieSummary(Map<String, Object> movie) {
        return Json.pick(movie, "adult", "backdrop_path", "id", "original_title", "poster_path", "release_date", "title", "popularity", "vote_average", "vote_count");
    }

    private Map<String, Object> showSummary(Map<String, Object> show) {
        return Json.pick(show, "backdrop_path", "first_air_date", "id", "name", "original_name", "poster_path", "popularity", "vote_average", "vote_count");
    }

    private Map<String, Object> personSummary(Map<String, Object> person) {
        return Json.pick(person, "adult", "id", "name", "popularity", "profile_path");
    }

    /** A cast or crew entry of the data (a person's id and role) with the person's name and picture. */
    private Map<String, Object> credit(Map<String, Object> entry) {
        Map<String, Object> person = Json.fields(find(people(), "id", Json.str(entry.get("id"))));
        Map<String, Object> m = new LinkedHashMap<>(entry);
        m.put("name", person.get("name"));
        m.put("profile_path", person.get("profile_path"));
        return m;
    }

    private Map<String, Object> credits(Object credits, Object id) {
        List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
        for (Map<String, Object> c : Json.maps(Json.fields(credits).get("cast"))) cast.add(credit(c));
        for (Map<String, Object> c : Json.maps(Json.fields(credits).get("crew"))) crew.add(credit(c));
        return Json.obj("id", id, "cast", cast, "crew", crew);
    }

    private static Map<String, Object> image(Object path, int width, int height) {
        // Every image record claims the fixed width and height passed in, a vote average of 5.3
        // and one vote, whatever the file; TMDb reports each image's own size and votes.
        return Json.obj("aspect_ratio", (double) width / height, "file_path", path, "height", height, "width", width, "vote_average", 5.3, "vote_count", 1);
    }

    private Map<String, Object> movieDetails(Map<String, Object> movie, List<String> append) {
        Map<String, Object> m = new LinkedHashMap<>(movie);
        m.remove("now_playing");
        Map<String, Object> collection = find(collections(), "id", Json.str(movie.get("belongs_to_collection")));
        m.put("belongs_to_collection", collection == null ? null : Json.pick(collection, "id", "name", "poster_path", "backdrop_path"));
        m.remove("casts");
        m.remove("trailers");
        if (append.contains("casts")) m.put("casts", credits(movie.get("casts"), movie.get("id")));
        if (append.contains("trailers")) {
            Map<String, Object> trailers = new LinkedHashMap<>(Json.fields(movie.get("trailers")));
            trailers.put("id", movie.get("id"));
            m.put("trailers", trailers);
        }
        if (append.contains("images")) {
            List<Object> posters = new ArrayList<>(), backdrops = new ArrayList<>();
            // At most one poster and one backdrop are listed, both taken from the movie's own
            // paths, where TMDb can list many images for a movie.
            if (movie.get("poster_path") != null) posters.add(image(movie.get("poster_path"), 1000, 1500));
            if (movie.get("backdrop_path") != null) backdrops.add(image(movie.get("backdrop_path"), 1920, 1080));
            m.put("images", Json.obj("id", movie.get("id"), "posters", posters, "backdrops", backdrops));
        }
        return m;
    }

    private Map<String, Object> showDetails(Map<String, Object> show, List<String> append) {
        Map<String, Object> m = new LinkedHashMap<>(show);
        m.remove("on_the_air");
        List<Object> createdBy = new ArrayList<>();
        for (Map<String, Object> c : Json.maps(show.get("created_by"))) createdBy.add(Json.pick(credit(c), "id", "name", "profile_path"));
        m.put("created_by", createdBy);
        List<Object> seasons = new ArrayList<>();
        int episodes = 0;
        for (Map<String, Object> s : Json.maps(show.get("seasons"))) {
            Map<String, Object> summary = Json.pick(s, "air_date", "name", "overview", "poster_path", "season_number");
            summary.put("id", seasonId(show, s));
            summary.put("episode_count", Json.maps(s.get("episodes")).size());
            episodes += Json.maps(s.get("episodes")).size();
            seasons.add(summary);
        }
        m.put("seasons", seasons);
        m.put("number_of_seasons", seasons.size());
        m.put("number_of_episodes", episodes);
        m.remove("credits");
        m.remove("external_ids");
        m.remove("videos");
        if (append.contains("credits")) m.put("credits", credits(show.get("credits"), show.get("id")));
        if (append.contains("external_ids")) m.put("external_ids", show.get("external_ids"));
        if (append.contains("videos")) m.put("videos", show.get("videos"));
        return m;
    }

    private static long seasonId(Map<String, Object> show, Map<String, Object> season) {
        // Season ids are made up as the show id times 100 plus the season number, so show 12
        // season 3 gets 1203; TMDb gives seasons ids of their own that follow no such rule.
        return ((Number) show.get("id")).longValue() * 100 + ((Number) season.get("season_number")).longValue();
    }

    private Map<String, Object> seasonDetails(Map<String, Object> show, Map<String, Object> season, List<String> append) {
        Map<String, Object> m = new LinkedHashMap<>(season);
        m.put("id", seasonId(show, season));
        List<Object> episodes = new ArrayList<>();
        for (Map<String, Object> e : Json.maps(season.get("episodes"))) {
            Map<String, Object> episode = new LinkedHashMap<>(e);
            episode.put("season_number", season.get("season_number"));
            // Each episode gets the show's whole crew and no guest stars, unlike TMDb, which lists
            // the crew and guests of that one episode.
            episode.put("crew", credits(show.get("credits"), null).get("crew"));
            episode.put("guest_stars", new ArrayList<Object>());
            episodes.add(episode);
        }
        m.put("episodes", episodes);
        if (append.contains("credits")) m.put("credits", credits(show.get("credits"), seasonId(show, season)));
        return m;
    }

    private Map<String, Object> find(String id, String source) {
        List<Object> movieResults = new ArrayList<>(), tvResults = new ArrayList<>(), personResults = new ArrayList<>();
        if ("imdb_id".equals(source)) {
            for (Map<String, Object> m : movies()) if (id.equals(m.get("imdb_id"))) movieResults.add(movieSummary(m));
            for (Map<String, Object> s : shows()) if (id.equals(Json.fields(s.get("external_ids")).get("imdb_id"))) tvResults.add(showSummary(s));
            for (Map<String, Object> p : people()) if (id.equals(p.get("imdb_id"))) personResults.add(personSummary(p));
        } else if ("tvdb_id".equals(source)) {
            for (Map<String, Object> s : shows()) if (id.equals(Json.str(Json.fields(s.get("external_ids")).get("tvdb_id")))) tvResults.add(showSummary(s));
        } else {
            // Only the imdb_id and tvdb_id sources are served, and any other external_source gives
            // a 404 here, though TMDb accepts further sources.
            return null;
        }
        return Json.obj("movie_results", movieResults, "person_results", personResults, "tv_results", tvResults);
    }

    private static boolean matches(String text, String query) {
        return text.toLowerCase(Locale.ROOT).contains(query);
    }

    private Map<String, Object> search(String kind, String query, int page) {
        List<Map<String, Object>> found = new ArrayList<>();
        boolean multi = kind.equals("multi");
        if (!multi && !kind.equals("movie") && !kind.equals("tv") && !kind.equals("person")) return null;
        if (multi || kind.equals("movie")) {
            for (Map<String, Object> m : movies()) {
                if (matches(Json.str(m.get("title")), query) || matches(Json.str(m.get("original_title")), query)) {
                    Map<String, Object> r = movieSummary(m);
                    if (multi) r.put("media_type", "movie");
                    found.add(r);
                }
            }
        }
        if (multi || kind.equals("tv")) {
            for (Map<String, Object> s : shows()) {
                if (matches(Json.str(s.get("name")), query) || matches(Json.str(s.get("original_name")), query)) {
                    Map<String, Object> r = showSummary(s);
                    if (multi) r.put("media_type", "tv");
                    found.add(r);
                }
            }
        }
        if (multi || kind.equals("person")) {
            for (Map<String, Object> p : people()) {
                if (matches(Json.str(p.get("name")), query)) {
                    Map<String, Object> r = personSummary(p);
                    if (multi) r.put("media_type", "person");
                    found.add(r);
                }
            }
        }
        return page(byPopularity(found), page, r -> r);
    }

    private Map<String, Object> personDetails(Map<String, Object> person, List<String> append) {
        Map<String, Object> m = new LinkedHashMap<>(person);
        Object id = person.get("id");
        if (append.contains("movie_credits")) {
            List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
            for (Map<String, Object> movie : movies()) {
                Map<String, Object> summary = Json.pick(movie, "adult", "id", "original_title", "poster_path", "release_date", "title");
                for (Map<String, Object> c : Json.maps(Json.fields(movie.get("casts")).get("cast"))) {
                    if (Json.str(c.get("id")).equals(Json.str(id))) cast.add(with(summary, "character", c.get("character")));
                }
                for (Map<String, Object> c : Json.maps(Json.fields(movie.get("casts")).get("crew"))) {
                    if (Json.str(c.get("id")).equals(Json.str(id))) crew.add(with(with(summary, "job", c.get("job")), "department", c.get("department")));
                }
            }
            m.put("movie_credits", Json.obj("cast", cast, "crew", crew));
        }
        if (append.contains("tv_credits")) {
            List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
            for (Map<String, Object> show : shows()) {
                Map<String, Object> summary = Json.pick(show, "first_air_date", "id", "name", "original_name", "poster_path");
                int episodes = 0;
                for (Map<String, Object> s : Json.maps(show.get("seasons"))) episodes += Json.maps(s.get("episodes")).size();
                // episode_count is every episode the show has, repeated on each credit, whereas
                // TMDb counts only the episodes the person is credited in.
                summary.put("episode_count", episodes);
                for (Map<String, Object> c : Json.maps(Json.fields(show.get("credits")).get("cast"))) {
                    if (Json.str(c.get("id")).equals(Json.str(id))) cast.add(with(summary, "character", c.get("character")));
                }
                for (Map<String, Object> c : Json.maps(Json.fields(show.get("credits")).get("crew"))) {
                    if (Json.str(c.get("id")).equals(Json.str(id))) crew.add(with(with(summary, "job", c.get("job")), "department", c.get("department")));
                }
            }
            m.put("tv_credits", Json.obj("cast", cast, "crew", crew));
        }
        return m;
    }

    private static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
        Map<String, Object> copy = new LinkedHashMap<>(m);
        copy.put(key, value);
        return copy;
    }

    private Map<String, Object> collectionDetails(Map<String, Object> collection) {
        Map<String, Object> m = new LinkedHashMap<>(collection);
        List<Map<String, Object>> parts = new ArrayList<>();
        for (Map<String, Object> movie : movies()) {
            if (Json.str(movie.get("belongs_to_collection")).equals(Json.str(collection.get("id")))) parts.add(movie);
        }
        parts.sort(Comparator.comparing((Map<String, Object> x) -> Json.str(x.get("release_date"))));
        List<Object> summaries = new ArrayList<>();
        for (Map<String, Object> part : parts) summaries.add(movieSummary(part));
        m.put("parts", summaries);
        return m;
    }

    // ---- images

    /** A plain PNG for "<size><path>" when the size is one the configuration lists and the data names the path. */
    private byte[] image(String sizeAndPath) {
        int slash = sizeAndPath.indexOf('/');
        if (slash < 0) return null;
        String size = sizeAndPath.substring(0, slash), path = sizeAndPath.substring(slash);
        boolean knownSize = false;
        for (Object sizes : Json.fields(data.get("images")).values()) knownSize |= sizes instanceof List && ((List<?>) sizes).contains(size);
        TreeSet<String> paths = new TreeSet<>();
        collectPaths(data, paths);
        return knownSize && paths.contains(path) ? png(path) : null;
    }

    private static void collectPaths(Object o, TreeSet<String> all) {
        if (o instanceof Map) for (Object x : ((Map<?, ?>) o).values()) collectPaths(x, all);
        else if (o instanceof List) for (Object x : (List<?>) o) collectPaths(x, all);
        else if (o instanceof String && ((String) o).startsWith("/") && (((String) o).endsWith(".jpg") || ((String) o).endsWith(".png"))) all.add((String) o);
    }

    static byte[] png(String key) {
        BufferedImage image = new BufferedImage(16, 24, BufferedImage.TYPE_INT_RGB);
        // Each image is a 16x24 PNG of one colour taken from the path's hash, the same for every
        // size; TMDb serves the actual picture scaled to the requested size.
        int rgb = new Color(key.hashCode() & 0xffffff).getRGB();
        for (int y = 0; y < 24; y++) for (int x = 0; x < 16; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
