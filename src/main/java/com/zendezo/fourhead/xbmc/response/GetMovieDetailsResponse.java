/*
 * Models a reply whose nested Result holds one XbmcMovie, beside the fields of the
 * AbstractXbmcResponse base class.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMovie;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

/**
 * Read and written under the JSON key "result".
 */
@JsonObject
public class GetMovieDetailsResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {

        /**
         * Named explicitly because the JSON key is all lower case.
         */
        @JsonField(name = "moviedetails")
        public XbmcMovie movieDetails;
    }
}
