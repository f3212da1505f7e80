/*
 * Maps AbstractXbmcResponse.Error to and from a JSON object with the keys "code" and "message".
 * parse walks the object key by key through parseField and returns null for any non-object value.
 * serialize writes each field only when it is non-null, and adds the surrounding braces only when
 * asked to.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AbstractXbmcResponse$Error$$JsonObjectMapper extends JsonMapper<AbstractXbmcResponse.Error> {

    @Override
    public AbstractXbmcResponse.Error parse(JsonParser jsonParser) throws IOException {
        AbstractXbmcResponse.Error instance = new AbstractXbmcResponse.Error();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // A non-object value such as JSON null or a bare string makes the whole error null
            // rather than an empty Error.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Consumes any object or array under a key parseField ignores, so the loop resumes at
            // the next key.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(AbstractXbmcResponse.Error instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("code".equals(fieldName)) {
            // JSON null keeps code null; other values are coerced: "12" gives 12, 3.7 gives 3, and
            // a non-numeric string gives 0.
            instance.code = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
        } else if ("message".equals(fieldName)) {
            instance.message = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(AbstractXbmcResponse.Error object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        // False lets an enclosing writer embed these fields in an object it has already opened.
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }
        if (object.code != null) {
            // Unboxed so the generator gets a plain int and writes a JSON integer.
            int code = object.code;
            generator.writeFieldName("code");
            generator.writeNumber(code);
        }
        if (object.message != null) {
            generator.writeFieldName("message");
            generator.writeString(object.message);
        }
        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
