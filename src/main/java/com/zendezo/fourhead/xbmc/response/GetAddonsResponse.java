/*
 * Models an add-ons response whose "result" object wraps the list of XbmcAddon entries; either
 * level may be null after parsing.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcAddon;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject public class GetAddonsResponse extends AbstractXbmcResponse
{
	@JsonField
	public Result result;

	@JsonObject public static class Result extends BaseModel
	{
		@JsonField
		public List<XbmcAddon> addons;
	}
}
