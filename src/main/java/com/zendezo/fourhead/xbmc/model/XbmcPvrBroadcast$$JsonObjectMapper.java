/*
 * Converts between JSON objects and XbmcPvrBroadcast. parse walks the object's keys and passes
 * each one to parseField, which assigns the matching field. parseField sends "starttime",
 * "endtime" and "firstaired" through the two calendar converters held in static fields, and builds
 * the genre list from a JSON array. serialize writes the same keys back and hands the three
 * calendar fields to the converters' writeCalendar. The channel mapper parses its nested
 * broadcasts through the mapper LoganSquare returns for this type.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import app.adapter.CalendarDateTimeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class XbmcPvrBroadcast$$JsonObjectMapper extends JsonMapper<XbmcPvrBroadcast> {
	/**
	 * One date-time converter instance serves both starttime and endtime, for reading and for
	 * writing.
	 */
	public static final CalendarDateTimeConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER = new CalendarDateTimeConverter();
	/**
	 * The date-only converter, used just for firstaired.
	 */
	public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
	@Override
	public XbmcPvrBroadcast parse(JsonParser jsonParser) throws IOException {
		XbmcPvrBroadcast instance = new XbmcPvrBroadcast();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A JSON null given for a broadcast, such as a channel's "broadcastnow", arrives here as a
		// null token and yields null.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// After the genre loop the parser sits on the array's end, and after an unknown nested
			// value it sits on the value's start. This call skips only in the second case, so the
			// loop resumes at the next key.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(XbmcPvrBroadcast instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("broadcastid".equals(fieldName)) {
			instance.broadcastId = jsonParser.getValueAsInt();
		} else if ("endtime".equals(fieldName)) {
			// Turning the value into a Calendar is left wholly to the converter; the mapper makes
			// no null or format check of its own.
			instance.endTime = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER.parse(jsonParser);
		} else if ("episodename".equals(fieldName)) {
			instance.episodeName = jsonParser.getValueAsString(null);
		} else if ("episodenum".equals(fieldName)) {
			instance.episodeNum = jsonParser.getValueAsInt();
		} else if ("episodepart".equals(fieldName)) {
			instance.episodePart = jsonParser.getValueAsInt();
		} else if ("firstaired".equals(fieldName)) {
			instance.firstAired = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
		} else if ("genre".equals(fieldName)) {
			// A genre value that is not an array, such as null or a single string, clears the list
			// instead of wrapping the value.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<String> collection = new ArrayList<String>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					// Each element is read as text, so a JSON null element is stored as null and a
					// number such as 7 becomes "7".
					String string = jsonParser.getValueAsString(null);
					collection.add(string);
				}
				instance.genres = collection;
			} else {
				instance.genres = null;
			}
		} else if ("hasrecording".equals(fieldName)) {
			// A JSON null reads as false, and so does 0; any other number reads as true.
			instance.hasRecording = jsonParser.getValueAsBoolean();
		} else if ("hastimer".equals(fieldName)) {
			instance.hasTimer = jsonParser.getValueAsBoolean();
		} else if ("hastimerschedule".equals(fieldName)) {
			instance.hasTimerSchedule = jsonParser.getValueAsBoolean();
		} else if ("imdbnumber".equals(fieldName)) {
			instance.imdbNumber = jsonParser.getValueAsString(null);
		} else if ("isactive".equals(fieldName)) {
			instance.isActive = jsonParser.getValueAsBoolean();
		} else if ("isseries".equals(fieldName)) {
			instance.isSeries = jsonParser.getValueAsBoolean();
		} else if ("originaltitle".equals(fieldName)) {
			instance.originalTitle = jsonParser.getValueAsString(null);
		} else if ("plot".equals(fieldName)) {
			instance.plot = jsonParser.getValueAsString(null);
		} else if ("plotoutline".equals(fieldName)) {
			instance.plotOutline = jsonParser.getValueAsString(null);
		} else if ("progress".equals(fieldName)) {
			instance.progress = jsonParser.getValueAsString(null);
		} else if ("progresspercentage".equals(fieldName)) {
			// The value is read as a double and narrowed to float, keeping about seven significant
			// digits. A value that is not numeric gives 0.
			instance.progressPercentage = (float) jsonParser.getValueAsDouble();
		} else if ("runtime".equals(fieldName)) {
			instance.runtime = jsonParser.getValueAsInt();
		} else if ("starttime".equals(fieldName)) {
			instance.startTime = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER.parse(jsonParser);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString(null);
		} else if ("wasactive".equals(fieldName)) {
			instance.wasActive = jsonParser.getValueAsBoolean();
		}
	}

	@Override
	public void serialize(XbmcPvrBroadcast object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			generator.writeStartObject();
		}

		generator.writeFieldName("broadcastid");
		generator.writeNumber(object.broadcastId);
		// Unlike the string fields, the calendar fields get no null check here, so how a null
		// endTime is written depends on writeCalendar alone.
		COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER.writeCalendar(object.endTime, "endtime", generator);
		if (object.episodeName != null) {
			generator.writeFieldName("episodename");
			generator.writeString(object.episodeName);
		}
		generator.writeFieldName("episodenum");
		generator.writeNumber(object.episodeNum);
		generator.writeFieldName("episodepart");
		generator.writeNumber(object.episodePart);
		COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAired, "firstaired", generator);
		List<String> collection = object.genres;
		if (collection != null) {
			// Null entries in genres are dropped from the array, so ["Drama", null] is written as
			// ["Drama"]. An empty list still writes "genre": [].
			generator.writeFieldName("genre"); generator.writeStartArray(); Iterator iterator2 = collection.iterator();
			while (iterator2.hasNext()) {
				String s = (String) iterator2.next();
				if (s != null) {
					generator.writeString(s);
				}
			}
			generator.writeEndArray();
		}
		generator.writeFieldName("hasrecording");
		generator.writeBoolean(object.hasRecording);
		generator.writeFieldName("hastimer");
		generator.writeBoolean(object.hasTimer);
		generator.writeFieldName("hastimerschedule");
		generator.writeBoolean(object.hasTimerSchedule);
		if (object.imdbNumber != null) {
			generator.writeFieldName("imdbnumber");
			generator.writeString(object.imdbNumber);
		}
		generator.writeFieldName("isactive");
		generator.writeBoolean(object.isActive);
		generator.writeFieldName("isseries");
		generator.writeBoolean(object.isSeries);
		if (object.originalTitle != null) {
			generator.writeFieldName("originaltitle");
			generator.writeString(object.originalTitle);
		}
		if (object.plot != null) {
			generator.writeFieldName("plot");
			generator.writeString(object.plot);
		}
		if (object.plotOutline != null) {
			generator.writeFieldName("plotoutline");
			generator.writeString(object.plotOutline);
		}
		if (object.progress != null) {
			generator.writeFieldName("progress");
			generator.writeString(object.progress);
		}
		generator.writeFieldName("progresspercentage");
		// Numbers and booleans are always written, so unset values appear as 0 or false.
		generator.writeNumber(object.progressPercentage);
		generator.writeFieldName("runtime");
		generator.writeNumber(object.runtime);
		COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER.writeCalendar(object.startTime, "starttime", generator);
		if (object.title != null) {
			generator.writeFieldName("title");
			generator.writeString(object.title);
		}
		generator.writeFieldName("wasactive");
		generator.writeBoolean(object.wasActive);

		if (writeStartAndEnd) {
			generator.writeEndObject();
		}
	}
}
