/*
 * Holds one set of ratings: an IMDb user count and user rating, a Metacritic rating and a query
 * Date, read and written by FeatureRatings$$JsonObjectMapper.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Date;

@JsonObject
public class FeatureRatings {

    @JsonField
    public Date queryDate;

    @JsonField
    public int imdbUserCount;

    @JsonField
    public double imdbUserRating;

    @JsonField
    public int metacriticRating;

    /**
     * The labels use the JSON key names rather than the field names.
     */
    @Override
    public String toString() {
        return "FeatureRatings{" +
                "imdb_user_rating=" + imdbUserRating +
                ", imdb_user_count=" + imdbUserCount +
                ", metacritic_rating=" + metacriticRating +
                ", query_date=" + queryDate +
                '}';
    }

}
