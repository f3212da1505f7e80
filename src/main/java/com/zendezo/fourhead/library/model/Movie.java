/*
 * Holds one movie's library data as public fields: three ids, several title strings, year,
 * runtime, image and file strings, two dates, play and resume counters, a rating and stream
 * details. Movie$$JsonObjectMapper reads and writes the fields directly, except the IMDb id, which
 * goes through setImdbId so it is cleaned on every parse.
 */
package com.zendezo.fourhead.library.model;

import com.zendezo.fourhead.xbmc.model.XbmcStreamDetails;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.EpochDateConverter;

import java.util.Date;

@JsonObject
public class Movie extends BaseModel {

    @JsonField
    public int xbmcId;

    /**
     * Boxed so that "no value" can be told apart from 0; the mapper keeps a JSON null as null and
     * leaves the key out when writing.
     */
    @JsonField
    public Integer tmdbId;

    @JsonField
    public String imdbId;

    @JsonField
    public String title;

    @JsonField
    public String titleWithoutArticle;

    @JsonField
    public String originalTitle;

    @JsonField
    public String originalTitleWithoutArticle;

    @JsonField
    public int year;

    @JsonField
    public int runtime;

    @JsonField
    public String thumbnail;

    /**
     * The typeConverter attribute selects EpochDateConverter, which the mapper holds as a single
     * static instance for both date fields.
     */
    @JsonField(typeConverter = EpochDateConverter.class)
    public Date dateAdded;

    @JsonField(typeConverter = EpochDateConverter.class)
    public Date lastPlayed;

    @JsonField
    public int playCount;

    @JsonField
    public String fanart;

    @JsonField
    public String file;

    @JsonField
    public String searchIndex;

    @JsonField
    public double rating;

    @JsonField
    public XbmcStreamDetails streamDetails;

    @JsonField
    public int resumePosition;

    @JsonField
    public int resumeTotal;

    @JsonField
    public boolean fourheadUpdate;

    /**
     * True only for a strictly positive position; 0 and negative values return false.
     */
    public boolean hasResumePosition() {
        return resumePosition > 0;
    }

    public String getFile() {
        return file;
    }

    public String getImdbId() {
        return imdbId;
    }

    public Integer getTmdbId() {
        return tmdbId;
    }

    public int getXbmcId() {
        return xbmcId;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public int getRuntime() {
        return runtime;
    }

    public String getTitle() {
        return title;
    }

    public int getYear() {
        return year;
    }

    /**
     * Strips every character that is not an ASCII letter, digit, underscore or hyphen, e.g. "tt
     * 012-3!" becomes "tt012-3". An input made only of such characters becomes an empty string,
     * not null, and null stays null. Writing straight to the field skips this cleaning.
     */
    public void setImdbId(String imdbId) {
        if (imdbId != null) {
            this.imdbId = imdbId.replaceAll("[^a-zA-Z0-9_-]", "");
        } else {
            this.imdbId = null;
        }
    }

    /**
     * Unlike setImdbId, this setter does no checking, and null is stored as is.
     */
    public void setTmdbId(Integer m) {
        tmdbId = m;
    }

    public void setLastPlayed(Date l) {
        lastPlayed = l;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setOriginalTitleWithoutArticle(String originalTitleWithoutArticle) {
        this.originalTitleWithoutArticle = originalTitleWithoutArticle;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * hasResumePosition reads this value, so only values above 0 count as a resume point.
     */
    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setResumeTotal(int resumeTotal) {
        this.resumeTotal = resumeTotal;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public void setSearchIndex(String searchIndex) {
        this.searchIndex = searchIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleWithoutArticle(String titleWithoutArticle) {
        this.titleWithoutArticle = titleWithoutArticle;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * The labels use the JSON key names such as idxbmc and playcount; streamDetails and
     * fourheadUpdate are not included.
     */
    @Override
    public String toString() {
        return "Movie{" +
                "idxbmc=" + xbmcId +
                ", idtmdb=" + tmdbId +
                ", idimdb='" + imdbId + '\'' +
                ", title='" + title + '\'' +
                ", titleWithoutArticle='" + titleWithoutArticle + '\'' +
                ", originaltitle='" + originalTitle + '\'' +
                ", originaltitleWithoutArticle='" + originalTitleWithoutArticle + '\'' +
                ", year=" + year +
                ", runtime=" + runtime +
                ", thumbnail='" + thumbnail + '\'' +
                ", dateadded=" + dateAdded +
                ", lastplayed=" + lastPlayed +
                ", playcount=" + playCount +
                ", fanart='" + fanart + '\'' +
                ", file='" + file + '\'' +
                ", searchIndex='" + searchIndex + '\'' +
                ", rating=" + rating +
                ", resumePosition=" + resumePosition +
                ", resumeTotal=" + resumeTotal +
                '}';
    }
}
