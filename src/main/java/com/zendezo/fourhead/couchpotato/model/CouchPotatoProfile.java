/*
 * Holds a profile read from JSON: two flags, an id, a label, an order and a list of quality
 * strings. toString prints every field.
 */
package com.zendezo.fourhead.couchpotato.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class CouchPotatoProfile {
    /**
     * Boxed types let a missing or null value stay null, and null fields are left out when
     * written.
     */
    @JsonField
    public Boolean core;
    @JsonField
    public Boolean hide;
    @JsonField(name = "_id")
    public String id;
    @JsonField
    public String label;
    @JsonField
    public Integer order;
    @JsonField
    public List<String> qualities;


    @Override
    public String toString() {
        return "CouchPotatoProfile [core=" + core + ", hide=" + hide + ", id=" + id + ", label=" + label + ", order="
                + order + ", qualities=" + qualities + "]";
    }
}
