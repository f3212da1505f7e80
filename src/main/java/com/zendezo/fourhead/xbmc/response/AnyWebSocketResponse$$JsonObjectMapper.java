/*
 * Reads and writes AnyWebSocketResponse as a JSON object with "id", "method" and "params". parse
 * checks that the value is an object, then routes each key through parseField. The "params" value
 * goes to the shared Params mapper, which descends in turn into Data, Item and Player. serialize
 * mirrors this: it always writes "id" and writes the other two only when they are set.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AnyWebSocketResponse$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse> {
    /**
     * Looked up once at class load; the same instance parses and writes every params value.
     */
    private static final JsonMapper<AnyWebSocketResponse.Params> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PARAMS__JSONOBJECTMAPPER = LoganSquare.mapperFor(AnyWebSocketResponse.Params.class);

    @Override
    public AnyWebSocketResponse parse(JsonParser jsonParser) throws IOException {
        AnyWebSocketResponse instance = new AnyWebSocketResponse();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            // A top-level value that is not an object, such as null or an array, yields null and
            // no response object.
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips the contents of unknown object or array values so the next nextToken lands on
            // a key or the closing brace.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(AnyWebSocketResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("id".equals(fieldName)) {
            // Read as an int, unlike the text id in AbstractXbmcResponse: 7 or "7" give 7, while
            // null, a non-numeric string or a missing key leave 0.
            instance.requestId = jsonParser.getValueAsInt();
        } else if ("method".equals(fieldName)) {
            instance.method = jsonParser.getValueAsString(null);
        } else if ("params".equals(fieldName)) {
            instance.params = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PARAMS__JSONOBJECTMAPPER.parse(jsonParser);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }
        // requestId is primitive, so "id":0 is written even when the parsed JSON had no id.
        generator.writeFieldName("id");
        generator.writeNumber(object.requestId);
        if (object.method != null) {
            generator.writeFieldName("method");
            generator.writeString(object.method);
        }
        if (object.params != null) {
            generator.writeFieldName("params");
            // True makes the Params mapper write its own braces, producing "params":{...}.
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PARAMS__JSONOBJECTMAPPER.serialize(object.params, generator, true);
        }
        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
