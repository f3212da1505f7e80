/*
 * Holds the details of one movie read from JSON. @JsonField annotations name the keys that differ
 * from the field names, and release_date goes through CalendarDateConverter. The getters expose
 * some of the fields directly, and toString lists most of them.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;

import java.util.Calendar;
import java.util.List;

@JsonObject
public class TmdbMovieDetails extends BaseModel {

    /**
     * Primitive fields default to false or 0 when their key is absent, and the mapper always
     * writes them back. As a result, an absent value cannot be told apart from a real zero.
     */
    @JsonField public boolean adult;
    @JsonField(name = "backdrop_path") public String backdropPath;
    /**
     * Reference fields stay null when their key is missing, and so do the lists when the value is
     * not an array. The mapper leaves null references out of its output.
     */
    @JsonField(name = "belongs_to_collection") public Collection belongsToCollection;
    @JsonField public long budget;
    @JsonField public List<Genre> genres;
    @JsonField public String homepage;
    @JsonField public int id;
    @JsonField public Images images;
    @JsonField(name = "imdb_id") public String imdbId;
    @JsonField(name = "original_language") public String originalLanguage;
    @JsonField(name = "original_title") public String originalTitle;
    @JsonField public String overview;
    @JsonField public double popularity;
    @JsonField(name = "poster_path") public String posterPath;
    @JsonField(name = "production_companies") public List<ProductionCompany> productionCompanies;
    @JsonField(name = "production_countries") public List<ProductionCountry> productionCountries;
    /**
     * typeConverter sends this key through CalendarDateConverter when reading and when writing.
     */
    @JsonField(name = "release_date", typeConverter = CalendarDateConverter.class) public Calendar releaseDate;
    @JsonField public long revenue;
    @JsonField public int runtime;
    @JsonField(name = "spoken_languages") public List<SpokenLanguage> spokenLanguages;
    @JsonField public String status;
    @JsonField public String tagline;
    @JsonField public String title;
    @JsonField(name = "user_rating") public double userRating;
    @JsonField(name = "vote_average") public double voteAverage;
    @JsonField(name = "vote_count") public int voteCount;
    /**
     * casts is filled from the "casts" key by the Credits mapper.
     */
    @JsonField public Credits casts;
    @JsonField public Trailers trailers;

    /**
     * The getters return the stored references as they are, so changes made through a returned
     * list or Calendar also change this object.
     */
    public String getOriginalLanguage() {
        return originalLanguage;
    }

    public int getId() {
        return id;
    }

    public Calendar getReleaseDate() {
        return releaseDate;
    }

    public String getTitle() {
        return title;
    }

    public Collection getBelongsToCollection() {
        return belongsToCollection;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public int getRuntime() {
        return runtime;
    }

    public Credits getCasts() {
        return casts;
    }

    public String getImdbId() {
        return imdbId;
    }

    /**
     * Nested objects and lists print through their own toString, and string values are wrapped in
     * single quotes. Null references print as null, so a missing title shows as title='null'.
     */
    @Override public String toString() {
        return "TmdbMovieDetails{"
                + "backdrop_path='"
                + backdropPath
                + '\''
                + ", id="
                + id
                + ", original_title='"
                + originalTitle
                + '\''
                + ", popularity="
                + popularity
                + ", poster_path='"
                + posterPath
                + '\''
                + ", release_date='"
                + releaseDate
                + '\''
                + ", title='"
                + title
                + '\''
                + ", adult="
                + adult
                + ", belongs_to_collection="
                + belongsToCollection
                + ", budget="
                + budget
                + ", genres="
                + genres
                + ", homepage='"
                + homepage
                + '\''
                + ", imdb_id='"
                + imdbId
                + '\''
                + ", overview='"
                + overview
                + '\''
                + ", production_companies="
                + productionCompanies
                + ", production_countries="
                + productionCountries
                + ", revenue="
                + revenue
                + ", runtime="
                + runtime
                + ", spoken_languages="
                + spokenLanguages
                + ", tagline='"
                + tagline
                + '\''
                + ", user_rating="
                + userRating
                + ", vote_average="
                + voteAverage
                + ", vote_count="
                + voteCount
                + ", status='"
                + status
                + '\''
                + ", casts="
                + casts
                + ", images="
                + images
                + ", trailers="
                + trailers
                + '}';
    }
}
