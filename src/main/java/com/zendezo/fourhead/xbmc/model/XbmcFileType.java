/*
 * Enumerates file kinds; lowercase constant names are the exact text the converter reads and
 * writes.
 */
package com.zendezo.fourhead.xbmc.model;

public enum XbmcFileType {
    file, directory, split_directory
}
