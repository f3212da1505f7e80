/*
 * Holds a parsed response: result wraps the list of XbmcTvShowSeason objects from the "seasons"
 * array, beside the fields inherited from AbstractXbmcResponse; seasons is null if that key is
 * missing or not an array.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShowSeason;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetTvShowSeasonsResponse extends AbstractXbmcResponse {

    /* Class vars */
    @JsonField
    public Result result;

    /* Class code */
    @JsonObject
    public static class Result extends BaseModel {

        /* Class vars */
        @JsonField
        public List<XbmcTvShowSeason> seasons;
    }
}
