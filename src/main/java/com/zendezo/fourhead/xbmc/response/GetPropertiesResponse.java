/*
 * Holds the parsed reply to a properties request: result wraps a Version whose numbers and labels
 * the generated mappers fill.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class GetPropertiesResponse extends AbstractXbmcResponse {

    @JsonField
    public Result result;

    @JsonObject
    public static class Version extends BaseModel {
        @JsonField
        public int major;

        @JsonField
        public int minor;

        @JsonField
        public String revision;

        @JsonField
        public String tag;

        @Override
        public String toString() {
            // For example, 17, 1, "stable" and "abc" give 17.1 (stable) - abc. A null tag or
            // revision is printed as the text null.
            return major + "." + minor + " (" + tag + ") - " + revision;
        }
    }

    @JsonObject
    public static class Result extends BaseModel {
        @JsonField
        public Version version;
    }
}
