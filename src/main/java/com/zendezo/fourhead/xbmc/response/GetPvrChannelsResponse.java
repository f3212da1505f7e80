/*
 * Holds a JSON reply whose "result" object carries a list of XbmcPvrChannel entries, on top of the
 * fields AbstractXbmcResponse supplies.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrChannel;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetPvrChannelsResponse extends AbstractXbmcResponse {
    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {
        /**
         * Stays null when the JSON value is missing or not an array.
         */
        @JsonField
        public List<XbmcPvrChannel> channels;
    }
}
