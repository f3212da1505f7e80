/*
 * Maps XbmcPvrChannelType to and from its constant name for LoganSquare JSON.
 */
package com.zendezo.fourhead.xbmc.model.converter;

import com.zendezo.fourhead.xbmc.model.XbmcPvrChannelType;
import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;

public class XbmcPvrChannelTypeConverter extends StringBasedTypeConverter<XbmcPvrChannelType> {

    @Override
    public String convertToString(XbmcPvrChannelType object) {
        // The enum does not override toString, so this yields the exact constant name.
        return object.toString();
    }

    @Override
    public XbmcPvrChannelType getFromString(String string) {
        // Null input throws NullPointerException, and any text other than tv or radio throws
        // IllegalArgumentException.
        return XbmcPvrChannelType.valueOf(string);
    }
}
