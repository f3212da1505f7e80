package com.zendezo.fourhead.couchpotato.response;

import com.zendezo.fourhead.couchpotato.model.CouchPotatoMedia;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * CouchPotato media list.
 */
@JsonObject
public class MediaListResponse {
    /**
     * Filled from the "movies" key. It stays null when the key is absent or not an array, and is
     * then left out on write.
     */
    @JsonField
    public List<CouchPotatoMedia> movies;
}
