package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

/**
 * Artist of the music library, copied from the media center's artist.
 */
@JsonObject
public class MusicArtist extends BaseModel {

    @JsonField(name = "idxbmc")
    public int id;

    @JsonField
    public String name;

    @JsonField(name = "sortname")
    public String sortName;

    @JsonField(name = "musicbrainzartistid")
    public String musicBrainzId;

    @JsonField
    public List<String> genre;

    @JsonField
    public String description;

    /**
     * True for artists the media center lists as album artists.
     */
    @JsonField(name = "isalbumartist")
    public boolean isAlbumArtist;

    @JsonField
    public String thumbnail;

    @JsonField
    public String fanart;
}
