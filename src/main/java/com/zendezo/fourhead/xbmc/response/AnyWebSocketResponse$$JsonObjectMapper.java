package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class AnyWebSocketResponse$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse> {
    /**
     * The Params mapper is fetched once and shared by all parses and serializations.
     */
    private static final JsonMapper<AnyWebSocketResponse.Params> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PARAMS__JSONOBJECTMAPPER = LoganSquare.mapperFor(AnyWebSocketResponse.Params.class);

    @Override
    public AnyWebSocketResponse parse(g_2 jsonParser) throws f_2 {
        AnyWebSocketResponse instance = new AnyWebSocketResponse();
        if (jsonParser.d() == null) {
            jsonParser.t();
        }
        if (jsonParser.d() != j.START_OBJECT) {
            jsonParser.u();
            return null;
        }
        // Parsing stops at END_OBJECT. Unknown keys are ignored, and a non-object input returns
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
    public void parseField(AnyWebSocketResponse instance, String fieldName, g_2 jsonParser) throws f_2 {
        if ("id".equals(fieldName)) {
            // requestId is a primitive int, so an absent "id" leaves 0.
            instance.requestId = jsonParser.n();
        } else if ("method".equals(fieldName)) {
            instance.method = jsonParser.r(null);
        } else if ("params".equals(fieldName)) {
            // A "params" value that is not an object leaves params null.
            instance.params = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PARAMS__JSONOBJECTMAPPER.parse(jsonParser);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse object, d_2 generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.k();
        }
        // "id" is always written, even as 0 when it was never received. method and params are
        // written only when non-null.
        generator.d("id");
        generator.h(object.requestId);
        if (object.method != null) {
            generator.d("method");
            generator.l(object.method);
        }
        if (object.params != null) {
            generator.d("params");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ANYWEBSOCKETRESPONSE_PARAMS__JSONOBJECTMAPPER.serialize(object.params, generator, true);
        }
        if (writeStartAndEnd) {
            generator.c();
        }
    }
}
