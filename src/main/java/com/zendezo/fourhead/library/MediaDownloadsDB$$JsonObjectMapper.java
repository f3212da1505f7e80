/*
 * Reads and writes MediaDownloadsDB as JSON whose one known key, mediaDownloads, is an object
 * mapping string keys to MediaDownload objects. parse walks the top-level keys and hands each one
 * to parseField, which builds a fresh HashMap and passes every non-null entry to the shared
 * MediaDownload mapper. serialize mirrors this entry by entry. Both directions keep null entries
 * as JSON null, so {"mediaDownloads":{"a":null}} reads as key a mapped to null and writes back the
 * same way.
 */
package com.zendezo.fourhead.library;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MediaDownloadsDB$$JsonObjectMapper extends JsonMapper<MediaDownloadsDB> {
  /**
   * Looked up once when the class loads and reused for every entry, in both directions.
   */
  private static final JsonMapper<MediaDownloadsDB.MediaDownload> MEDIA_DOWNLOAD_MAPPER = LoganSquare.mapperFor(MediaDownloadsDB.MediaDownload.class);

  @Override
  public MediaDownloadsDB parse(JsonParser jp) throws IOException {
    MediaDownloadsDB instance = new MediaDownloadsDB();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MediaDownloadsDB instance, String fieldName, JsonParser jp) throws IOException {
    if ("mediaDownloads".equals(fieldName)) {
      // Any value other than an object, JSON null included, sets the field to null and drops the
      // default empty map; a missing key leaves that default in place.
      if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
        Map<String, MediaDownloadsDB.MediaDownload> map = new HashMap<String, MediaDownloadsDB.MediaDownload>();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
          String key = jp.getText();
          jp.nextToken();

          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            map.put(key, null);
          } else {
            // The nested parse starts on the entry's START_OBJECT and stops on its END_OBJECT, so
            // the next nextToken reaches the following key; a scalar entry comes back as null.
            map.put(key, MEDIA_DOWNLOAD_MAPPER.parse(jp));
          }
        }
        instance.mediaDownloads = (map);
      } else  {
        instance.mediaDownloads = null;
      }
    }
  }

  @Override
  public void serialize(MediaDownloadsDB object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    Map<String, MediaDownloadsDB.MediaDownload> lmediaDownloads = object.mediaDownloads;
    // A null map writes no key at all, so reading the result back yields the default empty map,
    // not null.
    if (lmediaDownloads != null) {
      generator.writeFieldName("mediaDownloads");
      generator.writeStartObject();

      for (Map.Entry<String, MediaDownloadsDB.MediaDownload> entry : lmediaDownloads.entrySet()) {
        generator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          MEDIA_DOWNLOAD_MAPPER.serialize(entry.getValue(), generator, true);
        } else {
          generator.writeNull();
        }
      }

      generator.writeEndObject();
    }

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
