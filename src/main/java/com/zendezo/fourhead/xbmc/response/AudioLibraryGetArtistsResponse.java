/*
 * Holds an artist listing: the shared reply fields from AbstractXbmcResponse plus a Result wrapper
 * with a list of XbmcMusicArtist.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicArtist;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class AudioLibraryGetArtistsResponse extends AbstractXbmcResponse {

    /**
     * The mapper reads and writes this under the key "result".
     */
    @JsonField
    public Result artistsResult;

    @JsonObject
    public static class Result extends BaseModel {
        /**
         * The list is null when the key is missing or its value is not an array.
         */
        @JsonField
        public List<XbmcMusicArtist> artists;
    }
}
