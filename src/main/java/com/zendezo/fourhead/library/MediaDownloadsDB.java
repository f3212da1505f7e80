/*
 * Holds the download records as a map from string key to MediaDownload, the shape that the two
 * LoganSquare mappers read and write. Each MediaDownload is a flat record of public strings, ints,
 * a long and a boolean, which the mappers set and read directly with no accessors.
 */
package com.zendezo.fourhead.library;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonObject
public class MediaDownloadsDB {

    @JsonObject
    public static class MediaDownload implements Serializable {
        @JsonField
        public String type;
        @JsonField
        public String name;

        @JsonField
        public int id;
        @JsonField
        public int idTvShow;
        @JsonField
        public String idImdb;

        @JsonField
        public int playerInstanceId;
        @JsonField
        public int season;
        @JsonField
        public int episode;

        @JsonField
        public String fileToDownload;

        @JsonField
        public String localDirectoryUri;

        @JsonField
        public boolean wifiOnly;

        /**
         * Kept as a long, so its mapper reads it with getValueAsLong.
         */
        @JsonField
        public long lastValidDate;

        @JsonField
        public String downloadReference;
        @JsonField
        public int downloadStatus;
        @JsonField
        public String localFilePath;
        @JsonField
        public String localFileUri;


        /**
         * Null strings print as the word null inside the quotes; wifiOnly and lastValidDate are
         * not included in the output.
         */
        @Override
        public String toString() {
            return "MediaDownload{" +
                    "type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", id=" + id +
                    ", idtvshow=" + idTvShow +
                    ", idimdb='" + idImdb + '\'' +
                    ", playerInstanceId=" + playerInstanceId +
                    ", season=" + season +
                    ", episode=" + episode +
                    ", fileToDownload='" + fileToDownload + '\'' +
                    ", localDirectoryUri='" + localDirectoryUri + '\'' +
                    ", downloadReference='" + downloadReference + '\'' +
                    ", downloadStatus=" + downloadStatus +
                    ", localFilePath='" + localFilePath + '\'' +
                    ", localFileUri='" + localFileUri + '\'' +
                    '}';
        }
    }

    /**
     * Starts as an empty map with capacity 1; a parsed value that is not an object replaces it
     * with null.
     */
    @JsonField
    public Map<String, MediaDownload> mediaDownloads = new HashMap<>(1);
}
