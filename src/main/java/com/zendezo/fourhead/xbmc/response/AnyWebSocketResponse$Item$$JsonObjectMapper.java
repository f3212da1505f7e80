/*
 * Maps AnyWebSocketResponse.Item, an int "id" and a text "type", to and from a JSON object. parse
 * checks for an opening brace, then sends each key to parseField and skips unread nested values.
 * serialize always writes id and writes type only when it is non-null.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AnyWebSocketResponse$Item$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse.Item> {

    @Override
    public AnyWebSocketResponse.Item parse(JsonParser jsonParser) throws IOException {
        AnyWebSocketResponse.Item instance = new AnyWebSocketResponse.Item();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Anything but an object, JSON null included, gives a null Item rather than one with
            // default values.
            jsonParser.skipChildren();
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
    public void parseField(AnyWebSocketResponse.Item instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("id".equals(fieldName)) {
            // Coerced to an int: 42 and "42" give 42, 4.9 gives 4, and JSON null, a missing key or
            // an object give 0.
            instance.itemId = jsonParser.getValueAsInt();
        } else if ("type".equals(fieldName)) {
            // An object or array under "type" reads as null here, and skipChildren in parse then
            // moves past it.
            instance.type = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse.Item object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }
        // Written even when no id was ever read, so a new Item serializes as {"id":0}.
        generator.writeFieldName("id");
        generator.writeNumber(object.itemId);
        if (object.type != null) {
            generator.writeFieldName("type");
            generator.writeString(object.type);
        }
        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
