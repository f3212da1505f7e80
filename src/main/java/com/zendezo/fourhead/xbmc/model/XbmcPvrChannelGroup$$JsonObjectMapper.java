package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import app.rpc.ChannelTypeConverter;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Keeps its own ChannelTypeConverter instance and does not share the one in the channel mapper.
 */
public final class XbmcPvrChannelGroup$$JsonObjectMapper extends JsonMapper<XbmcPvrChannelGroup> {
	public static final ChannelTypeConverter COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER = new ChannelTypeConverter();
	@Override
	public XbmcPvrChannelGroup parse(g_2 jsonParser) throws f_2 {
		XbmcPvrChannelGroup instance = new XbmcPvrChannelGroup();
		if (jsonParser.d() == null) {
			jsonParser.t();
		}
		// Any value other than an object gives null instead of a group, so callers must handle
		// null.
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
	public void parseField(XbmcPvrChannelGroup instance, String fieldName, g_2 jsonParser) throws f_2 {
		// Keys are matched exactly and case-sensitively. Unknown keys are ignored, and a repeated
		// key overwrites the earlier value.
		if ("channelgroupid".equals(fieldName)) {
			instance.channelGroupId = jsonParser.n();
		} else if ("channeltype".equals(fieldName)) {
			instance.channelType = COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER.parse(jsonParser);
		} else if ("label".equals(fieldName)) {
			instance.label = jsonParser.r(null);
		}
	}

	@Override
	public void serialize(XbmcPvrChannelGroup object, d_2 generator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			generator.k();
		}

		generator.d("channelgroupid");
		generator.h(object.channelGroupId);
		// channelType goes to the converter even when null. label is skipped when null, and
		// channelgroupid is always written, zero included.
		COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCPVRCHANNELTYPECONVERTER.serialize(object.channelType, "channeltype", true, generator);
		if (object.label != null) {
			generator.d("label");
			generator.l(object.label);
		}

		if (writeStartAndEnd) {
			generator.c();
		}
	}
}
