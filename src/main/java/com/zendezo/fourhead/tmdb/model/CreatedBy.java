/*
 * Holds a creator's id, name and profile path; id is boxed so that an absent value stays null
 * rather than 0.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class CreatedBy extends BaseModel {

    @JsonField
    public Integer id;

    @JsonField
    public String name;

    @JsonField
    public String profilePath;
}
