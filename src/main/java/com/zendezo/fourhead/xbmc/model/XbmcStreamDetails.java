package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

/**
 * Audio and video streams of a media file.
 */
@JsonObject
public class XbmcStreamDetails extends BaseModel {
    @JsonField
    public List<XbmcAudio> audio;
    @JsonField
    public List<XbmcVideo> video;
}
