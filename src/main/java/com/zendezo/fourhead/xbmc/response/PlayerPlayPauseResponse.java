/*
 * Model whose nested Result carries an int speed, alongside the fields inherited from
 * AbstractXbmcResponse.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class PlayerPlayPauseResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {

        @JsonField
        public int speed;

    }

}
