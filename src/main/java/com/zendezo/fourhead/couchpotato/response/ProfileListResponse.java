package com.zendezo.fourhead.couchpotato.response;

import com.zendezo.fourhead.couchpotato.model.CouchPotatoProfile;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * CouchPotato quality profiles, under the JSON key "list".
 */
@JsonObject
public class ProfileListResponse {
    /**
     * The JSON key is "list", not the field name. The field is null when the key is missing or its
     * value is not an array.
     */
    @JsonField(name = "list")
    public List<CouchPotatoProfile> profiles;
}
