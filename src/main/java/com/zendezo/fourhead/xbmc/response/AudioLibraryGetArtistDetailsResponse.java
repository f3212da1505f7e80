/*
 * Holds an artist-details reply: the shared reply fields from AbstractXbmcResponse plus a Result
 * wrapper carrying one XbmcMusicArtist.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicArtist;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class AudioLibraryGetArtistDetailsResponse extends AbstractXbmcResponse {

    /**
     * The mapper reads and writes this under the key "result".
     */
    @JsonField
    public Result artistDetailsResult;

    @JsonObject
    public static class Result extends BaseModel {

        @JsonField
        public XbmcMusicArtist artistDetails;
    }
}
