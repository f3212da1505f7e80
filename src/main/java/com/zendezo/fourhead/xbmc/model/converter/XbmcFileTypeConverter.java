/*
 * Lets LoganSquare map an XbmcFileType field to and from its plain constant name in JSON.
 */
package com.zendezo.fourhead.xbmc.model.converter;

import com.zendezo.fourhead.xbmc.model.XbmcFileType;
import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;

public class XbmcFileTypeConverter extends StringBasedTypeConverter<XbmcFileType> {

    @Override
    public String convertToString(XbmcFileType object) {
        return object.toString();
    }

    @Override
    public XbmcFileType getFromString(String string) {
        // The match is exact and case-sensitive: unmatched text throws IllegalArgumentException.
        return XbmcFileType.valueOf(string);
    }
}
