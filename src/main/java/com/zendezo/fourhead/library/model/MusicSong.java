package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.EpochDateConverter;

import java.util.Date;
import java.util.List;

/**
 * Song of the music library, copied from the media center's song.
 */
@JsonObject
public class MusicSong extends BaseModel {

    @JsonField(name = "idxbmc")
    public int id;

    @JsonField
    public String title;

    /**
     * Sort key cached by the title comparator; not saved.
     */
    public String sortTitle;

    @JsonField(name = "albumid")
    public int albumId;

    @JsonField
    public String album;

    @JsonField(name = "artistid")
    public List<Integer> artistIds;

    /**
     * Length in seconds.
     */
    @JsonField
    public int duration;

    @JsonField
    public String file;

    @JsonField(name = "playcount")
    public int playCount;

    @JsonField
    public String thumbnail;

    @JsonField(name = "track")
    public int trackNumber;

    @JsonField(name = "disc")
    public int discNumber;

    @JsonField(name = "dateadded", typeConverter = EpochDateConverter.class)
    public Date dateAdded;

    public MusicSong() {
    }
}
