/*
 * Models a file or media entry with its id, file and media types, label, path, show position,
 * artwork, modification date, play count and music fields; equality and hashing rest on the file
 * path alone.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import com.zendezo.fourhead.xbmc.model.converter.XbmcFileTypeConverter;
import com.zendezo.fourhead.xbmc.model.converter.XbmcMediaTypeConverter;

import java.util.Date;

/**
 * XBMC File
 */
@JsonObject
public class XbmcFile extends BaseModel {
    @JsonField
    public int id;
    public String title;
    @JsonField(typeConverter = XbmcFileTypeConverter.class)
    public XbmcFileType fileType;
    @JsonField(typeConverter = XbmcMediaTypeConverter.class)
    public XbmcMediaType mediaType;
    @JsonField
    public String label;
    @JsonField
    public String file;
    @JsonField
    public int tvShowId;
    @JsonField
    public int season;
    @JsonField
    public int episode;
    @JsonField
    public String fanart;
    @JsonField
    public String thumbnail;
    @JsonField
    public Date lastModified;
    @JsonField
    public int playCount;
    @JsonField
    public String album;
    @JsonField
    public String[] artists;

    /**
     * @return Path
     */
    public String getFile() {
        return file;
    }

    /**
     * @return Short name
     */
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XbmcFile xobj = (XbmcFile) o;

        // Two entries are equal when their file paths match, whatever their ids or labels, and
        // hashCode follows the same rule. file must be non-null before an entry is compared or
        // hashed, since both methods dereference it.
        return file.equals(xobj.file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }
}
