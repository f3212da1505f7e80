/*
 * Model with an optional nested Result carrying one int, volume, on top of AbstractXbmcResponse's
 * fields.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class GetVolumeResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {

        @JsonField
        public int volume;

    }
}
