/*
 * Stand-in for the Kodi host, for tests and runs; not the app's code.
 * KodiLibrary: the library read from library.json (movies, TV shows, seasons, episodes, music, PVR,
 * sources and files, add-ons) and the VideoLibrary, AudioLibrary, Files, Addons and PVR methods, all
 * answered from it: filters, sorts, limits and the properties asked for, as Kodi's JSON-RPC API replies.
 */
package stubs.kodi;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

final class KodiLibrary {
    /** What call answers for a method that isn't one of this class's. */
    static final Object UNKNOWN = new Object();

    /** Kodi's item types: type, table, id key. */
    private static final String[][] TYPES = {{"movie", "movies", "movieid"}, {"episode", "episodes", "episodeid"},
            {"song", "songs", "songid"}, {"channel", "channels", "channelid"}, {"recording", "recordings", "recordingid"},
            {"tvshow", "tvshows", "tvshowid"}, {"season", "seasons", "seasonid"}, {"album", "albums", "albumid"},
            {"artist", "artists", "artistid"}};

    final Map<String, Object> data;
    /** Broadcasts are placed in minutes from this time. */
    final long started = System.currentTimeMillis();
    private final Rpc.Notifier notifier;

    KodiLibrary(Map<String, Object> data, Rpc.Notifier notifier) {
        this.data = data;
        this.notifier = notifier;
    }

    static Map<String, Object> read(File file) throws IOException {
        Map<String, Object> data = Json.map(Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        if (data == null) throw new IOException(file + ": not a JSON object");
        return data;
    }

    Object call(String method, Map<String, Object> p) {
        switch (method) {
            case "VideoLibrary.GetMovies": return list("movies", "movies", "movieid", table("movies"), p, "label");
            case "VideoLibrary.GetMovieDetails": return details("moviedetails", "movies", "movieid", p, "label");
            case "VideoLibrary.SetMovieDetails": return set("movies", "movieid", "movie", "VideoLibrary", p);
            // RefreshMovie here only checks that the movie id exists and sends
            // VideoLibrary.OnUpdate, leaving the item unchanged, whereas Kodi fetches the movie's
            // details again before it updates the library.
            case "VideoLibrary.RefreshMovie":
                updated("VideoLibrary", "movie", get("movies", "movieid", p).get("movieid"), null);
                return "OK";
            case "VideoLibrary.GetRecentlyAddedMovies": return recent("movies", "movies", "movieid", p);
            case "VideoLibrary.GetTVShows": return list("tvshows", "tvshows", "tvshowid", table("tvshows"), p, "label");
            case "VideoLibrary.GetTVShowDetails": return details("tvshowdetails", "tvshows", "tvshowid", p, "label");
            case "VideoLibrary.SetTVShowDetails": return set("tvshows", "tvshowid", "tvshow", "VideoLibrary", p);
            case "VideoLibrary.GetSeasons":
                get("tvshows", "tvshowid", p);
                return list("seasons", "seasons", "seasonid", where(table("seasons"), p, "tvshowid"), p, "label");
            case "VideoLibrary.GetSeasonDetails": return details("seasondetails", "seasons", "seasonid", p, "label");
            case "VideoLibrary.GetEpisodes": {
                if (Rpc.integer(p, "tvshowid", -1) != -1) get("tvshows", "tvshowid", p);
                List<Map<String, Object>> items = table("episodes");
                if (Rpc.integer(p, "tvshowid", -1) != -1) items = where(items, p, "tvshowid");
                if (Rpc.integer(p, "season", -1) != -1) items = where(items, p, "season");
                return list("episodes", "episodes", "episodeid", items, p, "label");
            }
            case "VideoLibrary.GetEpisodeDetails": return details("episodedetails", "episodes", "episodeid", p, "label");
            case "VideoLibrary.SetEpisodeDetails": return set("episodes", "episodeid", "episode", "VideoLibrary", p);
            case "VideoLibrary.GetRecentlyAddedEpisodes": return recent("episodes", "episodes", "episodeid", p);
            // Any type other than tvshow, musicvideo included, reads the movie genres in this
            // stub, while Kodi answers each media type from its own genres.
            case "VideoLibrary.GetGenres": return genres(Rpc.string(p, "type").equals("tvshow") ? "tvshows" : "movies", p);
            case "VideoLibrary.RemoveMovie": return remove("movies", "movieid", "movie", p);
            case "VideoLibrary.RemoveTVShow": {
                Object id = get("tvshows", "tvshowid", p).get("tvshowid");
                table("seasons").removeIf(m -> Json.sameId(m.get("tvshowid"), id));
                table("episodes").removeIf(m -> Json.sameId(m.get("tvshowid"), id));
                return remove("tvshows", "tvshowid", "tvshow", p);
            }
            case "VideoLibrary.RemoveEpisode": return remove("episodes", "episodeid", "episode", p);
            // Scan and Clean send their Started and Finished notifications one straight after the
            // other and change nothing in the library, unlike Kodi, which scans or cleans its
            // sources between the two.
            case "VideoLibrary.Scan": return scan("VideoLibrary.OnScan");
            case "VideoLibrary.Clean": return scan("VideoLibrary.OnClean");

            case "AudioLibrary.GetArtists": {
                List<Map<String, Object>> items = where(table("artists"), p, "genreid");
                if (Boolean.TRUE.equals(p.get("albumartistsonly"))) {
                    List<Map<String, Object>> albumArtists = new ArrayList<>();
                    for (Map<String, Object> a : items) {
                        if (!where(table("albums"), Json.obj("artistid", a.get("artistid")), "artistid").isEmpty()) albumArtists.add(a);
                    }
                    items = albumArtists;
                }
                return list("artists", "artists", "artistid", items, p, "artist", "label");
            }
            case "AudioLibrary.GetArtistDetails": return details("artistdetails", "artists", "artistid", p, "artist", "label");
            case "AudioLibrary.GetAlbums":
                return list("albums", "albums", "albumid", where(table("albums"), p, "artistid", "genreid"), p, "label");
            case "AudioLibrary.GetAlbumDetails": return details("albumdetails", "albums", "albumid", p, "label");
            case "AudioLibrary.GetRecentlyAddedAlbums": return recent("albums", "albums", "albumid", p);
            case "AudioLibrary.GetSongs":
                return list("songs", "songs", "songid", where(table("songs"), p, "albumid", "artistid", "genreid"), p, "label");
            case "AudioLibrary.GetSongDetails": return details("songdetails", "songs", "songid", p, "label");
            case "AudioLibrary.SetSongDetails": return set("songs", "songid", "song", "AudioLibrary", p);
            case "AudioLibrary.GetRecentlyAddedSongs": return recent("songs", "songs", "songid", p);
            case "AudioLibrary.GetGenres": return list("genres", "genres", "genreid", table("genres"), p, "label");
            case "AudioLibrary.Scan": return scan("AudioLibrary.OnScan");
            case "AudioLibrary.Clean": return scan("AudioLibrary.OnClean");

            case "Files.GetSources": {
                List<Map<String, Object>> items = Json.maps(Json.map(data.get("sources")).get(Rpc.string(p, "media")));
                return list("sources", "sources", "file", items, p, "label");
            }
            case "Files.GetDirectory": return directory(p);
            case "Files.GetFileDetails": {
                String file = Rpc.string(p, "file");
                if (!files().contains(file)) throw Rpc.invalidParams();
                return Json.obj("filedetails", project(fileEntry(file), p, "file", "filetype", "label", "type", "id"));
            }
            case "Files.PrepareDownload": {
                String path = Rpc.string(p, "path");
                if (!files().contains(path)) throw Rpc.invalidParams();
                return Json.obj("protocol", "http", "details", Json.obj("path", "vfs/" + encode(path)), "mode", "redirect");
            }

            case "Addons.GetAddons": {
                List<Map<String, Object>> items = new ArrayList<>();
                String type = p.get("type") == null ? "unknown" : Rpc.string(p, "type");
                String content = p.get("content") == null ? "unknown" : Rpc.string(p, "content");
                Object enabled = p.get("enabled") == null ? "all" : p.get("enabled");
                for (Map<String, Object> a : table("addons")) {
                    if ((type.equals("unknown") || type.equals(a.get("type"))) && (content.equals("unknown") || Json.list(a.get("content")).contains(content))
                            && ("all".equals(enabled) || enabled.equals(a.get("enabled")))) items.add(a);
                }
                return list("addons", "addons", "addonid", items, p, "type");
            }
            case "Addons.GetAddonDetails": return details("addon", "addons", "addonid", p, "type");
            // ExecuteAddon only checks that the add-on id exists and answers OK; no add-on is run,
            // whereas Kodi starts it.
            case "Addons.ExecuteAddon":
                get("addons", "addonid", p);
                return "OK";

            case "PVR.GetChannelGroups":
                return list("channelgroups", "channelgroups", "channelgroupid", where(table("channelgroups"), p, "channeltype"), p, "label", "channeltype");
            case "PVR.GetChannelGroupDetails":
                return Json.obj("channelgroupdetails", project(view("channelgroups", get("channelgroups", "channelgroupid", p)), p, "channelgroupid", "label", "channeltype"));
            case "PVR.GetChannels": {
                Object group = p.get("channelgroupid");
                List<Map<String, Object>> items;
                if ("alltv".equals(group) || "allradio".equals(group)) {
                    items = where(table("channels"), Json.obj("channeltype", group.equals("alltv") ? "tv" : "radio"), "channeltype");
                } else {
                    get("channelgroups", "channelgroupid", p);
                    items = where(table("channels"), Json.obj("groups", group), "groups");
                }
                return list("channels", "channels", "channelid", items, p, "label");
            }
            case "PVR.GetChannelDetails": return details("channeldetails", "channels", "channelid", p, "label");
            case "PVR.GetBroadcasts": {
                get("channels", "channelid", p);
                List<Map<String, Object>> items = where(table("broadcasts"), p, "channelid");
                items.sort(Comparator.comparingDouble(b -> ((Number) b.get("start")).doubleValue()));
                return list("broadcasts", "broadcasts", "broadcastid", items, p, "label");
            }
            case "PVR.GetRecordings": return list("recordings", "recordings", "recordingid", table("recordings"), p, "label");
            case "PVR.GetRecordingDetails": return details("recordingdetails", "recordings", "recordingid", p, "label");
            default: return UNKNOWN;
        }
    }

    // ---- the tables and their items

    List<Map<String, Object>> table(String name) {
        if (!(data.get(name) instanceof List)) data.put(name, new ArrayList<Map<String, Object>>());
        return Json.maps(data.get(name));
    }

    Map<String, Object> find(String table, String idKey, Object id) {
        for (Map<String, Object> m : table(table)) if (Json.sameId(m.get(idKey), id)) return m;
        return null;
    }

    /** The item named by the param idKey, or invalid params. */
    Map<String, Object> get(String table, String idKey, Map<String, Object> p) {
        Map<String, Object> m = find(table, idKey, p.get(idKey));
        if (m == null) throw Rpc.invalidParams();
        return m;
    }

    /** The items that match each of the params keys that are given, as {key: value} filters. */
    private List<Map<String, Object>> where(List<Map<String, Object>> items, Map<String, Object> p, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>(items);
        for (String key : keys) {
            if (p.get(key) == null) continue;
            Map<String, Object> filter = Json.obj(key, p.get(key));
            out.removeIf(m -> !matches(m, filter));
        }
        return out;
    }

    /** The library item of a type (movie, episode, song, channel, recording, ...) as Kodi's item objects show it, with id and type; or null. */
    Map<String, Object> media(String type, Object id) {
        for (String[] t : TYPES) {
            if (!t[0].equals(type)) continue;
            Map<String, Object> item = find(t[1], t[2], id);
            if (item == null) return null;
            Map<String, Object> v = view(t[1], item);
            v.put("id", item.get(t[2]));
            v.put("type", type);
            return v;
        }
        return null;
    }

    Map<String, Object> mediaByFile(String file) {
        for (String[] t : TYPES) {
            for (Map<String, Object> item : table(t[1])) if (file.equals(item.get("file"))) return media(t[0], item.get(t[2]));
        }
        return null;
    }

    /** The item as replies show it: a copy with the fields Kodi computes (counts, thumbnails, PVR times). */
    Map<String, Object> view(String table, Map<String, Object> item) {
        @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) Json.copy(item);
        Map<String, Object> art = Json.map(v.get("art"));
        if (art != null) {
            v.putIfAbsent("thumbnail", art.containsKey("thumb") ? art.get("thumb") : art.containsKey("poster") ? art.get("poster") : "");
            v.putIfAbsent("fanart", art.containsKey("fanart") ? art.get("fanart") : "");
        }
        switch (table) {
            case "tvshows": {
                List<Map<String, Object>> episodes = where(table("episodes"), v, "tvshowid");
                v.put("episode", episodes.size());
                v.put("watchedepisodes", watched(episodes));
                v.put("season", where(table("seasons"), v, "tvshowid").size());
                v.put("playcount", watched(episodes) == episodes.size() && !episodes.isEmpty() ? 1 : 0);
                break;
            }
            case "seasons": {
                List<Map<String, Object>> episodes = where(where(table("episodes"), v, "tvshowid"), v, "season");
                v.put("episode", episodes.size());
                v.put("watchedepisodes", watched(episodes));
                v.put("playcount", watched(episodes) == episodes.size() && !episodes.isEmpty() ? 1 : 0);
                v.put("showtitle", showTitle(v));
                break;
            }
            case "episodes":
                v.put("showtitle", showTitle(v));
                break;
            case "channels": {
                v.putIfAbsent("isrecording", false);
                Map<String, Object> now = null, next = null;
                double minute = (System.currentTimeMillis() - started) / 60000.0;
                for (Map<String, Object> b : where(table("broadcasts"), Json.obj("channelid", v.get("channelid")), "channelid")) {
                    double start = ((Number) b.get("start")).doubleValue();
                    if (start <= minute && minute < start + ((Number) b.get("minutes")).doubleValue()) now = b;
                    else if (start > minute && (next == null || start < ((Number) next.get("start")).doubleValue())) next = b;
                }
                v.put("broadcastnow", now == null ? null : view("broadcasts", now));
                v.put("broadcastnext", next == null ? null : view("broadcasts", next));
                break;
            }
            case "broadcasts": {
                long start = started + Math.round(((Number) v.remove("start")).doubleValue() * 60000);
                long length = Math.round(((Number) v.remove("minutes")).doubleValue() * 60000);
                long now = System.currentTimeMillis();
                v.put("starttime", time(start));
                v.put("endtime", time(start + length));
                v.put("runtime", length / 60000);
                v.put("isactive", start <= now && now < start + length);
                v.put("wasactive", now >= start + length);
                long progress = Math.max(0, Math.min(length, now - start));
                v.put("progress", progress / 1000);
                v.put("progresspercentage", 100.0 * progress / length);
                break;
            }
            default:
        }
        return v;
    }

    private static int watched(List<Map<String, Object>> episodes) {
        int n = 0;
        for (Map<String, Object> e : episodes) if (e.get("playcount") instanceof Number && ((Number) e.get("playcount")).intValue() > 0) n++;
        return n;
    }

    private String showTitle(Map<String, Object> v) {
        Map<String, Object> show = find("tvshows", "tvshowid", v.get("tvshowid"));
        return show == null ? "" : Json.str(show.get("title"));
    }

    /** The broadcast on a channel now, from the library's own map; or null. */
    Map<String, Object> broadcastNow(Object channelId) {
        Map<String, Object> channel = find("channels", "channelid", channelId);
        Map<String, Object> now = channel == null ? null : Json.map(view("channels", channel).get("broadcastnow"));
        return now == null ? null : find("broadcasts", "broadcastid", now.get("broadcastid"));
    }

    /** PVR.Record: the channel's recording flag; starting marks the broadcast on now and adds a recording of it. */
    void record(Map<String, Object> channel, boolean on) {
        channel.put("isrecording", on);
        Map<String, Object> now = broadcastNow(channel.get("channelid"));
        if (now != null) now.put("hasrecording", on);
        if (!on) return;
        String title = now == null ? Json.str(channel.get("label")) : Json.str(now.get("title"));
        int id = 0;
        for (Map<String, Object> r : table("recordings")) id = Math.max(id, ((Number) r.get("recordingid")).intValue());
        table("recordings").add(Json.obj("recordingid", id + 1, "title", title, "label", title, "channel", channel.get("channel"),
                "starttime", time(System.currentTimeMillis()), "runtime", 0, "genre", now == null ? new ArrayList<>() : now.get("genre"),
                "plot", now == null ? "" : now.get("plot"), "plotoutline", now == null ? "" : now.get("plotoutline"), "playcount", 0,
                "resume", Json.obj("position", 0, "total", 0), "file", "pvr://recordings/" + channel.get("channeltype") + "/active/" + title + ".pvr"));
    }

    /** The songs of an album (by track), an artist or a genre. */
    List<Map<String, Object>> songsOf(String key, Object id) {
        List<Map<String, Object>> songs = where(table("songs"), Json.obj(key, id), key);
        songs.sort(Comparator.comparingInt(s -> ((Number) s.get("track")).intValue()));
        return songs;
    }

    // ---- replies: lists, details, updates

    /** A list reply: the items that pass params.filter, sorted by params.sort, cut by params.limits, with the properties asked for. */
    private Map<String, Object> list(String key, String table, String idKey, List<Map<String, Object>> items, Map<String, Object> p, String... always) {
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> v = view(table, item);
            if (matches(v, p.get("filter"))) views.add(v);
        }
        sort(views, Json.map(p.get("sort")));
        return page(key, views, p, idKey, always);
    }

    static Map<String, Object> page(String key, List<Map<String, Object>> views, Map<String, Object> p, String idKey, String... always) {
        Map<String, Object> limits = Json.map(p.get("limits"));
        int total = views.size();
        int start = limits == null ? 0 : Rpc.integer(limits, "start", 0);
        int end = limits == null ? -1 : Rpc.integer(limits, "end", -1);
        start = Math.max(0, Math.min(start, total));
        end = end < 0 || end > total ? total : Math.max(end, start);
        List<Object> out = new ArrayList<>();
        for (int i = start; i < end; i++) out.add(project(views.get(i), p, idKey, always));
        return Json.obj(key, out, "limits", Json.obj("start", start, "end", end, "total", total));
    }

    /** The id (a file that isn't in the library has none), the fields always given, and the properties asked for that the item has. */
    static Map<String, Object> project(Map<String, Object> v, Map<String, Object> p, String idKey, String... always) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (v.containsKey(idKey)) out.put(idKey, v.get(idKey));
        for (String k : always) if (v.containsKey(k)) out.put(k, v.get(k));
        for (Object prop : Json.list(p.get("properties"))) {
            String k = Json.str(prop);
            if (v.containsKey(k)) out.put(k, v.get(k));
        }
        return out;
    }

    private Map<String, Object> details(String key, String table, String idKey, Map<String, Object> p, String... always) {
        return Json.obj(key, project(view(table, get(table, idKey, p)), p, idKey, always));
    }

    private Map<String, Object> recent(String key, String table, String idKey, Map<String, Object> p) {
        Map<String, Object> q = new LinkedHashMap<>(p);
        q.put("sort", Json.obj("method", "dateadded", "order", "descending"));
        if (q.get("limits") == null) q.put("limits", Json.obj("start", 0, "end", 25));
        return list(key, table, idKey, table(table), q, "label");
    }

    /** Set*Details: each given field replaces the item's; the clients hear OnUpdate. */
    private Object set(String table, String idKey, String type, String namespace, Map<String, Object> p) {
        Map<String, Object> item = get(table, idKey, p);
        for (Map.Entry<String, Object> e : p.entrySet()) if (!e.getKey().equals(idKey)) item.put(e.getKey(), Json.copy(e.getValue()));
        if (p.containsKey("title") && !table.equals("episodes")) item.put("label", p.get("title"));
        updated(namespace, type, item.get(idKey), p.get("playcount"));
        return "OK";
    }

    /** VideoLibrary.OnUpdate names the item as data.item, AudioLibrary.OnUpdate as data.id and data.type. */
    private void updated(String namespace, String type, Object id, Object playcount) {
        Map<String, Object> data = namespace.equals("VideoLibrary") ? Json.obj("item", Json.obj("id", id, "type", type)) : Json.obj("id", id, "type", type);
        if (playcount != null) data.put("playcount", playcount);
        notifier.send(namespace + ".OnUpdate", data);
    }

    /** Remove*: the item leaves the library; the clients hear VideoLibrary.OnRemove with its id and type. */
    private Object remove(String table, String idKey, String type, Map<String, Object> p) {
        Map<String, Object> item = get(table, idKey, p);
        table(table).remove(item);
        notifier.send("VideoLibrary.OnRemove", Json.obj("id", item.get(idKey), "type", type));
        return "OK";
    }

    private Object scan(String event) {
        notifier.send(event + "Started", null);
        notifier.send(event + "Finished", null);
        return "OK";
    }

    /** VideoLibrary.GetGenres: the genres the movies or shows name, numbered in name order. */
    private Object genres(String table, Map<String, Object> p) {
        // The genre ids are positions in case-insensitive name order, worked out again on each
        // call, so a genre's id can change as titles gain or lose genres; Kodi's genre ids are
        // fixed database ids.
        TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, Object> m : table(table)) for (Object g : Json.list(m.get("genre"))) names.add(Json.str(g));
        List<Map<String, Object>> views = new ArrayList<>();
        for (String name : names) views.add(Json.obj("genreid", views.size() + 1, "label", name, "title", name));
        sort(views, Json.map(p.get("sort")));
        return page("genres", views, p, "genreid", "label");
    }

    // ---- filters and sorts

    /** params.filter: {and:[...]}, {or:[...]}, {field, operator, value}, or {key: value} as in {"genreid": 1}. */
    boolean matches(Map<String, Object> v, Object filter) {
        Map<String, Object> f = Json.map(filter);
        if (f == null) return true;
        if (f.containsKey("and")) {
            for (Object x : Json.list(f.get("and"))) if (!matches(v, x)) return false;
            return true;
        }
        if (f.containsKey("or")) {
            for (Object x : Json.list(f.get("or"))) if (matches(v, x)) return true;
            return false;
        }
        if (f.containsKey("field")) return test(field(v, Json.str(f.get("field"))), Json.str(f.get("operator")), f.get("value"));
        for (Map.Entry<String, Object> e : f.entrySet()) {
            Object value = e.getValue();
            if (e.getKey().equals("genreid") && !v.containsKey("genreid")) {
                Map<String, Object> genre = find("genres", "genreid", value);
                value = genre == null ? value : genre.get("label");
            }
            if (!test(field(v, e.getKey()), "is", value)) return false;
        }
        return true;
    }

    private static Object field(Map<String, Object> v, String name) {
        switch (name) {
            case "filename": case "path": return v.get("file");
            case "albumartist": return v.containsKey("albumartist") ? v.get("albumartist") : v.get("artist");
            case "genreid": return v.containsKey("genreid") ? v.get("genreid") : v.get("genre");
            default: return v.get(name);
        }
    }

    private static boolean test(Object actual, String op, Object value) {
        boolean negate = op.equals("isnot") || op.equals("doesnotcontain");
        for (Object a : Json.list(actual)) for (Object b : Json.list(value)) if (one(a, op, b)) return !negate;
        return negate;
    }

    private static boolean one(Object a, String op, Object b) {
        String x = Json.str(a).toLowerCase(Locale.ROOT), y = Json.str(b).toLowerCase(Locale.ROOT);
        switch (op) {
            case "contains": case "doesnotcontain": return x.contains(y);
            case "startswith": return x.startsWith(y);
            case "endswith": return x.endsWith(y);
            case "greaterthan": case "after": return compare(a, b) > 0;
            case "lessthan": case "before": return compare(a, b) < 0;
            case "true": return Boolean.TRUE.equals(a) || x.equals("true");
            case "false": return !(Boolean.TRUE.equals(a) || x.equals("true"));
            // Operators this stub does not know, such as between or inthelast, fall back to a
            // case-insensitive equality test here, while Kodi evaluates them by their own rules.
            default: return x.equals(y);
        }
    }

    /** params.sort {method, order, ignorearticle}: by the item's field of that name (title, label, year, dateadded, ...). */
    static void sort(List<Map<String, Object>> views, Map<String, Object> sort) {
        if (sort == null) return;
        String method = Json.str(sort.get("method"));
        if (method.isEmpty() || method.equals("none")) return;
        if (method.equals("random")) {
            Collections.shuffle(views);
            return;
        }
        String key = method.equals("sorttitle") ? "title" : method.equals("date") ? "dateadded" : method;
        boolean ignoreArticle = Boolean.TRUE.equals(sort.get("ignorearticle"));
        Comparator<Map<String, Object>> c = (a, b) -> compare(sortValue(a, key, ignoreArticle), sortValue(b, key, ignoreArticle));
        views.sort("descending".equals(sort.get("order")) ? c.reversed() : c);
    }

    private static Object sortValue(Map<String, Object> v, String key, boolean ignoreArticle) {
        Object o = v.containsKey(key) ? v.get(key) : v.get("label");
        if (o instanceof List) o = Json.str(o);
        if (ignoreArticle && o instanceof String) o = ((String) o).replaceFirst("(?i)^(the|a|an) ", "");
        return o;
    }

    static int compare(Object a, Object b) {
        Double x = number(a), y = number(b);
        if (x != null && y != null) return Double.compare(x, y);
        return Json.str(a).compareToIgnoreCase(Json.str(b));
    }

    private static Double number(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o == null ? null : Double.valueOf(o.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- files

    /** Every file the library names: its items' files and the extra files; directories are their prefixes. */
    TreeSet<String> files() {
        TreeSet<String> all = new TreeSet<>();
        for (String table : new String[]{"movies", "episodes", "songs"}) for (Map<String, Object> m : table(table)) all.add(Json.str(m.get("file")));
        for (Object f : Json.list(data.get("files"))) all.add(Json.str(f));
        return all;
    }

    private Object directory(Map<String, Object> p) {
        String dir = Rpc.string(p, "directory");
        if (!dir.endsWith("/")) dir += "/";
        String media = p.get("media") == null ? "files" : Rpc.string(p, "media");
        Map<String, Map<String, Object>> entries = new TreeMap<>();
        boolean found = false;
        for (String f : files()) {
            if (!f.startsWith(dir)) continue;
            found = true;
            String rest = f.substring(dir.length());
            int slash = rest.indexOf('/');
            if (slash >= 0) entries.putIfAbsent(dir + rest.substring(0, slash + 1), fileEntry(dir + rest.substring(0, slash + 1)));
            else if (ofMedia(f, media)) entries.put(f, fileEntry(f));
        }
        if (!found) throw Rpc.invalidParams();
        List<Map<String, Object>> views = new ArrayList<>(entries.values());
        views.sort(Comparator.comparing((Map<String, Object> v) -> !"directory".equals(v.get("filetype"))).thenComparing(v -> Json.str(v.get("label")), String.CASE_INSENSITIVE_ORDER));
        sort(views, Json.map(p.get("sort")));
        return page("files", views, p, "file", "filetype", "label", "type", "id");
    }

    private Map<String, Object> fileEntry(String path) {
        String name = path.substring(path.lastIndexOf('/', path.length() - 2) + 1).replaceFirst("/$", "");
        if (path.endsWith("/")) return Json.obj("file", path, "filetype", "directory", "label", name, "type", "unknown", "lastmodified", time(started));
        Map<String, Object> v = mediaByFile(path);
        if (v == null) v = Json.obj("label", name, "type", "unknown", "title", name.replaceFirst("\\.[^.]*$", ""));
        v.put("file", path);
        v.put("filetype", "file");
        v.put("size", content(path).length);
        v.put("mimetype", mime(path));
        v.put("lastmodified", v.containsKey("dateadded") ? v.get("dateadded") : time(started));
        return v;
    }

    private static boolean ofMedia(String file, String media) {
        String ext = file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (media) {
            case "video": return ext.matches("mkv|mp4|avi|m4v|mov|ts|webm|strm");
            case "music": return ext.matches("mp3|flac|ogg|m4a|wav");
            case "pictures": return ext.matches("jpg|jpeg|png|gif");
            default: return true;
        }
    }

    static String mime(String file) {
        if (ofMedia(file, "pictures")) return file.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
        if (ofMedia(file, "music")) return file.toLowerCase(Locale.ROOT).endsWith(".flac") ? "audio/flac" : "audio/mpeg";
        if (ofMedia(file, "video")) return file.toLowerCase(Locale.ROOT).endsWith(".mkv") ? "video/x-matroska" : "video/mp4";
        return "application/octet-stream";
    }

    /** A file's bytes: a picture is a small PNG, anything else a few KB of text made from its path. */
    static byte[] content(String path) {
        // Kodi serves a file's real bytes; here a picture is a one-colour 16x16 PNG and any other
        // file is text repeated from its path, so the sizes in file details come from these bytes
        // and not from any real media.
        if (ofMedia(path, "pictures")) return png(path);
        StringBuilder b = new StringBuilder();
        int size = 1024 + Math.abs(path.hashCode() % 3072);
        while (b.length() < size) b.append("Kodi stand-in file ").append(path).append('\n');
        return b.substring(0, size).getBytes(StandardCharsets.UTF_8);
    }

    /** A 16x16 PNG of one colour made from the key. */
    static byte[] png(String key) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(key.hashCode() & 0xffffff).getRGB();
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Every art path the library names (image://...), which /image/ serves. */
    TreeSet<String> art() {
        TreeSet<String> all = new TreeSet<>();
        collectArt(data, all);
        return all;
    }

    private static void collectArt(Object o, TreeSet<String> all) {
        if (o instanceof Map) for (Object x : ((Map<?, ?>) o).values()) collectArt(x, all);
        else if (o instanceof List) for (Object x : (List<?>) o) collectArt(x, all);
        else if (o instanceof String && ((String) o).startsWith("image://")) all.add((String) o);
    }

    static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
