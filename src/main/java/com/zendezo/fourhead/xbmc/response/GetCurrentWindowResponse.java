/*
 * Models the current-window response as three nested levels: the response, its result, and the
 * window with an id and a label. The annotations map these from JSON "id" and "label".
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject public class GetCurrentWindowResponse extends AbstractXbmcResponse
{
	@JsonField
	public Result result;

	@JsonObject public static class Result extends BaseModel
	{
		@JsonField
		public CurrentWindow currentWindow;
	}

	@JsonObject public static class CurrentWindow extends BaseModel
	{
		@JsonField(name = "id")
		public int windowId;

		@JsonField(name = "label")
		public String windowLabel;
	}
}
