/*
 * Holds one image's file path, pixel width and height, language code, aspect ratio and vote
 * figures. Its mapper binds them to snake_case keys such as file_path and iso_639_1.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class Image extends BaseModel {

    @JsonField
    public String filePath;

    @JsonField
    public int width;

    @JsonField
    public int height;

    @JsonField
    public String iso639Language;

    @JsonField
    public float aspectRatio;

    @JsonField
    public float voteAverage;

    @JsonField
    public int voteCount;
}
