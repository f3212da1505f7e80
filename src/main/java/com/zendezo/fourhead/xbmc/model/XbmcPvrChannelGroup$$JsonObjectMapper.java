/*
 * Converts between JSON objects and XbmcPvrChannelGroup using three keys: "channelgroupid",
 * "channeltype" and "label". parse checks that the parser is at an object and passes each key to
 * parseField; unknown keys are skipped. serialize writes the same keys back. The channel type goes
 * through this mapper's own converter instance, separate from the one in the channel mapper.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.zendezo.fourhead.xbmc.model.converter.XbmcPvrChannelTypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class XbmcPvrChannelGroup$$JsonObjectMapper extends JsonMapper<XbmcPvrChannelGroup> {
	public static final XbmcPvrChannelTypeConverter COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER = new XbmcPvrChannelTypeConverter();
	@Override
	public XbmcPvrChannelGroup parse(JsonParser jsonParser) throws IOException {
		XbmcPvrChannelGroup instance = new XbmcPvrChannelGroup();
		// A fresh parser has no current token yet, so it is advanced to the first one.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A JSON null or any other non-object value is skipped and yields null.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips any unknown nested value so the next loop step lands on a key.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(XbmcPvrChannelGroup instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("channelgroupid".equals(fieldName)) {
			instance.channelGroupId = jsonParser.getValueAsInt();
		} else if ("channeltype".equals(fieldName)) {
			instance.channelType = COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER.parse(jsonParser);
		} else if ("label".equals(fieldName)) {
			instance.label = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public void serialize(XbmcPvrChannelGroup object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			generator.writeStartObject();
		}

		generator.writeFieldName("channelgroupid");
		generator.writeNumber(object.channelGroupId);
		// The converter writes the "channeltype" name itself, and no null check is made here.
		COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER.serialize(object.channelType, "channeltype", true, generator);
		if (object.label != null) {
			generator.writeFieldName("label");
			generator.writeString(object.label);
		}

		if (writeStartAndEnd) {
			generator.writeEndObject();
		}
	}
}
