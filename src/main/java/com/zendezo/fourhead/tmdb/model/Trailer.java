/*
 * Holds one trailer's name, size, type and source as nullable strings, which LoganSquare maps to
 * JSON keys of the same names.
 */
package com.zendezo.fourhead.tmdb.model;

import app.adapter.BaseModel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Trailer extends BaseModel {
    @JsonField
    public String name;
    @JsonField
    public String size;
    @JsonField
    public String type;
    @JsonField
    public String source;
}
