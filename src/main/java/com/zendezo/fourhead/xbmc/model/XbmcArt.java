/*
 * Holds the banner, fanart and poster artwork strings of a media item, each mapped to the JSON key
 * of the same name.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

/**
 * Media artwork
 */
@JsonObject
public class XbmcArt extends BaseModel {
    @JsonField
    public String banner;
    @JsonField
    public String fanart;
    @JsonField
    public String poster;
}
