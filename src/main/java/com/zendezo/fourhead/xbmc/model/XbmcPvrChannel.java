/*
 * Holds one PVR channel read from JSON, including the broadcasts now on and next, each a nested
 * XbmcPvrBroadcast.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import com.zendezo.fourhead.xbmc.model.converter.XbmcPvrChannelTypeConverter;

import java.util.Date;

@JsonObject
public class XbmcPvrChannel extends BaseModel {
    @JsonField public String label;
    @JsonField public String thumbnail;
    /**
     * Filled from the JSON key "channel".
     */
    @JsonField public String channelName;
    @JsonField public int channelId;
    /**
     * Read and written through XbmcPvrChannelTypeConverter in both directions.
     */
    @JsonField(typeConverter = XbmcPvrChannelTypeConverter.class) public XbmcPvrChannelType channelType;
    @JsonField public boolean hidden;
    @JsonField public boolean locked;
    @JsonField public Date lastPlayed;
    @JsonField public XbmcPvrBroadcast broadcastNext;
    @JsonField public XbmcPvrBroadcast broadcastNow;
}
