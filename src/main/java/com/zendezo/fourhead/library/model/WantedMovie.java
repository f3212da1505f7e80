/*
 * Wanted movie identified by its TMDb and IMDb ids; its mapper writes only the ids that are set.
 */
package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Movie on the CouchPotato wanted list.
 */
@JsonObject
public class WantedMovie {

    @JsonField(name = "idtmdb")
    public Integer tmdbId;

    @JsonField(name = "idimdb")
    public String imdbId;
}
