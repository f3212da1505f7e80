/*
 * Holds a genre's numeric id and name, with getters; its mapper reads and writes them under the
 * keys id and name.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class Genre extends BaseModel {
    @JsonField
    public int id;
    @JsonField
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
