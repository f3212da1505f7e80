package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class AnyWebSocketResponse$Data$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse.Data> {
    /**
     * Both nested mappers are looked up once when the class loads and reused.
     */
    private static final JsonMapper<AnyWebSocketResponse.Player> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PLAYER__JSONOBJECTMAPPER = LoganSquare.mapperFor(AnyWebSocketResponse.Player.class);
    private static final JsonMapper<AnyWebSocketResponse.Item> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_ITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(AnyWebSocketResponse.Item.class);

    @Override
    public AnyWebSocketResponse.Data parse(g_2 jsonParser) throws f_2 {
        AnyWebSocketResponse.Data instance = new AnyWebSocketResponse.Data();
        if (jsonParser.d() == null) {
            jsonParser.t();
        }
        if (jsonParser.d() != j.START_OBJECT) {
            jsonParser.u();
            return null;
        }
        // The loop ends at END_OBJECT. Keys without a branch are ignored, and a non-object input
        // returns null.
        while (jsonParser.t() != j.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.t();
            parseField(instance, fieldName, jsonParser);
            jsonParser.u();
        }
        return instance;
    }

    @Override
    public void parseField(AnyWebSocketResponse.Data instance, String fieldName, g_2 jsonParser) throws f_2 {
        // The key "id" fills dataId. As an int, it stays 0 when the key is absent.
        if ("id".equals(fieldName)) {
            instance.dataId = jsonParser.n();
        } else if ("item".equals(fieldName)) {
            // item and player come from nested mappers and become null when their values are not
            // objects.
            instance.item = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_ITEM__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("player".equals(fieldName)) {
            instance.player = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PLAYER__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("type".equals(fieldName)) {
            // The JSON key is "type", which maps to dataType.
            instance.dataType = jsonParser.r(null);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse.Data object, d_2 generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.k();
        }
        // dataId is always written, while item, player and type are skipped when null.
        generator.d("id");
        generator.h(object.dataId);
        if (object.item != null) {
            generator.d("item");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_ITEM__JSONOBJECTMAPPER.serialize(object.item, generator, true);
        }
        if (object.player != null) {
            generator.d("player");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PLAYER__JSONOBJECTMAPPER.serialize(object.player, generator, true);
        }
        if (object.dataType != null) {
            generator.d("type");
            generator.l(object.dataType);
        }
        if (writeStartAndEnd) {
            generator.c();
        }
    }
}
