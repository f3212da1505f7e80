/*
 * Holds the image base URLs and the lists of size names. Its mapper binds these to base_url,
 * secure_base_url, poster_sizes, backdrop_sizes, profile_sizes and logo_sizes.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class ConfigurationImages extends BaseModel {

    @JsonField public String baseUrl;
    @JsonField public String secureBaseUrl;
    @JsonField public List<String> posterSizes;
    @JsonField public List<String> backdropSizes;
    @JsonField public List<String> profileSizes;
    @JsonField public List<String> logoSizes;

}
