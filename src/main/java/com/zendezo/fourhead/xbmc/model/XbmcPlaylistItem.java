/*
 * Holds one playlist entry read from JSON, plus a flags bit set that the shown mapper neither
 * reads nor writes.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class XbmcPlaylistItem extends BaseModel {
    @JsonField public int episode;
    @JsonField public int itemId;
    @JsonField public String label;
    @JsonField public String originalTitle;
    @JsonField public int runtime;
    @JsonField public int season;
    @JsonField public String showTitle;
    @JsonField public String title;
    @JsonField public int tvShowId;
    @JsonField public String type;

    public int flags;

    public boolean hasFlag(int flag) {
        // True only if every bit of flag is set, e.g. flags 6 gives true for 2 and false for 3.
        return (flags & flag) == flag;
    }
}
