/*
 * Reads and writes Image JSON: a file path, the iso_639_1 string, pixel width and height, aspect
 * ratio and vote figures. parse loops over an object's keys, and parseField converts each known
 * value to the field's type. serialize writes every primitive field unconditionally and writes the
 * two strings only when they are non-null.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Image$$JsonObjectMapper extends JsonMapper<Image> {

  @Override
  public Image parse(JsonParser jsonParser) throws IOException {
    Image instance = new Image();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object gives null instead of an Image.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Image instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("aspect_ratio".equals(fieldName)) {
      // getValueAsDouble is narrowed to float, so 1.7777777777 is kept as about 1.7777778; a JSON
      // null is read as 0.
      instance.aspectRatio = (float) jsonParser.getValueAsDouble();
    } else if ("file_path".equals(fieldName)) {
      instance.filePath = jsonParser.getValueAsString(null);
    } else if ("height".equals(fieldName)) {
      instance.height = jsonParser.getValueAsInt();
    } else if ("iso_639_1".equals(fieldName)) {
      // Null when the JSON value is null, and serialize then leaves the key out.
      instance.iso639Language = jsonParser.getValueAsString(null);
    } else if ("vote_average".equals(fieldName)) {
      // Narrowed to float in the same way as aspect_ratio.
      instance.voteAverage = (float) jsonParser.getValueAsDouble();
    } else if ("vote_count".equals(fieldName)) {
      instance.voteCount = jsonParser.getValueAsInt();
    } else if ("width".equals(fieldName)) {
      instance.width = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Image object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Primitive fields are always written, so values absent from the input come back out as 0 or
    // 0.0.
    jsonGenerator.writeFieldName("aspect_ratio");
    jsonGenerator.writeNumber(object.aspectRatio);
    if (object.filePath != null) {
      jsonGenerator.writeFieldName("file_path");
      jsonGenerator.writeString(object.filePath);
    }
    jsonGenerator.writeFieldName("height");
    jsonGenerator.writeNumber(object.height);
    if (object.iso639Language != null) {
      jsonGenerator.writeFieldName("iso_639_1");
      jsonGenerator.writeString(object.iso639Language);
    }
    jsonGenerator.writeFieldName("vote_average");
    jsonGenerator.writeNumber(object.voteAverage);
    jsonGenerator.writeFieldName("vote_count");
    jsonGenerator.writeNumber(object.voteCount);
    jsonGenerator.writeFieldName("width");
    jsonGenerator.writeNumber(object.width);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
