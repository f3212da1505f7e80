/*
 * Holds a JSON reply whose "result" object carries a list of XbmcFile entries, plus the fields
 * from AbstractXbmcResponse, and exposes both through getters.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetSourcesResponse extends AbstractXbmcResponse {
    @JsonField
    public Result result;

    /**
     * Returns the field directly, which is null if the JSON had no "result".
     */
    public Result getResult() {
        return result;
    }

    @JsonObject
    public static class Result extends BaseModel {
        @JsonField
        public List<XbmcFile> sources;

        /**
         * Returns the list itself, null when the JSON value was not an array.
         */
        public List<XbmcFile> getSources() {
            return sources;
        }
    }
}
