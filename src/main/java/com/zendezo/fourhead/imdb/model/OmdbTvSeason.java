/*
 * Season model holding only its episode list; each nested episode keeps its number and IMDb rating
 * as text, bound to the JSON keys Episode and imdbRating.
 */
package com.zendezo.fourhead.imdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class OmdbTvSeason extends BaseModel {

    @JsonField(name = "Episodes")
    public List<OmdbTvEpisode> episodes;

    @JsonObject
    public static class OmdbTvEpisode extends BaseModel {
        @JsonField(name = "Episode")
        public String episodeNumber;
        @JsonField(name = "imdbRating")
        public String imdbRating;
    }

}
