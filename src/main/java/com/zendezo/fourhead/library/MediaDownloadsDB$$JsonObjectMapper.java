package com.zendezo.fourhead.library;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MediaDownloadsDB$$JsonObjectMapper extends JsonMapper<MediaDownloadsDB> {
  /**
   * Looked up once and reused for every map entry.
   */
  private static final JsonMapper<MediaDownloadsDB.MediaDownload> MEDIA_DOWNLOAD_MAPPER = LoganSquare.mapperFor(MediaDownloadsDB.MediaDownload.class);

  @Override
  public MediaDownloadsDB parse(g_2 jp) throws f_2 {
    MediaDownloadsDB instance = new MediaDownloadsDB();
    if (jp.d() == null) {
      jp.t();
    }
    if (jp.d() != j.START_OBJECT) {
      jp.u();
      return null;
    }
    while (jp.t() != j.END_OBJECT) {
      String fieldName = jp.c();
      jp.t();
      parseField(instance, fieldName, jp);
      jp.u();
    }
    return instance;
  }

  @Override
  public void parseField(MediaDownloadsDB instance, String fieldName, g_2 jp) throws f_2 {
    if ("mediaDownloads".equals(fieldName)) {
      if (jp.d() == j.START_OBJECT) {
        // A new map replaces the default one, so only the entries in the input survive.
        Map<String, MediaDownloadsDB.MediaDownload> map = new HashMap<String, MediaDownloadsDB.MediaDownload>();
        while (jp.t() != j.END_OBJECT) {
          String key = jp.i();
          jp.t();

          // A JSON null value keeps its key, mapped to null, instead of dropping the entry.
          if (jp.d() == j.VALUE_NULL) {
            map.put(key, null);
          } else {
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
  public void serialize(MediaDownloadsDB object, d_2 generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.k();
    }

    Map<String, MediaDownloadsDB.MediaDownload> lmediaDownloads = object.mediaDownloads;
    // A null map writes no "mediaDownloads" key. Reading that back leaves the default empty map,
    // so null becomes empty after a round trip.
    if (lmediaDownloads != null) {
      generator.d("mediaDownloads");
      generator.k();

      for (Map.Entry<String, MediaDownloadsDB.MediaDownload> entry : lmediaDownloads.entrySet()) {
        // Keys must be non-null, since toString() on a null key throws NullPointerException.
        generator.d(entry.getKey().toString());
        if (entry.getValue() != null) {
          MEDIA_DOWNLOAD_MAPPER.serialize(entry.getValue(), generator, true);
        }
      }

      generator.c();
    }

    if (writeStartAndEnd) {
      generator.c();
    }
  }
}
