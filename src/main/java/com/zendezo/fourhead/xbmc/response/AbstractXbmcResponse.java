/*
 * Plain data holders filled and written by the LoganSquare mappers. A response carries an optional
 * Error with a code and a message, plus a textual id. Limits groups three int counts.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import app.adapter.BaseModel;

@JsonObject
public class AbstractXbmcResponse extends BaseModel {
    @JsonField
    public Error error;
    @JsonField
    public String responseId;

    @JsonObject
    public static class Limits extends BaseModel {
        @JsonField
        public int end;
        @JsonField
        public int start;
        @JsonField
        public int total;
    }

    @JsonObject
    public static class Error extends BaseModel {
        @JsonField
        public Integer code;
        @JsonField
        public String message;
    }
}
