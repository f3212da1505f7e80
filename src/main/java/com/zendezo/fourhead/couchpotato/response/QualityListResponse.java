package com.zendezo.fourhead.couchpotato.response;

import com.zendezo.fourhead.couchpotato.model.CouchPotatoQuality;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * CouchPotato qualities, under the JSON key "list".
 */
@JsonObject
public class QualityListResponse {
    /**
     * Stored under the JSON key "list". The field is null when that key is missing or not an
     * array.
     */
    @JsonField(name = "list")
    public List<CouchPotatoQuality> qualities;
}
