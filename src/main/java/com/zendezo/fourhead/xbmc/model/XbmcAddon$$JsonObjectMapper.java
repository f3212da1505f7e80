/*
 * Converts a player add-on to and from a JSON object, mapping addonid to id, name to label and
 * type to type. parse steps the parser onto the object, sends each key to parseField and skips any
 * nested value left unread. serialize writes the three keys back.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class XbmcAddon$$JsonObjectMapper extends JsonMapper<XbmcAddon> {
	@Override
	public XbmcAddon parse(JsonParser jsonParser) throws IOException {
		XbmcAddon instance = new XbmcAddon();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Any value other than an object gives null instead of an add-on.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}

		// Keys are read until the closing brace, so an empty object gives an add-on whose fields
		// are all null.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(XbmcAddon instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("addonid".equals(fieldName)) {
			instance.id = jsonParser.getValueAsString(null);
		} else if ("name".equals(fieldName)) {
			// The JSON name value goes into label; the model has no name field.
			instance.label = jsonParser.getValueAsString(null);
		} else if ("type".equals(fieldName)) {
			instance.type = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public void serialize(XbmcAddon object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
		// With writeStartAndEnd false, only the keys are written, so a caller can place them
		// inside an object it has opened itself.
		if (writeStartAndEnd) {
			generator.writeStartObject();
		}
		// Null fields are left out.
		if (object.id != null) {
			generator.writeFieldName("addonid");
			generator.writeString(object.id);
		}
		if (object.label != null) {
			generator.writeFieldName("name");
			generator.writeString(object.label);
		}
		if (object.type != null) {
			generator.writeFieldName("type");
			generator.writeString(object.type);
		}
		if (writeStartAndEnd) {
			generator.writeEndObject();
		}
	}
}
