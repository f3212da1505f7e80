/*
 * Maps AbstractXbmcResponse.Limits, three int counters "start", "end" and "total", to and from a
 * JSON object. parse makes sure it has an object, then hands each key to parseField and skips
 * unread nested values. serialize writes all three counters every time, because primitives offer
 * no null to test.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AbstractXbmcResponse$Limits$$JsonObjectMapper extends JsonMapper<AbstractXbmcResponse.Limits> {

    @Override
    public AbstractXbmcResponse.Limits parse(JsonParser jsonParser) throws IOException {
        AbstractXbmcResponse.Limits instance = new AbstractXbmcResponse.Limits();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            // A non-object value, JSON null included, returns null instead of a Limits holding
            // zeros.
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
    public void parseField(AbstractXbmcResponse.Limits instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("end".equals(fieldName)) {
            // A primitive int cannot hold null: a missing key leaves 0, and JSON null or a
            // non-numeric string also gives 0, so 0 cannot be told apart from absent.
            instance.end = jsonParser.getValueAsInt();
        } else if ("start".equals(fieldName)) {
            instance.start = jsonParser.getValueAsInt();
        } else if ("total".equals(fieldName)) {
            instance.total = jsonParser.getValueAsInt();
        }
    }

    @Override
    public void serialize(AbstractXbmcResponse.Limits object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.writeStartObject();
        }
        // With writeStartAndEnd true, a new Limits serializes as {"end":0,"start":0,"total":0}.
        generator.writeFieldName("end");
        generator.writeNumber(object.end);
        generator.writeFieldName("start");
        generator.writeNumber(object.start);
        generator.writeFieldName("total");
        generator.writeNumber(object.total);
        if (writeStartAndEnd) {
            generator.writeEndObject();
        }
    }
}
