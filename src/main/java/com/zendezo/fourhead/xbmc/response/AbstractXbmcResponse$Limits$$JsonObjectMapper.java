package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class AbstractXbmcResponse$Limits$$JsonObjectMapper extends JsonMapper<AbstractXbmcResponse.Limits> {

    @Override
    public AbstractXbmcResponse.Limits parse(g_2 jsonParser) throws f_2 {
        AbstractXbmcResponse.Limits instance = new AbstractXbmcResponse.Limits();
        if (jsonParser.d() == null) {
            jsonParser.t();
        }
        // Non-object input gives null, and none of the three values is read.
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
    public void parseField(AbstractXbmcResponse.Limits instance, String fieldName, g_2 jsonParser) throws f_2 {
        if ("end".equals(fieldName)) {
            // These are primitive ints, so an absent key leaves 0, which cannot be told apart from
            // a sent 0.
            instance.end = jsonParser.n();
        } else if ("start".equals(fieldName)) {
            instance.start = jsonParser.n();
        } else if ("total".equals(fieldName)) {
            instance.total = jsonParser.n();
        }
    }

    @Override
    public void serialize(AbstractXbmcResponse.Limits object, d_2 generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.k();
        }
        // All three keys are written every time, so an empty Limits serializes as end, start and
        // total all 0.
        generator.d("end");
        generator.h(object.end);
        generator.d("start");
        generator.h(object.start);
        generator.d("total");
        generator.h(object.total);
        if (writeStartAndEnd) {
            generator.c();
        }
    }
}
