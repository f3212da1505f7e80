/*
 * Describes one audio stream of a media item by channel count, codec and language, mapped to JSON
 * keys of the same names.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

/**
 * Media audio stream
 */
@JsonObject
public class XbmcAudio extends BaseModel {
    @JsonField
    public int channels;
    @JsonField
    public String codec;
    @JsonField
    public String language;
}
