package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class AnyWebSocketResponse$Player$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse.Player> {
    /**
     * One Time mapper serves both time and seekoffset.
     */
    private static final JsonMapper<Time> COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER = LoganSquare.mapperFor(Time.class);

    @Override
    public AnyWebSocketResponse.Player parse(g_2 jsonParser) throws f_2 {
        AnyWebSocketResponse.Player instance = new AnyWebSocketResponse.Player();
        if (jsonParser.d() == null) {
            jsonParser.t();
        }
        if (jsonParser.d() != j.START_OBJECT) {
            jsonParser.u();
            return null;
        }
        // Non-object input returns null, and keys are read until END_OBJECT.
        while (jsonParser.t() != j.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.t();
            parseField(instance, fieldName, jsonParser);
            jsonParser.u();
        }
        return instance;
    }

    @Override
    public void parseField(AnyWebSocketResponse.Player instance, String fieldName, g_2 jsonParser) throws f_2 {
        // The wire keys are all lowercase, such as "playerid" and "seekoffset", unlike the Java
        // field names.
        if ("playerid".equals(fieldName)) {
            // An explicit JSON null keeps playerId null instead of 0.
            instance.playerId = jsonParser.d() != j.VALUE_NULL ? Integer.valueOf(jsonParser.n()) : null;
        } else if ("seekoffset".equals(fieldName)) {
            instance.seekOffset = COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("speed".equals(fieldName)) {
            // The value is cast to float, so any extra precision is dropped.
            instance.speed = (float) jsonParser.l();
        } else if ("time".equals(fieldName)) {
            instance.time = COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.parse(jsonParser);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse.Player object, d_2 generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.k();
        }
        // playerId is unboxed only after the null check, to avoid a NullPointerException.
        if (object.playerId != null) {
            int playerId = object.playerId;
            generator.d("playerid");
            generator.h(playerId);
        }
        if (object.seekOffset != null) {
            generator.d("seekoffset");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.serialize(object.seekOffset, generator, true);
        }
        // speed is a primitive and is always written, as 0 when it was never received.
        generator.d("speed");
        generator.g(object.speed);
        if (object.time != null) {
            generator.d("time");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.serialize(object.time, generator, true);
        }
        if (writeStartAndEnd) {
            generator.c();
        }
    }
}
