/*
 * Song record read from the media center's JSON by XbmcMusicSong$$JsonObjectMapper, with int
 * fields left at 0 when their key is absent and object fields left null.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.Date;
import java.util.List;

/**
 * Song of the media center's music library.
 */
@JsonObject
public class XbmcMusicSong extends BaseModel {
    @JsonField(name = "songid")
    public int id;
    @JsonField(name = "albumid")
    public int albumId;
    @JsonField
    public String album;
    /**
     * Artist ids (the JSON key artistid).
     */
    @JsonField(name = "artistid")
    public List<Integer> artist;
    @JsonField
    public int duration;
    @JsonField
    public String file;
    @JsonField(name = "playcount")
    public int playCount;
    @JsonField
    public String thumbnail;
    @JsonField
    public String title;
    @JsonField(name = "track")
    public int trackNumber;
    /**
     * Read and written through the Date converter LoganSquare has registered, not as a plain
     * string.
     */
    @JsonField(name = "dateadded")
    public Date dateAdded;
}
