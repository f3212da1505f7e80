package com.zendezo.fourhead.couchpotato.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * CouchPotato reply that only reports success. Boxed, so a missing key stays null.
 */
@JsonObject
public class StatusResponse {
    @JsonField
    public Boolean success;
}
