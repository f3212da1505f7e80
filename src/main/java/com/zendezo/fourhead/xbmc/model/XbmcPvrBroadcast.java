/*
 * Holds one PVR broadcast read from JSON by XbmcPvrBroadcast$$JsonObjectMapper, which uses
 * lower-case keys such as "starttime" and "genre".
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;
import app.adapter.CalendarDateConverter;
import app.adapter.CalendarDateTimeConverter;

import java.util.Calendar;
import java.util.List;

@JsonObject
public class XbmcPvrBroadcast extends BaseModel {
    @JsonField public int broadcastId;
    @JsonField public String title;
    /**
     * startTime and endTime go through the date-time converter, while firstAired uses the
     * date-only converter.
     */
    @JsonField(typeConverter = CalendarDateTimeConverter.class) public Calendar startTime;
    @JsonField(typeConverter = CalendarDateTimeConverter.class) public Calendar endTime;
    @JsonField public String progress;
    /**
     * Read from JSON as a double and narrowed to float.
     */
    @JsonField public float progressPercentage;
    @JsonField public String plotOutline;
    @JsonField public String plot;
    @JsonField public boolean wasActive;
    @JsonField public boolean isActive;
    @JsonField public int runtime;
    @JsonField public String originalTitle;
    @JsonField public boolean hasTimer;
    @JsonField public boolean hasTimerSchedule;
    @JsonField public boolean hasRecording;
    @JsonField public int episodeNum;
    @JsonField public int episodePart;
    @JsonField public String episodeName;
    /**
     * Null when the JSON "genre" value was absent or not an array. It may hold null entries where
     * array elements were null.
     */
    @JsonField public List<String> genres;
    @JsonField public boolean isSeries;
    @JsonField public String imdbNumber;
    @JsonField(typeConverter = CalendarDateConverter.class) public Calendar firstAired;

}
