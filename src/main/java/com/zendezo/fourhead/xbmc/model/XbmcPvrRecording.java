/*
 * PVR recording record mapped by XbmcPvrRecording$$JsonObjectMapper; the JSON keys genre and
 * plotoutline fill genres and plotLine.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateTimeConverter;

import java.util.Calendar;
import java.util.List;

/**
 * PVR recording.
 */
@JsonObject
public class XbmcPvrRecording extends BaseModel {
    @JsonField(name = "recordingid") public int recordingId;
    @JsonField public String title;
    @JsonField public String label;
    /**
     * Length in seconds.
     */
    @JsonField public int runtime;
    /**
     * Parsed and written by CalendarDateTimeConverter instead of a default converter, so its JSON
     * form is whatever that converter reads and writes.
     */
    @JsonField(name = "starttime", typeConverter = CalendarDateTimeConverter.class) public Calendar startTime;
    @JsonField public String channel;
    @JsonField(name = "genre") public List<String> genres;
    @JsonField(name = "plotoutline") public String plotLine;
    @JsonField public String plot;
    @JsonField public XbmcArt art;
}
