/*
 * Enumerates channel kinds as lowercase names matching their text form.
 */
package com.zendezo.fourhead.xbmc.model;

public enum XbmcPvrChannelType {
    tv, radio
}
