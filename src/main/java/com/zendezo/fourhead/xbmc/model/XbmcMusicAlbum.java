/*
 * Music library album with an id, title, display artist, year, genres, artist ids, thumbnail and
 * rating, each filled from its JSON key by the album mapper.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

/**
 * Album of the media center's music library.
 */
@JsonObject
public class XbmcMusicAlbum extends BaseModel {
    @JsonField(name = "albumid")
    public int id;
    @JsonField
    public String title;
    @JsonField(name = "displayartist")
    public String displayArtist;
    @JsonField
    public int year;
    @JsonField
    public List<String> genre;
    /**
     * Artist ids (the JSON key artistid).
     */
    @JsonField(name = "artistid")
    public List<Integer> artist;
    @JsonField
    public String thumbnail;
    /**
     * Primitive, so an album without a rating holds 0.0.
     */
    @JsonField
    public double rating;
}
