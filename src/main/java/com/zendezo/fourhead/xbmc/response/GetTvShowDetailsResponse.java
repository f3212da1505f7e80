/*
 * Holds a JSON reply whose "result" object wraps a single XbmcTvShow, plus the fields inherited
 * from AbstractXbmcResponse.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShow;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class GetTvShowDetailsResponse extends AbstractXbmcResponse {
    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {
        /**
         * Set from the nested "tvshowdetails" object, and null if that key is absent.
         */
        @JsonField
        public XbmcTvShow tvshowdetails;
    }
}
