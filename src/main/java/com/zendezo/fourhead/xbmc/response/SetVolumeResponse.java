/*
 * Model whose result is a plain int, not a nested object, beside AbstractXbmcResponse's fields.
 */
package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class SetVolumeResponse extends AbstractXbmcResponse {

    @JsonField 
    public int result;

}
