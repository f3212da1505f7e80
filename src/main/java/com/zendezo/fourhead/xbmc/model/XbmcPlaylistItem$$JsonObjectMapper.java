package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;

import api.couchpotato.MediaUtils;
import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Maps playlist items to and from JSON. Keys are all lower case, and the JSON key "id" fills
 * itemId.
 */
public final class XbmcPlaylistItem$$JsonObjectMapper extends JsonMapper<XbmcPlaylistItem> {
	@Override
	public XbmcPlaylistItem parse(g_2 jsonParser) throws f_2 {
		XbmcPlaylistItem instance = new XbmcPlaylistItem();
		if (jsonParser.d() == null) {
			jsonParser.t();
		}
		// Any value other than an object gives null instead of an item, so callers must handle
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
	public void parseField(XbmcPlaylistItem instance, String fieldName, g_2 jsonParser) throws f_2 {
		// Keys are matched exactly and case-sensitively. Unknown keys are ignored, and a repeated
		// key overwrites the earlier value.
		if ("episode".equals(fieldName)) {
			instance.episode = jsonParser.n();
		} else if ("id".equals(fieldName)) {
			instance.itemId = jsonParser.n();
		} else if ("label".equals(fieldName)) {
			String str = jsonParser.r(null);
			// Strip [COLOR ...] markup from the label
			if (!MediaUtils.isBlank(str)) {
				// Closing tags are removed first, then opening tags whose colour name has only
				// letters, digits and spaces. For example, "[COLOR red]Live[/COLOR]" becomes
				// "Live", but "[COLOR #ff0000]" is kept because of the '#'.
				str = str.replaceAll("\\[\\/COLOR\\]", "");
				str = str.replaceAll("\\[COLOR [a-zA-Z0-9 ]+\\]", "");
			}
			instance.label = str;
		} else if ("originaltitle".equals(fieldName)) {
			instance.originalTitle = jsonParser.r(null);
		} else if ("runtime".equals(fieldName)) {
			instance.runtime = jsonParser.n();
		} else if ("season".equals(fieldName)) {
			instance.season = jsonParser.n();
		} else if ("showtitle".equals(fieldName)) {
			instance.showTitle = jsonParser.r(null);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.r(null);
		} else if ("tvshowid".equals(fieldName)) {
			instance.tvShowId = jsonParser.n();
		} else if ("type".equals(fieldName)) {
			instance.type = jsonParser.r(null);
		}
	}

	@Override
	public void serialize(XbmcPlaylistItem object, d_2 generator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			generator.k();
		}

		// Int fields are always written, even when zero. String fields are left out when null.
		generator.d("episode");
		generator.h(object.episode);
		generator.d("id");
		generator.h(object.itemId);
		if (object.label != null) {
			generator.d("label");
			generator.l(object.label);
		}
		if (object.originalTitle != null) {
			generator.d("originaltitle");
			generator.l(object.originalTitle);
		}
		generator.d("runtime");
		generator.h(object.runtime);
		generator.d("season");
		generator.h(object.season);
		if (object.showTitle != null) {
			generator.d("showtitle");
			generator.l(object.showTitle);
		}
		if (object.title != null) {
			generator.d("title");
			generator.l(object.title);
		}
		generator.d("tvshowid");
		generator.h(object.tvShowId);
		if (object.type != null) {
			generator.d("type");
			generator.l(object.type);
		}
		if (writeStartAndEnd) {
			generator.c();
		}
	}
}
