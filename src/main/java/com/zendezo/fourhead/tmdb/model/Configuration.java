/*
 * Pairs the image settings object with the change_keys string list; each stays null when the
 * parsed JSON lacks it.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class Configuration extends BaseModel {

    @JsonField public ConfigurationImages images;
    @JsonField public List<String> changeKeys;

}
