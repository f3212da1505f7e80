/*
 * Holds a parsed broadcast reply. result carries the broadcasts list, which the mappers fill from
 * the JSON key broadcasts and leave null when that value is not an array.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrBroadcast;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetPvrBroadcastsResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {
        @JsonField
        public List<XbmcPvrBroadcast> broadcasts;
    }

}
