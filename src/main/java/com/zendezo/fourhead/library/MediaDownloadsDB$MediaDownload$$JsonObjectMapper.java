/*
 * Converts one MediaDownload to and from a flat JSON object, and
 * MediaDownloadsDB$$JsonObjectMapper calls it for each entry of its map. parse loops over the
 * keys, lets parseField match each against the known names, and skips the rest. serialize writes
 * the same names. String fields are written only when non-null, while the numbers and wifiOnly are
 * always written, so an absent string parses back as null and an absent number as zero.
 */
package com.zendezo.fourhead.library;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MediaDownloadsDB$MediaDownload$$JsonObjectMapper extends JsonMapper<MediaDownloadsDB.MediaDownload> {
  @Override
  public MediaDownloadsDB.MediaDownload parse(JsonParser jp) throws IOException {
    MediaDownloadsDB.MediaDownload instance = new MediaDownloadsDB.MediaDownload();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // Input that is not an object, such as a number where an entry should be, returns null after
    // skipping any array under the current token; the caller stores that null in its map.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(instance, fieldName, jp);
      // Skips an array or object held by an unknown key, or by a known key whose value had the
      // wrong shape.
      jp.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MediaDownloadsDB.MediaDownload instance, String fieldName, JsonParser jp) throws IOException {
    // Keys are compared case-sensitively; a key that matches nothing leaves the instance untouched
    // and is skipped by parse.
    if ("downloadReference".equals(fieldName)) {
      // getValueAsString(null) yields null for JSON null, objects and arrays, and yields the text
      // of a number or boolean otherwise.
      instance.downloadReference = jp.getValueAsString(null);
    } else if ("downloadStatus".equals(fieldName)) {
      // getValueAsInt returns 0 for null or for text that is not a number, so a bad value reads as
      // 0.
      instance.downloadStatus = jp.getValueAsInt();
    } else if ("episode".equals(fieldName)) {
      instance.episode = jp.getValueAsInt();
    } else if ("fileToDownload".equals(fieldName)) {
      instance.fileToDownload = jp.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jp.getValueAsInt();
    } else if ("idimdb".equals(fieldName)) {
      instance.idImdb = jp.getValueAsString(null);
    } else if ("idtvshow".equals(fieldName)) {
      instance.idTvShow = jp.getValueAsInt();
    } else if ("lastValidDate".equals(fieldName)) {
      // Read as a long, so values beyond the int range survive.
      instance.lastValidDate = jp.getValueAsLong();
    } else if ("localDirectoryUri".equals(fieldName)) {
      instance.localDirectoryUri = jp.getValueAsString(null);
    } else if ("localFilePath".equals(fieldName)) {
      instance.localFilePath = jp.getValueAsString(null);
    } else if ("localFileUri".equals(fieldName)) {
      instance.localFileUri = jp.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jp.getValueAsString(null);
    } else if ("playerInstanceId".equals(fieldName)) {
      instance.playerInstanceId = jp.getValueAsInt();
    } else if ("season".equals(fieldName)) {
      instance.season = jp.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      instance.type = jp.getValueAsString(null);
    } else if ("wifiOnly".equals(fieldName)) {
      // getValueAsBoolean also treats a nonzero integer or the string true as true; null and other
      // values give false.
      instance.wifiOnly = jp.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(MediaDownloadsDB.MediaDownload object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    String downloadReference = object.downloadReference;
    // A null string writes no key at all, which matches the null that parse leaves when the key is
    // missing.
    if (downloadReference != null) {
      generator.writeFieldName("downloadReference");
      generator.writeString(downloadReference);
    }

    // Primitive fields are always written, zeros included.
    int downloadStatus = object.downloadStatus;
    generator.writeFieldName("downloadStatus");
    generator.writeNumber(downloadStatus);

    int episode = object.episode;
    generator.writeFieldName("episode");
    generator.writeNumber(episode);

    String fileToDownload = object.fileToDownload;
    if (fileToDownload != null) {
      generator.writeFieldName("fileToDownload");
      generator.writeString(fileToDownload);
    }

    int id = object.id;
    generator.writeFieldName("id");
    generator.writeNumber(id);

    String idImdb = object.idImdb;
    if (idImdb != null) {
      generator.writeFieldName("idimdb");
      generator.writeString(idImdb);
    }

    int idTvShow = object.idTvShow;
    generator.writeFieldName("idtvshow");
    generator.writeNumber(idTvShow);

    long lastValidDate = object.lastValidDate;
    generator.writeFieldName("lastValidDate");
    generator.writeNumber(lastValidDate);

    String localDirectoryUri = object.localDirectoryUri;
    if (localDirectoryUri != null) {
      generator.writeFieldName("localDirectoryUri");
      generator.writeString(localDirectoryUri);
    }

    String localFilePath = object.localFilePath;
    if (localFilePath != null) {
      generator.writeFieldName("localFilePath");
      generator.writeString(localFilePath);
    }

    String localFileUri = object.localFileUri;
    if (localFileUri != null) {
      generator.writeFieldName("localFileUri");
      generator.writeString(localFileUri);
    }

    String name = object.name;
    if (name != null) {
      generator.writeFieldName("name");
      generator.writeString(name);
    }

    int playerInstanceId = object.playerInstanceId;
    generator.writeFieldName("playerInstanceId");
    generator.writeNumber(playerInstanceId);

    int season = object.season;
    generator.writeFieldName("season");
    generator.writeNumber(season);

    String type = object.type;
    if (type != null) {
      generator.writeFieldName("type");
      generator.writeString(type);
    }

    boolean wifiOnly = object.wifiOnly;
    generator.writeFieldName("wifiOnly");
    generator.writeBoolean(wifiOnly);

    // Closing the object only when this call opened it keeps the braces balanced when the fields
    // are written into an enclosing object.
    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
