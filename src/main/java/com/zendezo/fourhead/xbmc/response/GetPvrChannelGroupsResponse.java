/*
 * Holds a parsed channel-group reply. result.channelGroups is the list that the mappers read from
 * and write to the lowercase JSON key channelgroups.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrChannelGroup;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetPvrChannelGroupsResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {
        @JsonField
        public List<XbmcPvrChannelGroup> channelGroups;
    }

}
