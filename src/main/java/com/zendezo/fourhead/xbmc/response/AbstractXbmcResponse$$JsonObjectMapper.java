package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class AbstractXbmcResponse$$JsonObjectMapper extends JsonMapper<AbstractXbmcResponse> {
    /**
     * One Error mapper is looked up when the class loads and reused for every nested "error"
     * object.
     */
    private static final JsonMapper<AbstractXbmcResponse.Error> COM_ALLO_FOURHEAD_XBMC_RESPONSE_ABSTRACTXBMCRESPONSE_ERROR__JSONOBJECTMAPPER = LoganSquare.mapperFor(AbstractXbmcResponse.Error.class);

    @Override
    public AbstractXbmcResponse parse(g_2 jsonParser) throws f_2 {
        AbstractXbmcResponse instance = new AbstractXbmcResponse();
        if (jsonParser.d() == null) {
            jsonParser.t();
        }
        // Input that is not a JSON object yields null instead of an empty instance, so callers
        // must null-check the result.
        if (jsonParser.d() != j.START_OBJECT) {
            jsonParser.u();
            return null;
        }
        // Keys are read until END_OBJECT. Keys with no branch in parseField are left unassigned
        // and do not stop the loop.
        while (jsonParser.t() != j.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.t();
            parseField(instance, fieldName, jsonParser);
            jsonParser.u();
        }
        return instance;
    }

    @Override
    public void parseField(AbstractXbmcResponse instance, String fieldName, g_2 jsonParser) throws f_2 {
        if ("error".equals(fieldName)) {
            instance.error = COM_ALLO_FOURHEAD_XBMC_RESPONSE_ABSTRACTXBMCRESPONSE_ERROR__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("id".equals(fieldName)) {
            // The wire name "id" is fixed here, so renaming responseId does not change the JSON
            // key.
            instance.responseId = jsonParser.r(null);
        }
    }

    @Override
    public void serialize(AbstractXbmcResponse object, d_2 generator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            generator.k();
        }
        // Null fields are left out of the output instead of being written as JSON null.
        if (object.error != null) {
            generator.d("error");
            COM_ALLO_FOURHEAD_XBMC_RESPONSE_ABSTRACTXBMCRESPONSE_ERROR__JSONOBJECTMAPPER.serialize(object.error, generator, true);
        }
        if (object.responseId != null) {
            generator.d("id");
            generator.l(object.responseId);
        }
        if (writeStartAndEnd) {
            generator.c();
        }
    }
}
