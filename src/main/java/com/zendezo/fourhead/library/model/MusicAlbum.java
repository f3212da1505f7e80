package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

/**
 * Album of the music library, copied from the media center's album.
 */
@JsonObject
public class MusicAlbum extends BaseModel {

    @JsonField(name = "idxbmc")
    public int id;

    @JsonField
    public String title;

    /**
     * Sort key cached by the title comparator; not saved.
     */
    public String sortTitle;

    @JsonField(name = "displayartist")
    public String displayArtist;

    @JsonField
    public int year;

    @JsonField
    public List<String> genre;

    @JsonField(name = "artistid")
    public List<Integer> artistIds;

    @JsonField
    public String thumbnail;

    @JsonField
    public String fanart;

    @JsonField
    public double rating;

    @JsonField
    public String description;
}
