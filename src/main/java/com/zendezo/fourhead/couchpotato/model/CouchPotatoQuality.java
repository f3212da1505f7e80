/*
 * Holds a quality's identifier and label as read from JSON, and prints both in toString.
 */
package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class CouchPotatoQuality {
    @JsonField
    public String identifier;
    @JsonField
    public String label;

    @Override
    public String toString() {
        return "CouchPotatoQuality [identifier=" + identifier + ", label=" + label + "]";
    }
}
