/*
 * Stand-in for the Kodi host, for tests and runs; not the app's code.
 * KodiPlayer: the player and the rest of the host's state (active player and item, time, speed, one
 * playlist per player, shuffle, repeat, party mode, streams; volume and mute; the current window) and the
 * Player, Playlist, Application, System, GUI and Input methods, plus PVR.Record, answered from that state.
 * Each change is told to the websocket clients as Kodi does (Player.OnPlay, Playlist.OnAdd, ...).
 */
package stubs.kodi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the calls from in-memory state only: nothing is decoded or shown, and the play time is
 * worked out from the wall clock and the speed. Unlike Kodi, an item that reaches its end stays at
 * its total time, with no Player.OnStop and no move to the next playlist entry.
 */
final class KodiPlayer {
    private static final String[] PLAYER_TYPES = {"audio", "video", "picture"};
    private static final List<Integer> SPEEDS = Arrays.asList(-32, -16, -8, -4, -2, 0, 1, 2, 4, 8, 16, 32);
    private static final int HOME = 10000, FULLSCREEN_VIDEO = 12005;
    private static final Object[][] WINDOWS = {{"home", HOME, "Home"}, {"programs", 10001, "Programs"}, {"pictures", 10002, "Pictures"},
            {"filemanager", 10003, "File manager"}, {"settings", 10004, "Settings"}, {"systeminfo", 10007, "System information"},
            {"videos", 10025, "Videos"}, {"addonbrowser", 10040, "Add-on browser"}, {"favourites", 10134, "Favourites"},
            {"subtitlesearch", 10153, "Subtitle search"}, {"music", 10502, "Music"}, {"tvchannels", 10700, "TV channels"},
            {"musiclibrary", 10502, "Music"},
            {"tvrecordings", 10701, "TV recordings"}, {"tvguide", 10702, "TV guide"}, {"tvtimers", 10703, "TV timers"},
            {"radiochannels", 10705, "Radio channels"}, {"radioguide", 10707, "Radio guide"}, {"fullscreenvideo", FULLSCREEN_VIDEO, "Fullscreen video"},
            {"visualisation", 12006, "Visualisation"}, {"slideshow", 12007, "Slideshow"}, {"weather", 12600, "Weather"}};

    private final KodiLibrary library;
    private final Rpc.Notifier notifier;
    private final List<List<Map<String, Object>>> playlists = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    private int volume;
    private boolean muted;
    private int window = HOME, previousWindow = HOME;

    // the active player; playerId -1 when nothing plays
    private int playerId = -1;
    private Map<String, Object> item;
    private int position = -1;
    private int speed;
    private long baseMs, baseWall, totalMs;
    private final boolean[] shuffled = new boolean[3];
    private final String[] repeat = {"off", "off", "off"};
    private boolean partymode, subtitleOn;
    private int audioStream, subtitle;

    KodiPlayer(KodiLibrary library, Rpc.Notifier notifier) {
        this.library = library;
        this.notifier = notifier;
        Map<String, Object> app = application();
        volume = app.get("volume") instanceof Number ? ((Number) app.get("volume")).intValue() : 100;
        muted = Boolean.TRUE.equals(app.get("muted"));
    }

    private Map<String, Object> application() {
        Map<String, Object> app = Json.map(library.data.get("application"));
        return app == null ? new LinkedHashMap<String, Object>() : app;
    }

    Object call(String method, Map<String, Object> p) {
        switch (method) {
            case "Player.GetActivePlayers":
                return playerId < 0 ? new ArrayList<>()
                        : Collections.singletonList(Json.obj("playerid", playerId, "type", PLAYER_TYPES[playerId], "playertype", "internal"));
            case "Player.GetItem":
                active(p);
                return Json.obj("item", KodiLibrary.project(fresh(item), p, "id", "type", "label"));
            case "Player.GetProperties":
                active(p);
                return properties(p);
            case "Player.Open": return open(p);
            case "Player.PlayPause": {
                active(p);
                int s = Rpc.toggle(p, "play", speed != 0) ? 1 : 0;
                if ((s == 0) != (speed == 0)) changeSpeed(s);
                return Json.obj("speed", speed);
            }
            case "Player.Stop":
                active(p);
                stopped(false);
                return "OK";
            case "Player.Seek": return seek(p);
            case "Player.SetSpeed": {
                active(p);
                Object v = p.get("speed");
                int i = SPEEDS.indexOf(speed);
                if ("increment".equals(v)) changeSpeed(SPEEDS.get(Math.min(i + 1, SPEEDS.size() - 1)));
                else if ("decrement".equals(v)) changeSpeed(SPEEDS.get(Math.max(i - 1, 0)));
                else if (v instanceof Number && SPEEDS.contains(((Number) v).intValue())) changeSpeed(((Number) v).intValue());
                else throw Rpc.invalidParams();
                return Json.obj("speed", speed);
            }
            case "Player.GoTo": return goTo(p);
            case "Player.SetShuffle": {
                int pid = active(p);
                if (p.get("shuffle") == null) throw Rpc.invalidParams();
                shuffled[pid] = Rpc.toggle(p, "shuffle", shuffled[pid]);
                changed(pid, "shuffled", shuffled[pid]);
                return "OK";
            }
            case "Player.SetRepeat": {
                int pid = active(p);
                String r = Rpc.string(p, "repeat");
                if (r.equals("cycle")) r = repeat[pid].equals("off") ? "all" : repeat[pid].equals("all") ? "one" : "off";
                if (!Arrays.asList("off", "one", "all").contains(r)) throw Rpc.invalidParams();
                repeat[pid] = r;
                changed(pid, "repeat", r);
                return "OK";
            }
            case "Player.SetPartymode": {
                int pid = Rpc.integer(p, "playerid");
                if (pid != 0 || p.get("partymode") == null) throw Rpc.invalidParams();
                partymode = Rpc.toggle(p, "partymode", partymode);
                if (partymode) {
                    List<Map<String, Object>> songs = new ArrayList<>();
                    // Party mode here queues every library song in table order and starts the
                    // first one, while Kodi's party mode picks songs at random and keeps adding
                    // more as they play.
                    for (Map<String, Object> s : library.table("songs")) songs.add(library.media("song", s.get("songid")));
                    if (songs.isEmpty()) throw Rpc.failed();
                    replace(0, songs);
                    play(0, songs.get(0), 0, 0);
                }
                changed(0, "partymode", partymode);
                return "OK";
            }
            case "Player.SetSubtitle": {
                active(p);
                List<Map<String, Object>> subs = streams("subtitle");
                Object v = p.get("subtitle");
                if ("off".equals(v)) subtitleOn = false;
                else if ("on".equals(v) && !subs.isEmpty()) subtitleOn = true;
                else if (("next".equals(v) || "previous".equals(v)) && !subs.isEmpty()) {
                    subtitle = Math.floorMod(subtitle + ("next".equals(v) ? 1 : -1), subs.size());
                    subtitleOn = true;
                } else if (v instanceof Number && ((Number) v).intValue() >= 0 && ((Number) v).intValue() < subs.size()) {
                    subtitle = ((Number) v).intValue();
                    if (Boolean.TRUE.equals(p.get("enable"))) subtitleOn = true;
                } else throw Rpc.invalidParams();
                return "OK";
            }
            case "Player.SetAudioStream": {
                active(p);
                List<Map<String, Object>> audio = streams("audio");
                Object v = p.get("stream");
                if (("next".equals(v) || "previous".equals(v)) && !audio.isEmpty()) audioStream = Math.floorMod(audioStream + ("next".equals(v) ? 1 : -1), audio.size());
                else if (v instanceof Number && ((Number) v).intValue() >= 0 && ((Number) v).intValue() < audio.size()) audioStream = ((Number) v).intValue();
                else throw Rpc.invalidParams();
                return "OK";
            }

            case "Playlist.GetPlaylists": {
                List<Object> out = new ArrayList<>();
                for (int i = 0; i < 3; i++) out.add(Json.obj("playlistid", i, "type", PLAYER_TYPES[i]));
                return out;
            }
            case "Playlist.GetItems": {
                List<Map<String, Object>> views = new ArrayList<>();
                for (Map<String, Object> e : playlists.get(playlist(p))) views.add(fresh(e));
                return KodiLibrary.page("items", views, p, "id", "type", "label");
            }
            case "Playlist.Add": {
                int pl = playlist(p);
                for (Map<String, Object> e : resolveAll(p.get("item"))) added(pl, playlists.get(pl).size(), e);
                return "OK";
            }
            case "Playlist.Insert": {
                int pl = playlist(p);
                int at = Rpc.integer(p, "position");
                if (at < 0 || at > playlists.get(pl).size()) throw Rpc.invalidParams();
                for (Map<String, Object> e : resolveAll(p.get("item"))) added(pl, at++, e);
                return "OK";
            }
            case "Playlist.Remove": {
                int pl = playlist(p);
                int at = Rpc.integer(p, "position");
                if (at < 0 || at >= playlists.get(pl).size()) throw Rpc.invalidParams();
                if (pl == playerId && at == position) throw Rpc.failed();
                playlists.get(pl).remove(at);
                if (pl == playerId && position > at) position--;
                notifier.send("Playlist.OnRemove", Json.obj("playlistid", pl, "position", at));
                return "OK";
            }
            case "Playlist.Clear": {
                int pl = playlist(p);
                playlists.get(pl).clear();
                if (pl == playerId) position = -1;
                notifier.send("Playlist.OnClear", Json.obj("playlistid", pl));
                return "OK";
            }
            case "Playlist.Swap": {
                int pl = playlist(p);
                int a = Rpc.integer(p, "position1"), b = Rpc.integer(p, "position2"), n = playlists.get(pl).size();
                if (a < 0 || b < 0 || a >= n || b >= n) throw Rpc.invalidParams();
                Collections.swap(playlists.get(pl), a, b);
                if (pl == playerId && (position == a || position == b)) position = position == a ? b : a;
                return "OK";
            }

            case "Application.GetProperties": {
                Map<String, Object> app = application();
                // language and sorttokens are fixed values here, while Kodi returns the ones set
                // in its settings.
                return only(Json.obj("volume", volume, "muted", muted, "name", app.containsKey("name") ? app.get("name") : "Kodi",
                        "version", app.get("version"), "language", "en_GB", "sorttokens", Arrays.asList("the", "a", "an")), p);
            }
            case "Application.SetVolume": {
                Object v = p.get("volume");
                if ("increment".equals(v)) volume += 2;
                else if ("decrement".equals(v)) volume -= 2;
                else if (v instanceof Number) volume = ((Number) v).intValue();
                else throw Rpc.invalidParams();
                volume = Math.max(0, Math.min(100, volume));
                volumeChanged();
                return volume;
            }
            case "Application.SetMute":
                if (p.get("mute") == null) throw Rpc.invalidParams();
                muted = Rpc.toggle(p, "mute", muted);
                volumeChanged();
                return muted;
            case "Application.Quit": return quit("System.OnQuit", Json.obj("exitcode", 0));

            case "System.GetProperties":
                // Every capability is always true in this stub, while Kodi reports what the
                // running system actually allows.
                return only(Json.obj("canshutdown", true, "cansuspend", true, "canhibernate", true, "canreboot", true), p);
            case "System.Shutdown": return quit("System.OnQuit", Json.obj("exitcode", 64));
            case "System.Reboot": return quit("System.OnRestart", null);
            case "System.Suspend": case "System.Hibernate": return quit("System.OnSleep", null);

            case "GUI.GetProperties":
                // The skin, the stereoscopic mode and the empty focused-control label are fixed
                // here, while Kodi reports the loaded skin and the control that has focus.
                return only(Json.obj("currentwindow", Json.obj("id", window, "label", windowLabel(window)), "currentcontrol", Json.obj("label", ""),
                        "skin", Json.obj("id", "skin.estuary", "name", "Estuary"), "fullscreen", window == FULLSCREEN_VIDEO,
                        "stereoscopicmode", Json.obj("label", "Disabled", "mode", "off")), p);
            case "GUI.ActivateWindow": {
                String name = Rpc.string(p, "window");
                for (Object[] w : WINDOWS) {
                    if (w[0].equals(name)) {
                        show((Integer) w[1]);
                        return "OK";
                    }
                }
                throw Rpc.invalidParams();
            }
            case "GUI.SetFullscreen": {
                if (p.get("fullscreen") == null) throw Rpc.invalidParams();
                boolean full = Rpc.toggle(p, "fullscreen", window == FULLSCREEN_VIDEO);
                if (full) show(FULLSCREEN_VIDEO);
                else if (window == FULLSCREEN_VIDEO) window = previousWindow;
                return full;
            }
            case "GUI.ShowNotification":
                // The title and message are only checked for presence and nothing is displayed,
                // while Kodi shows the notification on screen.
                Rpc.string(p, "title");
                Rpc.string(p, "message");
                return "OK";

            case "Input.Back":
                // Back here leaves fullscreen video for the previous window, and from any other
                // window it goes straight to home, while Kodi steps back through its window
                // history.
                window = window == FULLSCREEN_VIDEO ? previousWindow : HOME;
                return "OK";
            case "Input.Home":
                show(HOME);
                return "OK";
            // These keys change no state here, while Kodi moves focus, selects, or opens the menu,
            // info or OSD they name.
            case "Input.Up": case "Input.Down": case "Input.Left": case "Input.Right": case "Input.Select":
            case "Input.ContextMenu": case "Input.Info": case "Input.ShowOSD": case "Input.ShowCodec": case "Input.ShowPlayerProcessInfo":
                return "OK";
            case "Input.SendText":
                // The text is checked and then dropped, while Kodi types it into an open keyboard
                // dialog.
                Rpc.string(p, "text");
                return "OK";
            case "Input.ExecuteAction": return action(Rpc.string(p, "action"));

            case "PVR.Record": {
                Object ch = p.get("channel");
                Map<String, Object> channel;
                if (ch == null || "current".equals(ch)) {
                    if (item == null || !"channel".equals(item.get("type"))) throw Rpc.failed();
                    channel = library.find("channels", "channelid", item.get("id"));
                } else {
                    channel = library.find("channels", "channelid", ch);
                    if (channel == null) throw Rpc.invalidParams();
                }
                library.record(channel, Rpc.toggle(p, "record", Boolean.TRUE.equals(channel.get("isrecording"))));
                return "OK";
            }
            default: return KodiLibrary.UNKNOWN;
        }
    }

    // ---- playing

    private int active(Map<String, Object> p) {
        int pid = Rpc.integer(p, "playerid");
        if (pid < 0 || pid != playerId) throw Rpc.failed();
        return pid;
    }

    private static int playlist(Map<String, Object> p) {
        int pl = Rpc.integer(p, "playlistid");
        if (pl < 0 || pl > 2) throw Rpc.invalidParams();
        return pl;
    }

    private Object open(Map<String, Object> p) {
        Map<String, Object> spec = Json.map(p.get("item"));
        if (spec == null) throw Rpc.invalidParams();
        if (spec.get("playlistid") != null) {
            int pl = playlist(spec);
            int at = Rpc.integer(spec, "position", 0);
            if (at < 0 || at >= playlists.get(pl).size()) throw Rpc.invalidParams();
            play(pl, playlists.get(pl).get(at), at, 0);
            return "OK";
        }
        List<Map<String, Object>> entries = resolve(spec);
        Map<String, Object> first = entries.get(0);
        int pid = playerFor(first);
        if (entries.size() > 1 || spec.get("directory") != null || spec.get("albumid") != null || spec.get("artistid") != null || spec.get("genreid") != null) {
            // options.shuffled sets the player's shuffle; a shuffled list plays in a random order
            Map<String, Object> listOptions = Json.map(p.get("options"));
            if (listOptions != null && listOptions.get("shuffled") instanceof Boolean) {
                shuffled[pid] = (Boolean) listOptions.get("shuffled");
                if (shuffled[pid]) Collections.shuffle(entries);
                first = entries.get(0);
            }
            replace(pid, entries);
            play(pid, first, 0, 0);
            return "OK";
        }
        long start = 0;
        Map<String, Object> options = Json.map(p.get("options"));
        Map<String, Object> resume = Json.map(first.get("resume"));
        if (options != null && Boolean.TRUE.equals(options.get("resume")) && resume != null) start = Math.round(((Number) resume.get("position")).doubleValue() * 1000);
        Map<String, Object> now = Json.map(first.get("broadcastnow"));
        if ("channel".equals(first.get("type")) && now != null) start = ((Number) now.get("progress")).longValue() * 1000;
        play(pid, first, -1, start);
        return "OK";
    }

    private void play(int pid, Map<String, Object> entry, int at, long startMs) {
        if (playerId >= 0 && playerId != pid) stopped(false);
        playerId = pid;
        item = entry;
        position = at;
        speed = 1;
        totalMs = total(entry);
        setTime(startMs);
        audioStream = 0;
        subtitle = 0;
        subtitleOn = false;
        if (pid == 1) show(FULLSCREEN_VIDEO);
        notifier.send("Player.OnPlay", Json.obj("item", ref(entry), "player", Json.obj("playerid", pid, "speed", speed)));
    }

    private void stopped(boolean end) {
        notifier.send("Player.OnStop", Json.obj("item", ref(item), "end", end));
        if (window == FULLSCREEN_VIDEO) window = previousWindow;
        playerId = -1;
        item = null;
        position = -1;
        speed = 0;
    }

    private void changeSpeed(int s) {
        setTime(time());
        int old = speed;
        speed = s;
        String event = s == 0 ? "Player.OnPause" : old == 0 ? "Player.OnResume" : "Player.OnSpeedChanged";
        notifier.send(event, Json.obj("item", ref(item), "player", Json.obj("playerid", playerId, "speed", speed)));
    }

    private void changed(int pid, String property, Object value) {
        notifier.send("Player.OnPropertyChanged", Json.obj("player", Json.obj("playerid", pid), "property", Json.obj(property, value)));
    }

    private Object seek(Map<String, Object> p) {
        int pid = active(p);
        Object v = p.get("value");
        Map<String, Object> m = Json.map(v);
        long before = time(), t;
        if (v instanceof Number) t = Math.round(totalMs * ((Number) v).doubleValue() / 100);
        else if (v instanceof String) t = before + step((String) v);
        else if (m != null && m.get("percentage") instanceof Number) t = Math.round(totalMs * ((Number) m.get("percentage")).doubleValue() / 100);
        else if (m != null && m.get("step") != null) t = before + step(Json.str(m.get("step")));
        else if (m != null && Json.map(m.get("time")) != null) t = millis(Json.map(m.get("time")));
        else if (m != null && (m.containsKey("hours") || m.containsKey("minutes") || m.containsKey("milliseconds"))) t = millis(m);
        else if (m != null && m.get("seconds") instanceof Number) t = before + ((Number) m.get("seconds")).longValue() * 1000;
        else throw Rpc.invalidParams();
        setTime(t);
        notifier.send("Player.OnSeek", Json.obj("item", ref(item), "player", Json.obj("playerid", pid, "speed", speed,
                "time", timeObject(time()), "seekoffset", timeObject(time() - before))));
        return Json.obj("percentage", percentage(), "time", timeObject(time()), "totaltime", timeObject(totalMs));
    }

    private static long step(String step) {
        switch (step) {
            case "smallforward": return 30000;
            case "smallbackward": return -30000;
            case "bigforward": return 600000;
            case "bigbackward": return -600000;
            default: throw Rpc.invalidParams();
        }
    }

    private Object goTo(Map<String, Object> p) {
        int pid = active(p);
        List<Map<String, Object>> list = playlists.get(pid);
        Object to = p.get("to");
        int target;
        if ("next".equals(to)) target = position + 1;
        else if ("previous".equals(to)) target = position - 1;
        else if (to instanceof Number) target = ((Number) to).intValue();
        else throw Rpc.invalidParams();
        if (to instanceof Number && (target < 0 || target >= list.size())) throw Rpc.invalidParams();
        if (repeat[pid].equals("all") && !list.isEmpty()) target = Math.floorMod(target, list.size());
        if (target >= list.size()) stopped(true);
        else if (target < 0) setTime(0);
        else play(pid, list.get(target), target, 0);
        return "OK";
    }

    private Map<String, Object> properties(Map<String, Object> p) {
        boolean live = "channel".equals(item.get("type"));
        // canmove, canzoom and canrotate are always false here whatever plays, while Kodi's
        // picture player can zoom and rotate.
        Map<String, Object> all = Json.obj("type", PLAYER_TYPES[playerId], "partymode", partymode && playerId == 0, "speed", speed,
                "time", timeObject(time()), "percentage", percentage(), "totaltime", timeObject(totalMs), "playlistid", playerId,
                "position", position, "repeat", repeat[playerId], "shuffled", shuffled[playerId], "canseek", !live,
                "canchangespeed", !live, "canmove", false, "canzoom", false, "canrotate", false, "canshuffle", true, "canrepeat", true, "live", live);
        List<Object> audio = new ArrayList<>();
        for (Map<String, Object> s : streams("audio")) {
            audio.add(Json.obj("index", audio.size(), "name", Json.str(s.get("language")) + " " + Json.str(s.get("codec")).toUpperCase(),
                    "language", s.get("language"), "codec", s.get("codec"), "bitrate", s.containsKey("bitrate") ? s.get("bitrate") : 0, "channels", s.get("channels")));
        }
        all.put("audiostreams", audio);
        all.put("currentaudiostream", audio.isEmpty() ? Json.obj() : audio.get(audioStream));
        List<Object> subs = new ArrayList<>();
        for (Map<String, Object> s : streams("subtitle")) subs.add(Json.obj("index", subs.size(), "name", s.get("language"), "language", s.get("language")));
        all.put("subtitles", subs);
        all.put("subtitleenabled", subtitleOn);
        all.put("currentsubtitle", subs.isEmpty() ? Json.obj() : subs.get(subtitle));
        return only(all, p);
    }

    private List<Map<String, Object>> streams(String kind) {
        Map<String, Object> details = Json.map(fresh(item).get("streamdetails"));
        return details == null ? new ArrayList<Map<String, Object>>() : Json.maps(details.get(kind));
    }

    private long time() {
        long t = baseMs + (System.currentTimeMillis() - baseWall) * speed;
        return Math.max(0, totalMs > 0 ? Math.min(t, totalMs) : t);
    }

    private void setTime(long t) {
        baseMs = Math.max(0, totalMs > 0 ? Math.min(t, totalMs) : t);
        baseWall = System.currentTimeMillis();
    }

    private double percentage() {
        return totalMs > 0 ? 100.0 * time() / totalMs : 0.0;
    }

    private static Map<String, Object> timeObject(long ms) {
        return Json.obj("hours", ms / 3600000, "minutes", ms / 60000 % 60, "seconds", ms / 1000 % 60, "milliseconds", ms % 1000);
    }

    private static long millis(Map<String, Object> t) {
        long ms = 0;
        String[] keys = {"hours", "minutes", "seconds", "milliseconds"};
        long[] scale = {3600000, 60000, 1000, 1};
        for (int i = 0; i < 4; i++) if (t.get(keys[i]) instanceof Number) ms += ((Number) t.get(keys[i])).longValue() * scale[i];
        return ms;
    }

    // ---- items

    /** The items a Player.Open or Playlist.Add item names: a file, a directory, or a library id. */
    private List<Map<String, Object>> resolve(Map<String, Object> spec) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[][] ids = {{"movieid", "movie"}, {"episodeid", "episode"}, {"songid", "song"}, {"channelid", "channel"}, {"recordingid", "recording"}};
        if (spec.get("file") != null) {
            out.add(fileItem(Rpc.string(spec, "file")));
        } else if (spec.get("directory") != null) {
            String dir = Rpc.string(spec, "directory");
            if (!dir.endsWith("/")) dir += "/";
            for (String f : library.files()) {
                if (f.startsWith(dir) && (Boolean.TRUE.equals(spec.get("recursive")) || f.indexOf('/', dir.length()) < 0)) out.add(fileItem(f));
            }
        } else if (spec.get("albumid") != null || spec.get("artistid") != null || spec.get("genreid") != null) {
            String key = spec.get("albumid") != null ? "albumid" : spec.get("artistid") != null ? "artistid" : "genreid";
            for (Map<String, Object> s : library.songsOf(key, spec.get(key))) out.add(library.media("song", s.get("songid")));
        } else {
            for (String[] id : ids) {
                if (spec.get(id[0]) == null) continue;
                Map<String, Object> m = library.media(id[1], spec.get(id[0]));
                if (m == null) throw Rpc.invalidParams();
                out.add(m);
            }
        }
        if (out.isEmpty()) throw Rpc.invalidParams();
        return out;
    }

    private List<Map<String, Object>> resolveAll(Object items) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object spec : Json.list(items)) {
            if (Json.map(spec) == null) throw Rpc.invalidParams();
            out.addAll(resolve(Json.map(spec)));
        }
        if (out.isEmpty()) throw Rpc.invalidParams();
        return out;
    }

    private Map<String, Object> fileItem(String file) {
        Map<String, Object> m = library.mediaByFile(file);
        if (m != null) return m;
        String name = file.substring(file.lastIndexOf('/') + 1);
        return Json.obj("type", "unknown", "label", name, "title", name.replaceFirst("\\.[^.]*$", ""), "file", file);
    }

    /** The item as the library shows it now (its playcount may have changed since it was queued). */
    private Map<String, Object> fresh(Map<String, Object> entry) {
        Map<String, Object> m = entry.get("id") == null ? null : library.media(Json.str(entry.get("type")), entry.get("id"));
        if (m == null) return entry;
        Map<String, Object> now = Json.map(m.get("broadcastnow"));
        if ("channel".equals(m.get("type"))) m.put("title", now == null ? "" : now.get("title"));
        return m;
    }

    /** The item as notifications name it. */
    private static Map<String, Object> ref(Map<String, Object> entry) {
        if (entry.get("id") == null) return Json.obj("type", entry.get("type"), "title", entry.get("title"));
        Map<String, Object> ref = Json.obj("id", entry.get("id"), "type", entry.get("type"));
        if ("channel".equals(entry.get("type"))) ref.put("channeltype", entry.get("channeltype"));
        return ref;
    }

    private static int playerFor(Map<String, Object> entry) {
        Object type = entry.get("type");
        if ("song".equals(type)) return 0;
        if ("channel".equals(type)) return "radio".equals(entry.get("channeltype")) ? 0 : 1;
        if ("recording".equals(type)) return Json.str(entry.get("file")).contains("/radio/") ? 0 : 1;
        String mime = KodiLibrary.mime(Json.str(entry.get("file")));
        return mime.startsWith("audio/") ? 0 : mime.startsWith("image/") ? 2 : 1;
    }

    private static long total(Map<String, Object> entry) {
        Object seconds = "song".equals(entry.get("type")) ? entry.get("duration") : entry.get("runtime");
        Map<String, Object> now = Json.map(entry.get("broadcastnow"));
        if ("channel".equals(entry.get("type"))) seconds = now == null ? 0 : ((Number) now.get("runtime")).longValue() * 60;
        return seconds instanceof Number ? ((Number) seconds).longValue() * 1000 : 0;
    }

    private void replace(int pl, List<Map<String, Object>> entries) {
        if (!playlists.get(pl).isEmpty()) {
            playlists.get(pl).clear();
            notifier.send("Playlist.OnClear", Json.obj("playlistid", pl));
        }
        for (Map<String, Object> e : entries) added(pl, playlists.get(pl).size(), e);
    }

    private void added(int pl, int at, Map<String, Object> entry) {
        playlists.get(pl).add(at, entry);
        if (pl == playerId && position >= at) position++;
        notifier.send("Playlist.OnAdd", Json.obj("item", ref(entry), "playlistid", pl, "position", at));
    }

    // ---- application, GUI, input

    /** The properties asked for that this state has (params.properties is required, as in Kodi). */
    private static Map<String, Object> only(Map<String, Object> all, Map<String, Object> p) {
        if (!(p.get("properties") instanceof List)) throw Rpc.invalidParams();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Object k : Json.list(p.get("properties"))) {
            if (all.containsKey(Json.str(k))) out.put(Json.str(k), all.get(Json.str(k)));
        }
        return out;
    }

    private void volumeChanged() {
        notifier.send("Application.OnVolumeChanged", Json.obj("volume", volume, "muted", muted));
    }

    /**
     * Shutdown, reboot, suspend, hibernate and quit only stop playback and send the event here,
     * and the stub keeps answering afterwards, unlike Kodi, which really exits or sleeps.
     */
    private Object quit(String event, Map<String, Object> data) {
        if (playerId >= 0) stopped(false);
        notifier.send(event, data);
        return "OK";
    }

    private void show(int id) {
        if (id == window) return;
        previousWindow = window;
        window = id;
    }

    private static String windowLabel(int id) {
        for (Object[] w : WINDOWS) if (w[1].equals(id)) return (String) w[2];
        return "";
    }

    /** Input.ExecuteAction: the actions that change this state do so; the others only answer OK. */
    private Object action(String action) {
        switch (action) {
            case "mute":
                muted = !muted;
                volumeChanged();
                break;
            case "volumeup": case "volumedown":
                volume = Math.max(0, Math.min(100, volume + (action.equals("volumeup") ? 2 : -2)));
                volumeChanged();
                break;
            case "playpause": case "pause":
                if (playerId >= 0) changeSpeed(speed == 0 ? 1 : 0);
                break;
            case "stop":
                if (playerId >= 0) stopped(false);
                break;
            case "fullscreen":
                if (window == FULLSCREEN_VIDEO) window = previousWindow;
                else show(FULLSCREEN_VIDEO);
                break;
            default:
        }
        return "OK";
    }
}
