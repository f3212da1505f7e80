package com.zendezo.fourhead.xbmc.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.logansquare.LoganSquare;

import org.junit.Test;

public class KodiReplyMappersTest {

    @Test
    public void seasonsReplyParsesEveryItem() throws Exception {
        GetTvShowSeasonsResponse reply = LoganSquare.parse("{\"id\":1,\"jsonrpc\":\"2.0\",\"result\":{\"limits\":{\"end\":2,\"start\":0,\"total\":2},"
                + "\"seasons\":[{\"seasonid\":11,\"season\":1,\"label\":\"Season 1\",\"episode\":10,\"watchedepisodes\":4},"
                + "{\"seasonid\":12,\"season\":2,\"label\":\"Season 2\",\"episode\":8,\"playcount\":1}]}}", GetTvShowSeasonsResponse.class);
        assertEquals(2, reply.result.seasons.size());
        assertEquals(11, reply.result.seasons.get(0).seasonId);
        assertEquals("Season 1", reply.result.seasons.get(0).label);
        assertEquals(10, reply.result.seasons.get(0).episode);
        assertEquals(2, reply.result.seasons.get(1).season);
        assertEquals(8, reply.result.seasons.get(1).episode);
    }

    @Test
    public void listRules() throws Exception {
        assertNull(LoganSquare.parse("{\"result\":{\"seasons\":null}}", GetTvShowSeasonsResponse.class).result.seasons);
        assertNull(LoganSquare.parse("{\"result\":{\"seasons\":{\"season\":1}}}", GetTvShowSeasonsResponse.class).result.seasons);
        assertTrue(LoganSquare.parse("{\"result\":{\"seasons\":[]}}", GetTvShowSeasonsResponse.class).result.seasons.isEmpty());
        assertNull(LoganSquare.parse("{\"result\":[1,2]}", GetTvShowSeasonsResponse.class).result);
    }
}
