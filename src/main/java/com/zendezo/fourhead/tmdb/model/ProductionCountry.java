/*
 * Holds one production country entry read from JSON, with the "iso_3166_1" key mapped onto
 * isoCode.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class ProductionCountry extends BaseModel {

    @JsonField(name = "iso_3166_1") public String isoCode;
    @JsonField public String name;

}
