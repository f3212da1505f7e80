/*
 * One rating pair, a source and its value as text, bound to the JSON keys Source and Value.
 */
package com.zendezo.fourhead.imdb.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class OmdbRating {

    @JsonField(name = "Source")
    public String source;
    @JsonField(name = "Value")
    public String value;
}
