package com.zendezo.fourhead.library;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.f_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

public final class MediaDownloadsDB$MediaDownload$$JsonObjectMapper extends JsonMapper<MediaDownloadsDB.MediaDownload> {
  /**
   * Returns null unless the input starts with an object. Keys that are absent leave the field at
   * its default.
   */
  @Override
  public MediaDownloadsDB.MediaDownload parse(g_2 jp) throws f_2 {
    MediaDownloadsDB.MediaDownload instance = new MediaDownloadsDB.MediaDownload();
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

  /**
   * Dispatch is by key name, so field order in the input does not matter and unknown keys are
   * ignored. These key strings must match the ones written in serialize.
   */
  @Override
  public void parseField(MediaDownloadsDB.MediaDownload instance, String fieldName, g_2 jp) throws f_2 {
    if ("downloadReference".equals(fieldName)) {
      instance.downloadReference = jp.r(null);
    } else if ("downloadStatus".equals(fieldName)) {
      instance.downloadStatus = jp.n();
    } else if ("episode".equals(fieldName)) {
      instance.episode = jp.n();
    } else if ("fileToDownload".equals(fieldName)) {
      instance.fileToDownload = jp.r(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jp.n();
    } else if ("idimdb".equals(fieldName)) {
      // The key is lowercase "idimdb", not the field name idImdb.
      instance.idImdb = jp.r(null);
    } else if ("idtvshow".equals(fieldName)) {
      // The key is lowercase "idtvshow", not the field name idTvShow.
      instance.idTvShow = jp.n();
    } else if ("lastValidDate".equals(fieldName)) {
      // lastValidDate is the only long field. It must be read and written as a long to keep its
      // full range.
      instance.lastValidDate = jp.p();
    } else if ("localDirectoryUri".equals(fieldName)) {
      instance.localDirectoryUri = jp.r(null);
    } else if ("localFilePath".equals(fieldName)) {
      instance.localFilePath = jp.r(null);
    } else if ("localFileUri".equals(fieldName)) {
      instance.localFileUri = jp.r(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jp.r(null);
    } else if ("playerInstanceId".equals(fieldName)) {
      instance.playerInstanceId = jp.n();
    } else if ("season".equals(fieldName)) {
      instance.season = jp.n();
    } else if ("type".equals(fieldName)) {
      instance.type = jp.r(null);
    } else if ("wifiOnly".equals(fieldName)) {
      instance.wifiOnly = jp.j();
    }
  }

  /**
   * Keys are written in the same alphabetical order used in parseField.
   */
  @Override
  public void serialize(MediaDownloadsDB.MediaDownload object, d_2 generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.k();
    }

    // String fields are written only when non-null. On read, an absent key leaves the field null,
    // so null survives a round trip.
    String downloadReference = object.downloadReference;
    if (downloadReference != null) {
      generator.d("downloadReference");
      generator.l(downloadReference);
    }

    // Primitive fields are always written, so 0 and false are stored explicitly.
    int downloadStatus = object.downloadStatus;
    generator.d("downloadStatus");
    generator.h(downloadStatus);

    int episode = object.episode;
    generator.d("episode");
    generator.h(episode);

    String fileToDownload = object.fileToDownload;
    if (fileToDownload != null) {
      generator.d("fileToDownload");
      generator.l(fileToDownload);
    }

    int id = object.id;
    generator.d("id");
    generator.h(id);

    String idImdb = object.idImdb;
    if (idImdb != null) {
      generator.d("idimdb");
      generator.l(idImdb);
    }

    int idTvShow = object.idTvShow;
    generator.d("idtvshow");
    generator.h(idTvShow);

    long lastValidDate = object.lastValidDate;
    generator.d("lastValidDate");
    generator.i(lastValidDate);

    String localDirectoryUri = object.localDirectoryUri;
    if (localDirectoryUri != null) {
      generator.d("localDirectoryUri");
      generator.l(localDirectoryUri);
    }

    String localFilePath = object.localFilePath;
    if (localFilePath != null) {
      generator.d("localFilePath");
      generator.l(localFilePath);
    }

    String localFileUri = object.localFileUri;
    if (localFileUri != null) {
      generator.d("localFileUri");
      generator.l(localFileUri);
    }

    String name = object.name;
    if (name != null) {
      generator.d("name");
      generator.l(name);
    }

    int playerInstanceId = object.playerInstanceId;
    generator.d("playerInstanceId");
    generator.h(playerInstanceId);

    int season = object.season;
    generator.d("season");
    generator.h(season);

    String type = object.type;
    if (type != null) {
      generator.d("type");
      generator.l(type);
    }

    boolean wifiOnly = object.wifiOnly;
    generator.d("wifiOnly");
    generator.a(wifiOnly);

    if (writeStartAndEnd) {
      generator.c();
    }
  }
}
