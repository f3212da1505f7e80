package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

/**
 * An add-on of the player: its id (the "addonid" key), its name (asked for as the "name"
 * property) and its type, such as "xbmc.python.pluginsource".
 */
@JsonObject
public class XbmcAddon extends BaseModel {
    @JsonField(name = "addonid") public String id;
    @JsonField(name = "name") public String label;
    @JsonField public String type;
}
