package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import app.adapter.CalendarDateConverter;
import app.adapter.CalendarDateTimeConverter;
import app.tools.outline.support.MapFactory;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Both converters are static and shared by every parse and serialize call.
 */
public final class XbmcPvrBroadcast$$JsonObjectMapper extends JsonMapper<XbmcPvrBroadcast> {
	public static final CalendarDateTimeConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER = new CalendarDateTimeConverter();
	public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
	@Override
	public XbmcPvrBroadcast parse(g_2 jsonParser) throws f_2 {
		XbmcPvrBroadcast instance = new XbmcPvrBroadcast();
		if (jsonParser.d() == null) {
			jsonParser.t();
		}
		if (jsonParser.d() != j.START_OBJECT) {
			jsonParser.u();
			return null;
		}

		while (jsonParser.t() != j.END_OBJECT) {
			String fieldName = jsonParser.c();
			jsonParser.t();
			parseField(instance, fieldName, jsonParser);
			jsonParser.u();
		}
		return instance;
	}

	@Override
	public void parseField(XbmcPvrBroadcast instance, String fieldName, g_2 jsonParser) throws f_2 {
		// Keys are matched exactly and case-sensitively. Unknown keys are ignored, and a repeated
		// key overwrites the earlier value.
		if ("broadcastid".equals(fieldName)) {
			instance.broadcastId = jsonParser.n();
		} else if ("endtime".equals(fieldName)) {
			instance.endTime = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER.parse(jsonParser);
		} else if ("episodename".equals(fieldName)) {
			instance.episodeName = jsonParser.r(null);
		} else if ("episodenum".equals(fieldName)) {
			instance.episodeNum = jsonParser.n();
		} else if ("episodepart".equals(fieldName)) {
			instance.episodePart = jsonParser.n();
		} else if ("firstaired".equals(fieldName)) {
			instance.firstAired = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
		} else if ("genre".equals(fieldName)) {
			// A genre value that is not an array, such as null or a single string, sets genres to
			// null. An empty array gives an empty list.
			if (jsonParser.d() == j.START_ARRAY) {
				ArrayList<String> collection = new ArrayList<String>();
				while (jsonParser.t() != j.END_ARRAY) {
					String string = jsonParser.r(null);
					collection.add(string);
				}
				instance.genres = collection;
			} else {
				instance.genres = null;
			}
		} else if ("hasrecording".equals(fieldName)) {
			instance.hasRecording = jsonParser.j();
		} else if ("hastimer".equals(fieldName)) {
			instance.hasTimer = jsonParser.j();
		} else if ("hastimerschedule".equals(fieldName)) {
			instance.hasTimerSchedule = jsonParser.j();
		} else if ("imdbnumber".equals(fieldName)) {
			instance.imdbNumber = jsonParser.r(null);
		} else if ("isactive".equals(fieldName)) {
			instance.isActive = jsonParser.j();
		} else if ("isseries".equals(fieldName)) {
			instance.isSeries = jsonParser.j();
		} else if ("originaltitle".equals(fieldName)) {
			instance.originalTitle = jsonParser.r(null);
		} else if ("plot".equals(fieldName)) {
			instance.plot = jsonParser.r(null);
		} else if ("plotoutline".equals(fieldName)) {
			instance.plotOutline = jsonParser.r(null);
		} else if ("progress".equals(fieldName)) {
			instance.progress = jsonParser.r(null);
		} else if ("progresspercentage".equals(fieldName)) {
			// The value is cast to float, so precision beyond about seven significant digits is
			// lost.
			instance.progressPercentage = (float) jsonParser.l();
		} else if ("runtime".equals(fieldName)) {
			instance.runtime = jsonParser.n();
		} else if ("starttime".equals(fieldName)) {
			instance.startTime = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER.parse(jsonParser);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.r(null);
		} else if ("wasactive".equals(fieldName)) {
			instance.wasActive = jsonParser.j();
		}
	}

	@Override
	public void serialize(XbmcPvrBroadcast object, d_2 generator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			generator.k();
		}

		// Keys are written in alphabetical order. Ints, booleans and the float are always written,
		// while strings are written only when non-null.
		generator.d("broadcastid");
		generator.h(object.broadcastId);
		// Calendars go to the converter together with their key even when null. Unlike the string
		// fields, nothing is checked here.
		COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER.writeCalendar(object.endTime, "endtime", generator);
		if (object.episodeName != null) {
			generator.d("episodename");
			generator.l(object.episodeName);
		}
		generator.d("episodenum");
		generator.h(object.episodeNum);
		generator.d("episodepart");
		generator.h(object.episodePart);
		COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.firstAired, "firstaired", generator);
		// The array is written only for a non-null list. Null elements are dropped, so the written
		// array can be shorter than the list.
		List<String> collection = object.genres;
		if (collection != null) {
			Iterator iterator2 = MapFactory.startArrayField(generator, "genre", collection);
			while (iterator2.hasNext()) {
				String s = (String) iterator2.next();
				if (s != null) {
					generator.l(s);
				}
			}
			generator.b();
		}
		generator.d("hasrecording");
		generator.a(object.hasRecording);
		generator.d("hastimer");
		generator.a(object.hasTimer);
		generator.d("hastimerschedule");
		generator.a(object.hasTimerSchedule);
		if (object.imdbNumber != null) {
			generator.d("imdbnumber");
			generator.l(object.imdbNumber);
		}
		generator.d("isactive");
		generator.a(object.isActive);
		generator.d("isseries");
		generator.a(object.isSeries);
		if (object.originalTitle != null) {
			generator.d("originaltitle");
			generator.l(object.originalTitle);
		}
		if (object.plot != null) {
			generator.d("plot");
			generator.l(object.plot);
		}
		if (object.plotOutline != null) {
			generator.d("plotoutline");
			generator.l(object.plotOutline);
		}
		if (object.progress != null) {
			generator.d("progress");
			generator.l(object.progress);
		}
		generator.d("progresspercentage");
		generator.g(object.progressPercentage);
		generator.d("runtime");
		generator.h(object.runtime);
		COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARTIMECONVERTER.writeCalendar(object.startTime, "starttime", generator);
		if (object.title != null) {
			generator.d("title");
			generator.l(object.title);
		}
		generator.d("wasactive");
		generator.a(object.wasActive);

		if (writeStartAndEnd) {
			generator.c();
		}
	}
}
