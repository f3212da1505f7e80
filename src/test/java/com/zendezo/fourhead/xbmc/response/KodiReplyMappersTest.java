package com.zendezo.fourhead.xbmc.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.logansquare.LoganSquare;
import com.zendezo.fourhead.xbmc.model.XbmcMusicAlbum;

import java.util.Arrays;

import org.junit.Test;

public class KodiReplyMappersTest {

    @Test
    public void albumsReplyParsesEveryItem() throws Exception {
        AudioLibraryGetAlbumsResponse reply = LoganSquare.parse("{\"id\":1,\"jsonrpc\":\"2.0\",\"result\":{\"limits\":{\"end\":2,\"start\":0,\"total\":2},"
                + "\"albums\":[{\"albumid\":7,\"title\":\"Blue\",\"displayartist\":\"Joni Mitchell\",\"year\":1971,\"genre\":[\"Folk\"],\"artistid\":[3],\"rating\":8.5},"
                + "{\"albumid\":9,\"label\":\"Kind of Blue\",\"title\":\"Kind of Blue\",\"year\":1959,\"artistid\":[4,5],\"thumbnail\":\"image://kob.jpg/\"}]}}",
                AudioLibraryGetAlbumsResponse.class);
        assertEquals(2, reply.albumsResult.albums.size());
        XbmcMusicAlbum blue = reply.albumsResult.albums.get(0);
        assertEquals(7, blue.id);
        assertEquals("Joni Mitchell", blue.displayArtist);
        assertEquals(Arrays.asList("Folk"), blue.genre);
        assertEquals(8.5, blue.rating, 0);
        XbmcMusicAlbum kind = reply.albumsResult.albums.get(1);
        assertEquals("Kind of Blue", kind.title);
        assertEquals(1959, kind.year);
        assertEquals(Arrays.asList(4, 5), kind.artist);
        assertEquals("image://kob.jpg/", kind.thumbnail);
    }

    @Test
    public void listAndObjectRules() throws Exception {
        assertNull(LoganSquare.parse("{\"result\":{\"albums\":null}}", AudioLibraryGetAlbumsResponse.class).albumsResult.albums);
        assertNull(LoganSquare.parse("{\"result\":{\"albums\":{\"albumid\":1}}}", AudioLibraryGetAlbumsResponse.class).albumsResult.albums);
        assertTrue(LoganSquare.parse("{\"result\":{\"albums\":[]}}", AudioLibraryGetAlbumsResponse.class).albumsResult.albums.isEmpty());
        assertNull(LoganSquare.parse("{\"result\":{\"seasons\":\"none\"}}", GetTvShowSeasonsResponse.class).result.seasons);
        assertNull(LoganSquare.parse("{\"result\":[1,2]}", GetTvShowSeasonsResponse.class).result);
    }
}
