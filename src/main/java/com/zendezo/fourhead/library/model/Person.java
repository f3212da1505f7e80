package com.zendezo.fourhead.library.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Cast or crew member of the library movies, keyed by TMDb person id.
 */
@JsonObject
public class Person {

    @JsonField(name = "idtmdb")
    public Integer id;

    @JsonField
    public String name;

    @JsonField
    public String profilePath;

    @JsonField
    public String searchIndex;
}
