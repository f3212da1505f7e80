/*
 * Holds a JSON reply whose "result" object contains a list of XbmcPvrRecording entries, alongside
 * the fields from AbstractXbmcResponse.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrRecording;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetPvrRecordingsResponse extends AbstractXbmcResponse {
    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {
        /**
         * Null when the JSON value is absent or not an array.
         */
        @JsonField
        public List<XbmcPvrRecording> recordings;
    }
}
