/*
 * Holds the active players from the response's "result" array, each with a numeric id and a type
 * string. The mapper reads and writes the public fields directly.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject public class GetActivePlayersResponse extends AbstractXbmcResponse
{
	/**
	 * Null when "result" was absent or was not an array.
	 */
	@JsonField
	public List<ActivePlayer> activePlayers;

	public List<ActivePlayer> getActivePlayers()
	{
		return activePlayers;
	}

	@JsonObject public static class ActivePlayer extends BaseModel
	{
		@JsonField
		public int playerId;

		@JsonField
		public String type;

		public int getPlayerId()
		{
			return playerId;
		}

		public String getType()
		{
			return type;
		}
	}
}
