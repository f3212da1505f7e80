/*
 * Holds a single version number that DB$$JsonObjectMapper reads from and writes to JSON;
 * setVersion only assigns it.
 */
package com.zendezo.fourhead.library;

import android.annotation.SuppressLint;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@SuppressLint("UseSparseArrays")
@JsonObject
public class DB {
    @JsonField
    public int version;

    public void setVersion(int version) {
        this.version = version;
    }
}
