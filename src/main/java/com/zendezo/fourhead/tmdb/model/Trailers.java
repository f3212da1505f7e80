/*
 * Holds an id and two trailer lists, which Trailers$$JsonObjectMapper reads and writes under the
 * keys id, quicktime and youtube.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class Trailers extends BaseModel {
    @JsonField
    public int id;

    @JsonField
    public List<Trailer> quicktimeTrailers;

    @JsonField
    public List<Trailer> youtubeTrailers;
}
