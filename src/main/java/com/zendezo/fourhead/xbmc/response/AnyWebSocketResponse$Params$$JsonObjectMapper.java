package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class AnyWebSocketResponse$Params$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse.Params> {
    /**
     * The Data mapper is looked up once and shared for every "data" value.
     */
    private static final JsonMapper<AnyWebSocketResponse.Data> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_DATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(AnyWebSocketResponse.Data.class);

    @Override
    public AnyWebSocketResponse.Params parse(g_2 jsonParser) throws f_2 {
        AnyWebSocketResponse.Params instance = new AnyWebSocketResponse.Params();
        if (jsonParser.d() == null) {
            jsonParser.t();
        }
        if (jsonParser.d() != j.START_OBJECT) {
            jsonParser.u();
            return null;
        }
        // Keys are read until END_OBJECT. Unknown keys are ignored, and a non-object input returns
        // null.
        while (jsonParser.t() != j.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.t();
            parseField(instance, fieldName, jsonParser);
            jsonParser.u();
        }
        return instance;
    }

    @Override
    public void parseField(AnyWebSocketResponse.Params instance, String fieldName, g_2 jsonParser) throws f_2 {
        if ("data".equals(fieldName)) {
            // A "data" value that is not an object leaves data null.
            instance.data = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_DATA__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("sender".equals(fieldName)) {
            // sender is kept as a plain string with no further checks.
            instance.sender = jsonParser.r(null);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse.Params object, d_2 generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.k();
        }
        // Both fields are optional on output, so an empty Params is written as an object with no
        // keys.
        if (object.data != null) {
            generator.d("data");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_DATA__JSONOBJECTMAPPER.serialize(object.data, generator, true);
        }
        if (object.sender != null) {
            generator.d("sender");
            generator.l(object.sender);
        }
        if (writeStartAndEnd) {
            generator.c();
        }
    }
}
