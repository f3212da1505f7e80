/*
 * Resume point record whose position and total ints come from the JSON keys of the same names, and
 * are 0 when those keys are absent.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

/**
 * Resume point of a video, in seconds.
 */
@JsonObject
public class XbmcResume extends BaseModel {
    @JsonField
    public int position;
    @JsonField
    public int total;

    public int getPosition() {
        return position;
    }

    public int getTotal() {
        return total;
    }
}
