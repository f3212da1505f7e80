/*
 * Converts between JSON objects and XbmcPlaylistItem using a fixed table of JSON keys. parse
 * checks that the parser is at an object, then hands each key and its value to parseField.
 * parseField assigns the matching field and ignores any key it does not know. serialize writes the
 * fields back under the same keys. Because the label loses its COLOR tags on read, a label that is
 * parsed and then serialized can differ from the input.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import api.couchpotato.MediaUtils;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class XbmcPlaylistItem$$JsonObjectMapper extends JsonMapper<XbmcPlaylistItem> {
	@Override
	public XbmcPlaylistItem parse(JsonParser jsonParser) throws IOException {
		XbmcPlaylistItem instance = new XbmcPlaylistItem();
		// A parser that has not been read yet has no current token, so it is advanced once to
		// reach the first token of the value.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything other than an object, such as a JSON null or an array, is skipped whole and
		// yields null rather than an empty item.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// If parseField left a nested object or array unread, as it does for an unknown key,
			// this skips to its end so the next loop step lands on a key. After a scalar value it
			// does nothing.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(XbmcPlaylistItem instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("episode".equals(fieldName)) {
			instance.episode = jsonParser.getValueAsInt();
		} else if ("id".equals(fieldName)) {
			// The JSON key "id" fills itemId, not a field named id.
			instance.itemId = jsonParser.getValueAsInt();
		} else if ("label".equals(fieldName)) {
			String str = jsonParser.getValueAsString(null);
			// Strip [COLOR ...] markup from the label
			if (!MediaUtils.isBlank(str)) {
				// Example: "[COLOR red]News[/COLOR]" loses the closing tag here and the opening
				// tag on the next line, leaving "News". An opening tag is removed only if its text
				// after COLOR holds just letters, digits and spaces.
				str = str.replaceAll("\\[\\/COLOR\\]", "");
				str = str.replaceAll("\\[COLOR [a-zA-Z0-9 ]+\\]", "");
			}
			instance.label = str;
		} else if ("originaltitle".equals(fieldName)) {
			instance.originalTitle = jsonParser.getValueAsString(null);
		} else if ("runtime".equals(fieldName)) {
			instance.runtime = jsonParser.getValueAsInt();
		} else if ("season".equals(fieldName)) {
			instance.season = jsonParser.getValueAsInt();
		} else if ("showtitle".equals(fieldName)) {
			instance.showTitle = jsonParser.getValueAsString(null);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString(null);
		} else if ("tvshowid".equals(fieldName)) {
			instance.tvShowId = jsonParser.getValueAsInt();
		} else if ("type".equals(fieldName)) {
			instance.type = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public void serialize(XbmcPlaylistItem object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			generator.writeStartObject();
		}

		// Numbers are written even when they are 0, while null strings are left out, so a missing
		// "episode" comes back as 0.
		generator.writeFieldName("episode");
		generator.writeNumber(object.episode);
		generator.writeFieldName("id");
		generator.writeNumber(object.itemId);
		if (object.label != null) {
			generator.writeFieldName("label");
			generator.writeString(object.label);
		}
		if (object.originalTitle != null) {
			generator.writeFieldName("originaltitle");
			generator.writeString(object.originalTitle);
		}
		generator.writeFieldName("runtime");
		generator.writeNumber(object.runtime);
		generator.writeFieldName("season");
		generator.writeNumber(object.season);
		if (object.showTitle != null) {
			generator.writeFieldName("showtitle");
			generator.writeString(object.showTitle);
		}
		if (object.title != null) {
			generator.writeFieldName("title");
			generator.writeString(object.title);
		}
		generator.writeFieldName("tvshowid");
		generator.writeNumber(object.tvShowId);
		if (object.type != null) {
			generator.writeFieldName("type");
			generator.writeString(object.type);
		}
		if (writeStartAndEnd) {
			generator.writeEndObject();
		}
	}
}
