/*
 * Holds a video's width, height, duration, aspect and codec as read from JSON;
 * XbmcVideo$$JsonObjectMapper reads and writes each under its lowercase name.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class XbmcVideo extends BaseModel
{
    @JsonField
    public int width;
    @JsonField
    public int height;
    @JsonField
    public int duration;
    @JsonField
    public float aspect;
    @JsonField
    public String codec;
}
