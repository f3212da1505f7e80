/*
 * Genre record mapped by XbmcMusicGenre$$JsonObjectMapper: genreid, label and title fill id, name
 * and sortKey.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

/**
 * Genre of the media center's music library.
 */
@JsonObject
public class XbmcMusicGenre extends BaseModel {
    @JsonField(name = "genreid")
    public int id;
    @JsonField(name = "label")
    public String name;
    @JsonField(name = "title")
    public String sortKey;
}
