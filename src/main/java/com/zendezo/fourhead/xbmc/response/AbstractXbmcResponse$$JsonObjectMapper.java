/*
 * Converts between AbstractXbmcResponse and a JSON object with the keys "error" and "id". parse
 * puts the parser on the opening brace, then walks each key. It hands the value to parseField and
 * skips whatever that call left unread; the nested error object goes to the shared Error mapper.
 * serialize writes only non-null fields, so a response with neither field becomes an empty object.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AbstractXbmcResponse$$JsonObjectMapper extends JsonMapper<AbstractXbmcResponse> {
    /**
     * Resolved once when this class loads and shared by every parse and serialize call.
     */
    private static final JsonMapper<AbstractXbmcResponse.Error> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ABSTRACTXBMCRESPONSE_ERROR__JSONOBJECTMAPPER = LoganSquare.mapperFor(AbstractXbmcResponse.Error.class);

    @Override
    public AbstractXbmcResponse parse(JsonParser jsonParser) throws IOException {
        AbstractXbmcResponse instance = new AbstractXbmcResponse();
        // A newly created parser has no current token, so one step moves it onto the first token
        // of the input.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Any value that is not an object yields null, for example JSON null or an array;
            // skipChildren moves past an array so the caller's stream stays in step.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Unknown keys with object or array values are skipped here; after a nested mapper has
            // read its object, the parser already sits on END_OBJECT and this does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(AbstractXbmcResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("error".equals(fieldName)) {
            instance.error = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ABSTRACTXBMCRESPONSE_ERROR__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("id".equals(fieldName)) {
            // The id is kept as text: a number 5 becomes "5", while JSON null or an object gives
            // null.
            instance.responseId = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(AbstractXbmcResponse object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        // When false, the caller has already opened the enclosing object and these fields go into
        // it.
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }
        if (object.error != null) {
            generator.writeFieldName("error");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ABSTRACTXBMCRESPONSE_ERROR__JSONOBJECTMAPPER.serialize(object.error, generator, true);
        }
        if (object.responseId != null) {
            generator.writeFieldName("id");
            generator.writeString(object.responseId);
        }
        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
