/*
 * Maps AnyWebSocketResponse.Player to and from a JSON object with "playerid", "speed", "time" and
 * "seekoffset". One Time mapper handles both time values in each direction. parse checks for an
 * object and routes each key through parseField, skipping unread nested values. serialize writes
 * speed every time, because it is a primitive, and writes the other three only when they are
 * non-null.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AnyWebSocketResponse$Player$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse.Player> {
    /**
     * One mapper instance, resolved at class load, serves both "time" and "seekoffset".
     */
    private static final JsonMapper<Time> COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER = LoganSquare.mapperFor(Time.class);

    @Override
    public AnyWebSocketResponse.Player parse(JsonParser jsonParser) throws IOException {
        AnyWebSocketResponse.Player instance = new AnyWebSocketResponse.Player();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            // JSON null or a non-object under "player" gives null, so the enclosing Data keeps
            // player null.
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(AnyWebSocketResponse.Player instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("playerid".equals(fieldName)) {
            // JSON null leaves playerId null so it differs from a real player 0; other values are
            // coerced, so "1" gives 1 and a non-numeric string gives 0.
            instance.playerId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
        } else if ("seekoffset".equals(fieldName)) {
            // The Time mapper is handed the parser positioned on the value, so it consumes the
            // whole nested object itself.
            instance.seekOffset = COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("speed".equals(fieldName)) {
            // Read as a double and narrowed to float: 1 gives 1.0f, "2" gives 2.0f, and null or a
            // missing key gives 0.0f; values beyond float precision are rounded.
            instance.speed = (float) jsonParser.getValueAsDouble();
        } else if ("time".equals(fieldName)) {
            instance.time = COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.parse(jsonParser);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse.Player object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }
        if (object.playerId != null) {
            // Unboxed before writing so the value goes out as a plain integer.
            int playerId = object.playerId;
            generator.writeFieldName("playerid");
            generator.writeNumber(playerId);
        }
        if (object.seekOffset != null) {
            generator.writeFieldName("seekoffset");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.serialize(object.seekOffset, generator, true);
        }
        // Always present in the output, so a Player with no speed read serializes "speed":0.0.
        generator.writeFieldName("speed");
        generator.writeNumber(object.speed);
        if (object.time != null) {
            generator.writeFieldName("time");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_TIME__JSONOBJECTMAPPER.serialize(object.time, generator, true);
        }
        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
