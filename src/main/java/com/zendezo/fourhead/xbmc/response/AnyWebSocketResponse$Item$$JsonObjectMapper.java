package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class AnyWebSocketResponse$Item$$JsonObjectMapper extends JsonMapper<AnyWebSocketResponse.Item> {

    @Override
    public AnyWebSocketResponse.Item parse(g_2 jsonParser) throws f_2 {
        AnyWebSocketResponse.Item instance = new AnyWebSocketResponse.Item();
        if (jsonParser.d() == null) {
            jsonParser.t();
        }
        // Non-object input returns null. Otherwise keys are read until END_OBJECT.
        if (jsonParser.d() != j.START_OBJECT) {
            jsonParser.u();
            return null;
        }
        while (jsonParser.t() != j.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.t();
            parseField(instance, fieldName, jsonParser);
            jsonParser.u();
        }
        return instance;
    }

    @Override
    public void parseField(AnyWebSocketResponse.Item instance, String fieldName, g_2 jsonParser) throws f_2 {
        // The key "id" fills itemId, which stays 0 when absent.
        if ("id".equals(fieldName)) {
            instance.itemId = jsonParser.n();
        } else if ("type".equals(fieldName)) {
            instance.type = jsonParser.r(null);
        }
    }

    @Override
    public void serialize(AnyWebSocketResponse.Item object, d_2 generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.k();
        }
        // itemId is always written, even when it is 0. type is written only when non-null.
        generator.d("id");
        generator.h(object.itemId);
        if (object.type != null) {
            generator.d("type");
            generator.l(object.type);
        }
        if (writeStartAndEnd) {
            generator.c();
        }
    }
}
