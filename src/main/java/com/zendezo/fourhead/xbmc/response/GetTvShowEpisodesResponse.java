/*
 * Holds a parsed response whose result carries a list of XbmcTvShowEpisode from the "episodes"
 * array, next to the fields inherited from AbstractXbmcResponse; the list is null when that key is
 * absent or not an array.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShowEpisode;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetTvShowEpisodesResponse extends AbstractXbmcResponse {

    /* Class vars */
    @JsonField
    public Result result;

    /* Class code */
    @JsonObject
    public static class Result extends BaseModel {

        /* Class vars */
        @JsonField
        public List<XbmcTvShowEpisode> episodes;
    }
}
