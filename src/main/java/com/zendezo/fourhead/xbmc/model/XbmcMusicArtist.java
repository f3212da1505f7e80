/*
 * Music artist record that LoganSquare fills from JSON under the keys named in each annotation,
 * with identity reduced to the numeric id.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

/**
 * Artist of the media center's music library. Two artists are equal when their ids are.
 */
@JsonObject
public class XbmcMusicArtist extends BaseModel {
    @JsonField(name = "artistid")
    public int id;
    @JsonField(name = "artist")
    public String name;
    @JsonField(name = "sortname")
    public String sortName;
    @JsonField(name = "musicbrainzartistid")
    public String musicBrainzId;
    @JsonField
    public List<String> genre;
    @JsonField
    public String description;

    @Override
    public boolean equals(Object o) {
        return o instanceof XbmcMusicArtist && ((XbmcMusicArtist) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id puts equal artists in the same hash bucket, because equals compares
        // nothing else.
        return id;
    }
}
