/*
 * Maps XbmcMediaType to and from its constant name for LoganSquare JSON fields.
 */
package com.zendezo.fourhead.xbmc.model.converter;

import com.zendezo.fourhead.xbmc.model.XbmcMediaType;
import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;

public class XbmcMediaTypeConverter extends StringBasedTypeConverter<XbmcMediaType> {

    @Override
    public String convertToString(XbmcMediaType object) {
        return object.toString();
    }

    @Override
    public XbmcMediaType getFromString(String string) {
        // Text that matches no constant, even in case only, throws IllegalArgumentException rather
        // than yielding unknown.
        return XbmcMediaType.valueOf(string);
    }
}
