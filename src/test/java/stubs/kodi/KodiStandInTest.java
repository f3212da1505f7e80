/*
 * Test of the stand-in for the Kodi host (stubs/kodi): a few JSON-RPC calls over HTTP, and a
 * notification on the websocket.
 */
package stubs.kodi;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class KodiStandInTest {
    private KodiStandIn kodi;

    @Before
    public void start() throws IOException {
        kodi = KodiStandIn.start(new File("stubs/kodi/library.json"), 0, 0);
    }

    @After
    public void stop() {
        kodi.stop();
    }

    private Map<String, Object> rpc(String method, String params) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + kodi.httpPort() + "/jsonrpc").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method + "\",\"params\":" + params + "}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return Json.map(Json.parse(s.useDelimiter("\\A").next()));
        }
    }

    @Test
    public void answersFromItsStateAndNotifies() throws Exception {
        Map<String, Object> movies = Json.map(rpc("VideoLibrary.GetMovies",
                "{\"properties\":[\"title\",\"year\"],\"limits\":{\"start\":1,\"end\":3},\"sort\":{\"method\":\"title\"}}").get("result"));
        List<Map<String, Object>> list = Json.maps(movies.get("movies"));
        assertEquals(2, list.size());
        assertEquals("Elephants Dream", list.get(0).get("title"));
        assertEquals(2L, list.get(0).get("movieid"));
        assertEquals(2006L, list.get(0).get("year"));
        assertEquals(Json.obj("start", 1L, "end", 3L, "total", 4L), movies.get("limits"));

        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        WebSocketClient ws = new WebSocketClient(new URI("ws://localhost:" + kodi.wsPort() + "/jsonrpc")) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { messages.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(ws.connectBlocking(5, TimeUnit.SECONDS));
        try {
            assertEquals("OK", rpc("Player.Open", "{\"item\":{\"movieid\":3}}").get("result"));
            List<Map<String, Object>> players = Json.maps(rpc("Player.GetActivePlayers", "{}").get("result"));
            assertEquals(Json.obj("playerid", 1L, "type", "video", "playertype", "internal"), players.get(0));
            Map<String, Object> item = Json.map(Json.map(rpc("Player.GetItem", "{\"playerid\":1,\"properties\":[\"title\"]}").get("result")).get("item"));
            assertEquals(3L, item.get("id"));
            assertEquals("movie", item.get("type"));
            assertEquals("Sintel", item.get("title"));

            Map<String, Object> onPlay = null;
            while (onPlay == null) {
                String m = messages.poll(5, TimeUnit.SECONDS);
                if (m == null) break;
                Map<String, Object> n = Json.map(Json.parse(m));
                if ("Player.OnPlay".equals(n.get("method"))) onPlay = Json.map(n.get("params"));
            }
            assertNotNull(onPlay);
            assertEquals("xbmc", onPlay.get("sender"));
            Map<String, Object> data = Json.map(onPlay.get("data"));
            assertEquals(Json.obj("id", 3L, "type", "movie"), data.get("item"));
            assertEquals(Json.obj("playerid", 1L, "speed", 1L), data.get("player"));
        } finally {
            ws.closeBlocking();
        }

        assertEquals(30L, rpc("Application.SetVolume", "{\"volume\":30}").get("result"));
        assertEquals(32L, rpc("Application.SetVolume", "{\"volume\":\"increment\"}").get("result"));
        assertEquals(-32601L, Json.map(rpc("Application.Nothing", "{}").get("error")).get("code"));
    }
}
