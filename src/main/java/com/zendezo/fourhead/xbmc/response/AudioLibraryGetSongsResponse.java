/*
 * Models a reply whose nested Result holds a list of XbmcMusicSong entries and a Limits object.
 * Limits is a type inherited from AbstractXbmcResponse, and the reply also carries that base
 * class's own fields.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcMusicSong;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

/**
 * Read and written under the JSON key "result".
 */
@JsonObject
public class AudioLibraryGetSongsResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    @JsonObject
    public static class Result extends BaseModel {

        @JsonField
        public List<XbmcMusicSong> songs;

        @JsonField
        public Limits limits;
    }
}
