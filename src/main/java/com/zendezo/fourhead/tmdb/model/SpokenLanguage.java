/*
 * Holds one spoken language entry read from JSON, with the "iso_639_1" key mapped onto isoCode
 * alongside name.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class SpokenLanguage extends BaseModel {

    @JsonField(name = "iso_639_1") public String isoCode;
    @JsonField public String name;

}
