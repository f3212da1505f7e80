/*
 * Music-library genre whose id, name and sort key LoganSquare maps to the JSON keys "idxbmc",
 * "name" and "sortkey".
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

/**
 * Genre of the music library.
 */
@JsonObject
public class MusicGenre extends BaseModel {

    @JsonField(name = "idxbmc")
    public int id;

    @JsonField
    public String name;

    @JsonField(name = "sortkey")
    public String sortKey;
}
