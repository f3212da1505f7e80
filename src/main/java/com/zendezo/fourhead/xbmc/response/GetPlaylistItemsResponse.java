/*
 * Declares the playlist-items reply: a response whose result holds a list of XbmcPlaylistItem,
 * read and written under the keys "result" and "items".
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPlaylistItem;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

import java.util.List;

@JsonObject
public class GetPlaylistItemsResponse extends AbstractXbmcResponse {

  @JsonField
  public Result result;

  @JsonObject
  public static class Result extends BaseModel {
    @JsonField
    public List<XbmcPlaylistItem> items;
  }
}
