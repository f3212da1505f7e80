/*
 * Models a directory response whose "result" object wraps the list of XbmcFile entries; either
 * level may be null after parsing.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject public class GetDirectoryResponse extends AbstractXbmcResponse
{
	@JsonField
	public Result result;

	@JsonObject public static class Result extends BaseModel
	{
		@JsonField
		public List<XbmcFile> files;
	}
}
