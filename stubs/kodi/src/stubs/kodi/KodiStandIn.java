/*
 * Stand-in for the Kodi host, for tests and runs; not the app's code.
 * KodiStandIn: a small server on the loopback address that answers as Kodi's web server does, from the
 * library in library.json (KodiLibrary) and the player state (KodiPlayer):
 * - HTTP: JSON-RPC 2.0 on /jsonrpc (POST, one call or a batch; or GET /jsonrpc?request=<json>),
 *   /image/<encoded art path> (a small PNG for the art the library names), /vfs/<encoded file path>
 *   (the file's bytes, with Range); Basic auth when credentials are set (401 without them).
 * - websocket: Kodi's notifications (Player.OnPlay, Playlist.OnAdd, Application.OnVolumeChanged, ...)
 *   as the state changes, and answers to JSON-RPC calls sent on it.
 * Start: java -cp <classes, jackson-core, Java-WebSocket, slf4j-api> stubs.kodi.KodiStandIn <library.json> <httpPort> <wsPort> [user password]
 * (port 0 = any free port; it prints the ports it took), or in a test:
 * KodiStandIn kodi = KodiStandIn.start(new File("stubs/kodi/library.json"), 0, 0); ... kodi.httpPort(), kodi.wsPort() ... kodi.stop();
 * HTTP is served from a plain socket, not com.sun.net.httpserver: the app's connection test sends
 * /jsonrpc?request={"jsonrpc":...} unencoded, which com.sun.net.httpserver refuses (400) before any handler runs.
 */
package stubs.kodi;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class KodiStandIn {
    private final KodiLibrary library;
    private final KodiPlayer player;
    private final ServerSocket http;
    private final Notifications ws;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "kodi-stand-in-http");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** "user:password", or null: no authentication. */
    private volatile String credentials;

    private KodiStandIn(Map<String, Object> data, int httpPort, int wsPort) throws IOException {
        library = new KodiLibrary(data, this::notify);
        player = new KodiPlayer(library, this::notify);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = new ServerSocket(httpPort, 50, loopback);
        ws = new Notifications(new InetSocketAddress(loopback, wsPort));
        ws.setReuseAddr(true);
        ws.setDaemon(true);
        ws.start();
        try {
            if (!ws.started.await(10, TimeUnit.SECONDS) || ws.failure != null) throw new IOException("websocket port " + wsPort + ": " + ws.failure);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        Thread accept = new Thread(this::accept, "kodi-stand-in-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in with the library in data on the given ports (0 = any free port). */
    public static KodiStandIn start(File data, int httpPort, int wsPort) throws IOException {
        return new KodiStandIn(KodiLibrary.read(data), httpPort, wsPort);
    }

    public int httpPort() {
        return http.getLocalPort();
    }

    public int wsPort() {
        return ws.getPort();
    }

    /** Asks every HTTP request for Basic auth with these credentials; null: no authentication. */
    public void setCredentials(String user, String password) {
        credentials = user == null ? null : user + ":" + password;
    }

    /** The methods called so far, over HTTP and the websocket, oldest first. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Changes the library in place, as Kodi's own scans do, without a notification (library.json's fields). */
    public synchronized void changeLibrary(java.util.function.Consumer<Map<String, Object>> change) {
        change.accept(library.data);
    }

    public void stop() {
        try {
            http.close();
            synchronized (open) {
                for (Socket s : open) s.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        pool.shutdownNow();
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3 && args.length != 5) {
            System.err.println("usage: KodiStandIn <library.json> <httpPort> <wsPort> [user password]   (port 0 = any free port)");
            System.exit(2);
        }
        KodiStandIn kodi = start(new File(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        if (args.length == 5) kodi.setCredentials(args[3], args[4]);
        System.out.println("Kodi stand-in: http port " + kodi.httpPort() + ", websocket port " + kodi.wsPort());
        Thread.currentThread().join();
    }

    // ---- JSON-RPC

    /** The reply to a JSON-RPC text (one call or a batch); null when it held only notifications. */
    String rpc(String text) {
        Object request;
        try {
            request = Json.parse(text);
        } catch (IOException e) {
            return Json.write(error(null, -32700, "Parse error."));
        }
        if (request instanceof List) {
            if (((List<?>) request).isEmpty()) return Json.write(error(null, -32600, "Invalid request."));
            List<Object> replies = new ArrayList<>();
            for (Object r : (List<?>) request) {
                Object reply = answer(r);
                if (reply != null) replies.add(reply);
            }
            return replies.isEmpty() ? null : Json.write(replies);
        }
        Object reply = answer(request);
        return reply == null ? null : Json.write(reply);
    }

    private Map<String, Object> answer(Object request) {
        Map<String, Object> m = Json.map(request);
        if (m == null || !"2.0".equals(m.get("jsonrpc")) || !(m.get("method") instanceof String)) {
            return error(m == null ? null : m.get("id"), -32600, "Invalid request.");
        }
        Object id = m.get("id");
        boolean notification = !m.containsKey("id");
        String method = (String) m.get("method");
        Map<String, Object> params = m.get("params") == null ? new LinkedHashMap<String, Object>() : Json.map(m.get("params"));
        try {
            if (params == null) throw Rpc.invalidParams();
            Object result;
            synchronized (this) {
                calls.add(method);
                result = call(method, params);
            }
            return notification ? null : Json.obj("id", id, "jsonrpc", "2.0", "result", result);
        } catch (Rpc.Error e) {
            return notification ? null : error(id, e.code, e.getMessage());
        } catch (RuntimeException e) {
            // a param of the wrong shape
            return notification ? null : error(id, -32602, "Invalid params.");
        }
    }

    private Object call(String method, Map<String, Object> p) {
        if (method.equals("JSONRPC.Ping")) return "pong";
        if (method.equals("JSONRPC.Version")) return Json.obj("version", Json.obj("major", 12, "minor", 0, "patch", 0));
        Object result = library.call(method, p);
        if (result == KodiLibrary.UNKNOWN) result = player.call(method, p);
        if (result == KodiLibrary.UNKNOWN) throw Rpc.notFound();
        return result;
    }

    private static Map<String, Object> error(Object id, int code, String message) {
        return Json.obj("id", id, "jsonrpc", "2.0", "error", Json.obj("code", code, "message", message));
    }

    private void notify(String method, Map<String, Object> data) {
        ws.broadcast(Json.write(Json.obj("jsonrpc", "2.0", "method", method, "params", Json.obj("data", data, "sender", "xbmc"))));
    }

    private final class Notifications extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Notifications(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            String reply = rpc(message);
            if (reply != null && conn.isOpen()) conn.send(reply);
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            if (conn == null) {
                failure = e;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    // ---- HTTP

    private void accept() {
        while (!http.isClosed()) {
            try {
                Socket s = http.accept();
                open.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                // closed by stop, or a failed accept
            }
        }
    }

    /** One connection: requests one after another (keep-alive) until the client closes or asks to. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            for (String line = readLine(in); line != null; line = readLine(in)) {
                if (line.isEmpty()) continue;
                int first = line.indexOf(' '), last = line.lastIndexOf(' ');
                if (first < 0 || last <= first) return;
                String method = line.substring(0, first), target = line.substring(first + 1, last), version = line.substring(last + 1);
                Map<String, String> headers = new HashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
                Reply reply = handle(method, target, headers, body(in, headers));
                boolean close = "close".equalsIgnoreCase(headers.get("connection")) || version.equals("HTTP/1.0");
                StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
                head.append("Content-Type: ").append(reply.type).append("\r\nContent-Length: ").append(reply.body.length).append("\r\n");
                for (Map.Entry<String, String> h : reply.headers.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
                if (close) head.append("Connection: close\r\n");
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                if (!method.equals("HEAD")) out.write(reply.body);
                out.flush();
                if (close) return;
            }
        } catch (IOException | RuntimeException e) {
            // the client went away, or sent what isn't HTTP
        } finally {
            open.remove(socket);
        }
    }

    private Reply handle(String method, String target, Map<String, String> headers, byte[] body) {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
        if (credentials != null && !credentials.equals(basic(headers.get("authorization")))) {
            return new Reply(401, "text/plain", "Unauthorized").header("WWW-Authenticate", "Basic realm=\"Kodi\"");
        }
        if (path.equals("/jsonrpc")) {
            String text;
            if (method.equals("POST")) {
                text = new String(body, StandardCharsets.UTF_8);
            } else {
                int at = query.indexOf("request=");
                if (at < 0) return new Reply(200, "application/json", Json.write(Json.obj("description", "JSON-RPC API of the Kodi stand-in", "version", "12.0.0")));
                text = decode(query.substring(at + "request=".length()));
            }
            String reply = rpc(text);
            return new Reply(200, "application/json", reply == null ? "" : reply);
        }
        if (path.startsWith("/image/")) {
            synchronized (this) {
                Set<String> art = library.art();
                String raw = path.substring("/image/".length()), key = art.contains(raw) ? raw : decode(raw);
                if (art.contains(key)) return new Reply(200, "image/png", KodiLibrary.png(key));
            }
        }
        if (path.startsWith("/vfs/")) {
            String file = decode(path.substring("/vfs/".length()));
            boolean known;
            synchronized (this) {
                known = library.files().contains(file);
            }
            if (known) return file(file, headers.get("range"));
        }
        return new Reply(404, "text/plain", "Not found");
    }

    /** A /vfs/ file, whole or the Range asked for (bytes=from-[to]). */
    private static Reply file(String file, String range) {
        byte[] bytes = KodiLibrary.content(file);
        String type = KodiLibrary.mime(file);
        if (range == null || !range.startsWith("bytes=")) return new Reply(200, type, bytes).header("Accept-Ranges", "bytes");
        String[] r = range.substring("bytes=".length()).split("-", 2);
        int from, to = bytes.length - 1;
        if (r[0].trim().isEmpty()) {
            from = Math.max(0, bytes.length - Integer.parseInt(r[1].trim()));
        } else {
            from = Integer.parseInt(r[0].trim());
            if (r.length > 1 && !r[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(r[1].trim()));
        }
        if (from > to) return new Reply(416, "text/plain", "").header("Content-Range", "bytes */" + bytes.length);
        return new Reply(206, type, Arrays.copyOfRange(bytes, from, to + 1)).header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
    }

    /** "user:password" from an Authorization: Basic header, or null. */
    private static String basic(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        try {
            return new String(Base64.getMimeDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return b.length() == 0 ? null : b.toString();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataInputStream data = new DataInputStream(in);
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String size = readLine(in);
                if (size == null) throw new EOFException();
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) break;
                byte[] chunk = new byte[n];
                data.readFully(chunk);
                b.write(chunk);
                readLine(in);
            }
            for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                // trailers
            }
        } else if (headers.containsKey("content-length")) {
            byte[] all = new byte[Integer.parseInt(headers.get("content-length"))];
            data.readFully(all);
            b.write(all);
        }
        return b.toByteArray();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 401: return "Unauthorized";
            case 416: return "Range Not Satisfiable";
            default: return "Not Found";
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
