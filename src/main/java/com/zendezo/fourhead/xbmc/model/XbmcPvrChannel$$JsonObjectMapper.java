package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;

import app.rpc.ChannelTypeConverter;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.Date;

public final class XbmcPvrChannel$$JsonObjectMapper extends JsonMapper<XbmcPvrChannel> {
	public static final ChannelTypeConverter COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER = new ChannelTypeConverter();
	/**
	 * Fetched from LoganSquare on first use, then kept in this static field.
	 */
	private static TypeConverter<Date> dateTypeConverter;
	/**
	 * Used for both broadcastnext and broadcastnow.
	 */
	private static final JsonMapper<XbmcPvrBroadcast> PARENT_OBJECT_MAPPER = LoganSquare.mapperFor(XbmcPvrBroadcast.class);

	private static final TypeConverter<Date> getDateTypeConverter() {
		if (dateTypeConverter == null) {
			dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
		}
		return dateTypeConverter;
	}

	@Override
	public XbmcPvrChannel parse(g_2 jsonParser) throws f_2 {
		XbmcPvrChannel instance = new XbmcPvrChannel();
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
	public void parseField(XbmcPvrChannel instance, String fieldName, g_2 jsonParser) throws f_2 {
		if ("broadcastnext".equals(fieldName)) {
			// A nested value that is not an object makes the broadcast mapper return null, so the
			// field stays null.
			instance.broadcastNext = PARENT_OBJECT_MAPPER.parse(jsonParser);
		} else if ("broadcastnow".equals(fieldName)) {
			instance.broadcastNow = PARENT_OBJECT_MAPPER.parse(jsonParser);
		} else if ("channel".equals(fieldName)) {
			instance.channelName = jsonParser.r(null);
		} else if ("channelid".equals(fieldName)) {
			instance.channelId = jsonParser.n();
		} else if ("channeltype".equals(fieldName)) {
			instance.channelType = COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER.parse(jsonParser);
		} else if ("hidden".equals(fieldName)) {
			instance.hidden = jsonParser.j();
		} else if ("label".equals(fieldName)) {
			instance.label = jsonParser.r(null);
		} else if ("lastplayed".equals(fieldName)) {
			instance.lastPlayed = getDateTypeConverter().parse(jsonParser);
		} else if ("locked".equals(fieldName)) {
			instance.locked = jsonParser.j();
		} else if ("thumbnail".equals(fieldName)) {
			instance.thumbnail = jsonParser.r(null);
		}
	}

	@Override
	public void serialize(XbmcPvrChannel object, d_2 generator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			generator.k();
		}

		// Passing true makes the broadcast mapper open and close its own object after the key.
		// Each broadcast is written only when non-null.
		if (object.broadcastNext != null) {
			generator.d("broadcastnext");
			PARENT_OBJECT_MAPPER.serialize(object.broadcastNext, generator, true);
		}
		if (object.broadcastNow != null) {
			generator.d("broadcastnow");
			PARENT_OBJECT_MAPPER.serialize(object.broadcastNow, generator, true);
		}
		if (object.channelName != null) {
			generator.d("channel");
			generator.l(object.channelName);
		}
		generator.d("channelid");
		generator.h(object.channelId);
		// channelType goes to the converter together with its key even when null. Only lastPlayed
		// and the strings are checked for null.
		COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER.serialize(object.channelType, "channeltype", true, generator);
		generator.d("hidden");
		generator.a(object.hidden);
		if (object.label != null) {
			generator.d("label");
			generator.l(object.label);
		}
		if (object.lastPlayed != null) {
			getDateTypeConverter().serialize(object.lastPlayed, "lastplayed", true, generator);
		}
		generator.d("locked");
		generator.a(object.locked);
		if (object.thumbnail != null) {
			generator.d("thumbnail");
			generator.l(object.thumbnail);
		}

		if (writeStartAndEnd) {
			generator.c();
		}
	}
}
