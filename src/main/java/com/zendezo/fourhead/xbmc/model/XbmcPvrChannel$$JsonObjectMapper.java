/*
 * Converts between JSON objects and XbmcPvrChannel. Apart from the plain fields, parseField sends
 * "broadcastnow" and "broadcastnext" to the broadcast mapper, "channeltype" to a channel-type
 * converter and "lastplayed" to the Date converter registered with LoganSquare. serialize mirrors
 * this. The broadcast mapper is fetched when the class is initialized, while the Date converter is
 * looked up on first use and then kept in a static field shared by every instance.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;

import com.zendezo.fourhead.xbmc.model.converter.XbmcPvrChannelTypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class XbmcPvrChannel$$JsonObjectMapper extends JsonMapper<XbmcPvrChannel> {
	public static final XbmcPvrChannelTypeConverter COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER = new XbmcPvrChannelTypeConverter();
	/**
	 * Stays null until getDateTypeConverter first runs.
	 */
	private static TypeConverter<Date> dateTypeConverter;
	/**
	 * A single mapper serves both nested broadcasts, for reading and for writing.
	 */
	private static final JsonMapper<XbmcPvrBroadcast> PARENT_OBJECT_MAPPER = LoganSquare.mapperFor(XbmcPvrBroadcast.class);

	/**
	 * Looks up LoganSquare's Date converter on the first call and returns the cached one on every
	 * later call.
	 */
	private static final TypeConverter<Date> getDateTypeConverter() {
		if (dateTypeConverter == null) {
			dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
		}
		return dateTypeConverter;
	}

	@Override
	public XbmcPvrChannel parse(JsonParser jsonParser) throws IOException {
		XbmcPvrChannel instance = new XbmcPvrChannel();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(XbmcPvrChannel instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("broadcastnext".equals(fieldName)) {
			// The nested parse reads the whole inner object and leaves the parser on its closing
			// brace, so the skipChildren in parse has nothing left to skip. A JSON null here sets
			// broadcastNext to null.
			instance.broadcastNext = PARENT_OBJECT_MAPPER.parse(jsonParser);
		} else if ("broadcastnow".equals(fieldName)) {
			instance.broadcastNow = PARENT_OBJECT_MAPPER.parse(jsonParser);
		} else if ("channel".equals(fieldName)) {
			instance.channelName = jsonParser.getValueAsString(null);
		} else if ("channelid".equals(fieldName)) {
			instance.channelId = jsonParser.getValueAsInt();
		} else if ("channeltype".equals(fieldName)) {
			// The converter reads the raw value itself and produces the XbmcPvrChannelType.
			instance.channelType = COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER.parse(jsonParser);
		} else if ("hidden".equals(fieldName)) {
			instance.hidden = jsonParser.getValueAsBoolean();
		} else if ("label".equals(fieldName)) {
			instance.label = jsonParser.getValueAsString(null);
		} else if ("lastplayed".equals(fieldName)) {
			instance.lastPlayed = getDateTypeConverter().parse(jsonParser);
		} else if ("locked".equals(fieldName)) {
			instance.locked = jsonParser.getValueAsBoolean();
		} else if ("thumbnail".equals(fieldName)) {
			instance.thumbnail = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public void serialize(XbmcPvrChannel object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			generator.writeStartObject();
		}

		if (object.broadcastNext != null) {
			generator.writeFieldName("broadcastnext");
			// Passing true makes the nested mapper write the braces, because only the field name
			// was written here.
			PARENT_OBJECT_MAPPER.serialize(object.broadcastNext, generator, true);
		}
		if (object.broadcastNow != null) {
			generator.writeFieldName("broadcastnow");
			PARENT_OBJECT_MAPPER.serialize(object.broadcastNow, generator, true);
		}
		if (object.channelName != null) {
			generator.writeFieldName("channel");
			generator.writeString(object.channelName);
		}
		generator.writeFieldName("channelid");
		generator.writeNumber(object.channelId);
		// Passing true asks the converter to write the "channeltype" field name itself. No null
		// check is made here, unlike for lastPlayed below.
		COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER.serialize(object.channelType, "channeltype", true, generator);
		generator.writeFieldName("hidden");
		generator.writeBoolean(object.hidden);
		if (object.label != null) {
			generator.writeFieldName("label");
			generator.writeString(object.label);
		}
		if (object.lastPlayed != null) {
			// The converter writes the "lastplayed" name itself, and a null lastPlayed is left out
			// entirely.
			getDateTypeConverter().serialize(object.lastPlayed, "lastplayed", true, generator);
		}
		generator.writeFieldName("locked");
		generator.writeBoolean(object.locked);
		if (object.thumbnail != null) {
			generator.writeFieldName("thumbnail");
			generator.writeString(object.thumbnail);
		}

		if (writeStartAndEnd) {
			generator.writeEndObject();
		}
	}
}
