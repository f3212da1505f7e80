/*
 * Reads and writes the inner result object of a directory listing. Its only known field is the
 * "files" array, each element handled by the XbmcFile mapper. There is no parent mapper, so
 * parseField ignores other names and parse skips their values.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetDirectoryResponse$Result$$JsonObjectMapper extends JsonMapper<GetDirectoryResponse.Result> {
  private static final JsonMapper<XbmcFile> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCFILE__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcFile.class);

  @Override
  public GetDirectoryResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetDirectoryResponse.Result instance = new GetDirectoryResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returning null here is what the outer mapper stores when "result" is not an object.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Required because parseField does not consume the nested values of names it ignores.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GetDirectoryResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("files".equals(fieldName)) {
      // Only an array fills files: [] gives an empty list, while null or any other value sets
      // null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcFile> files = new ArrayList<XbmcFile>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not an object parses to null and is still added, so positions match
          // the array.
          XbmcFile file = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCFILE__JSONOBJECTMAPPER.parse(jsonParser);
          files.add(file);
        }
        instance.files = files;
      } else {
        instance.files = null;
      }
    }
  }

  @Override
  public void serialize(GetDirectoryResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<XbmcFile> list = object.files;
    if (list != null) {
      jsonGenerator.writeFieldName("files");
      jsonGenerator.writeStartArray();
      for (XbmcFile file : list) {
        // Null entries are skipped, so a list [f, null, g] is written as a two-element array.
        if (file != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCFILE__JSONOBJECTMAPPER.serialize(file, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
