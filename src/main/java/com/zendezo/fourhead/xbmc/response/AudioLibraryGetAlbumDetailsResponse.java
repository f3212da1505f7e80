/*
 * Holds an album-details reply: the shared reply fields from AbstractXbmcResponse plus a Result
 * wrapper carrying one XbmcMusicAlbum.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicAlbum;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class AudioLibraryGetAlbumDetailsResponse extends AbstractXbmcResponse {

    /**
     * The mapper reads and writes this under the key "result".
     */
    @JsonField
    public Result albumDetailsResult;

    @JsonObject
    public static class Result extends BaseModel {

        @JsonField
        public XbmcMusicAlbum albumDetails;
    }
}
