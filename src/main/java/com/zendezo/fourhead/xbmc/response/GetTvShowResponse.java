/*
 * Holds a parsed response: result wraps the XbmcTvShow list read from "tvshows", beside the fields
 * inherited from AbstractXbmcResponse.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcTvShow;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetTvShowResponse extends AbstractXbmcResponse {

    /* Class vars */
    @JsonField
    public Result result;

    /**
     * @return The result
     */
    public Result getResult() {
        // Null when the JSON had no "result" key or its value was not an object.
        return result;
    }

    /* Class code */
    @JsonObject
    public static class Result extends BaseModel {

        /* Class vars */
        @JsonField
        public List<XbmcTvShow> tvShows;

        /**
         * @return The tv shows
         */
        public List<XbmcTvShow> getTvShows() {
            // Null when the "tvshows" key was absent or its value was not an array.
            return tvShows;
        }
    }
}
