/*
 * Holds a parsed response: result sits beside the fields inherited from AbstractXbmcResponse, and
 * Result wraps a single XbmcTvShowEpisode that the mapper reads from the "episodedetails" key.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShowEpisode;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class GetTvShowEpisodeDetailsResponse extends AbstractXbmcResponse {

    /* Class vars */
    @JsonField
    public Result result;

    /* Class code */
    @JsonObject
    public static class Result extends BaseModel {

        /* Class vars */
        @JsonField
        public XbmcTvShowEpisode episodeDetails;
    }
}
