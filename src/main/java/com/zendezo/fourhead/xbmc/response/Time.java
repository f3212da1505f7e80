/*
 * Holds a time as four separate int parts; nothing here normalizes them, so 90 seconds stays 90
 * seconds.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class Time extends BaseModel {

    @JsonField
    public int hours;

    @JsonField
    public int milliseconds;

    @JsonField
    public int minutes;

    @JsonField
    public int seconds;

}
