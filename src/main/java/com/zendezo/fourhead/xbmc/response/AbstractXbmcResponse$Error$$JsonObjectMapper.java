package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class AbstractXbmcResponse$Error$$JsonObjectMapper extends JsonMapper<AbstractXbmcResponse.Error> {

    @Override
    public AbstractXbmcResponse.Error parse(g_2 jsonParser) throws f_2 {
        AbstractXbmcResponse.Error instance = new AbstractXbmcResponse.Error();
        if (jsonParser.d() == null) {
            jsonParser.t();
        }
        // A non-object value returns null, so an "error" key holding something other than an
        // object leaves error null.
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
    public void parseField(AbstractXbmcResponse.Error instance, String fieldName, g_2 jsonParser) throws f_2 {
        if ("code".equals(fieldName)) {
            // An explicit JSON null keeps code null instead of 0, so an absent code and a null
            // code read the same.
            instance.code = jsonParser.d() != j.VALUE_NULL ? Integer.valueOf(jsonParser.n()) : null;
        } else if ("message".equals(fieldName)) {
            instance.message = jsonParser.r(null);
        }
    }

    @Override
    public void serialize(AbstractXbmcResponse.Error object, d_2 generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.k();
        }
        // code is unboxed only after the null check, because unboxing a null Integer would throw
        // NullPointerException.
        if (object.code != null) {
            int code = object.code;
            generator.d("code");
            generator.h(code);
        }
        if (object.message != null) {
            generator.d("message");
            generator.l(object.message);
        }
        if (writeStartAndEnd) {
            generator.c();
        }
    }
}
