/*
 * Enumerates media kinds; constant names serve directly as their text form.
 */
package com.zendezo.fourhead.xbmc.model;

public enum XbmcMediaType {
    movie, tvshow, episode, video, music, song, album, pictures, unknown
}
