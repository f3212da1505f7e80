/*
 * Models a reply whose nested Result holds a list of XbmcMovie entries, beside the fields of the
 * AbstractXbmcResponse base class, and offers getters for reading it.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMovie;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

/**
 * Read and written under the JSON key "result".
 */
@JsonObject
public class GetMoviesResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    public Result getResult() {
        return result;
    }

    @JsonObject
    public static class Result extends BaseModel {

        @JsonField
        public List<XbmcMovie> movies;

        /**
         * Returns the field itself, not a copy.
         */
        public List<XbmcMovie> getMovies() {
            return movies;
        }
    }
}
