/*
 * Maps AnyWebSocketResponse.Params to and from a JSON object with a nested "data" object and a
 * text "sender". parse requires an opening brace, then passes each key to parseField, which
 * delegates "data" to the shared Data mapper. serialize writes each field only when it is
 * non-null. Nesting is handled entirely by delegation: this mapper never reads or writes the keys
 * inside data.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AnyWebSocketResponse$Params$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse.Params> {
    /**
     * Obtained from LoganSquare once when this class initializes and reused for every data value.
     */
    private static final JsonMapper<AnyWebSocketResponse.Data> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_DATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(AnyWebSocketResponse.Data.class);

    @Override
    public AnyWebSocketResponse.Params parse(JsonParser jsonParser) throws IOException {
        AnyWebSocketResponse.Params instance = new AnyWebSocketResponse.Params();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            // A non-object params value, such as null, returns null; the caller's params field
            // then stays null.
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // After the Data mapper has consumed its object the current token is END_OBJECT, so
            // this only acts on unknown object or array values.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(AnyWebSocketResponse.Params instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("data".equals(fieldName)) {
            // The Data mapper reads up to and including the closing brace of the nested object,
            // which the loop in parse relies on.
            instance.data = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_DATA__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("sender".equals(fieldName)) {
            // Numbers and booleans come back as their text; JSON null or an object gives null.
            instance.sender = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse.Params object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }
        // An absent data is left out entirely rather than written as "data":null.
        if (object.data != null) {
            generator.writeFieldName("data");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_DATA__JSONOBJECTMAPPER.serialize(object.data, generator, true);
        }
        if (object.sender != null) {
            generator.writeFieldName("sender");
            generator.writeString(object.sender);
        }
        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
