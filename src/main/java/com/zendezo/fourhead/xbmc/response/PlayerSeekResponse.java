/*
 * Model whose nested Result holds two Time values and a float percentage, next to
 * AbstractXbmcResponse's fields.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class PlayerSeekResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {

        @JsonField
        public Time time;

        /**
         * Matched to the JSON key "totaltime", all in lower case.
         */
        @JsonField
        public Time totalTime;

        @JsonField
        public float percentage;

    }

}
