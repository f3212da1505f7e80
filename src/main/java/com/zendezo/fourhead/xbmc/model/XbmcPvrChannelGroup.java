/*
 * Holds one PVR channel group with its id, label and channel type, the last read and written
 * through XbmcPvrChannelTypeConverter.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import com.zendezo.fourhead.xbmc.model.converter.XbmcPvrChannelTypeConverter;

@JsonObject
public class XbmcPvrChannelGroup extends BaseModel {
    @JsonField public String label;
    @JsonField public int channelGroupId;
    @JsonField(typeConverter = XbmcPvrChannelTypeConverter.class) public XbmcPvrChannelType channelType;
}
