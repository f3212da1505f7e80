package com.zendezo.fourhead.xbmc.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Reply to a command; only the error envelope is read.
 */
@JsonObject
public class GenericResponse extends AbstractXbmcResponse {
}
