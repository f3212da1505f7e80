package com.zendezo.fourhead.couchpotato.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * CouchPotato updater info; only the version is read.
 */
@JsonObject
public class UpdaterInfoResponse {
    @JsonField
    public Version version;

    /**
     * label is the readable version text (JSON key "repr").
     */
    @JsonObject
    public static class Version {
        @JsonField(name = "repr")
        public String label;
    }
}
