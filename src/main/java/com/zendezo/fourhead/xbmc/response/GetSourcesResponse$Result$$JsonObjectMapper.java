/*
 * Maps GetSourcesResponse.Result to and from JSON. Its one handled field, "sources", is an array
 * of objects decoded and encoded one element at a time by the XbmcFile mapper. parse loops over
 * the fields, and parseField builds the list. Any other field name is ignored there and skipped by
 * parse. serialize writes a non-null list as an array and leaves out the key for a null list.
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
import java.util.Iterator;
import java.util.List;

public final class GetSourcesResponse$Result$$JsonObjectMapper extends JsonMapper<GetSourcesResponse.Result> {
  private static final JsonMapper<XbmcFile> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCFILE__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcFile.class);

  @Override 
  public GetSourcesResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetSourcesResponse.Result instance = new GetSourcesResponse.Result();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over the object or array value of a field parseField ignored, so the next token read
      // is a field name or END_OBJECT.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override 
  public void parseField(GetSourcesResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("sources".equals(fieldName)) {
      // Anything other than an array, JSON null included, sets sources to null. An empty array
      // yields an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcFile> collection1 = new ArrayList<XbmcFile>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          XbmcFile item1;
          // Each element is handed to the item mapper at its first token, and the returned value
          // is stored unchanged, so a null return becomes a null entry.
          item1 = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCFILE__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.sources = collection1;
      } else {
        instance.sources = null;
      }
    }
  }

  @Override 
  public void serialize(GetSourcesResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<XbmcFile> lslocalsources = object.sources;
    // A null list leaves the "sources" key out of the output.
    if (lslocalsources != null) {
      jsonGenerator.writeFieldName("sources"); jsonGenerator.writeStartArray(); Iterator<XbmcFile> iterator = lslocalsources.iterator();
      while (iterator.hasNext()) {
        XbmcFile nextlocalLSElement = iterator.next();
        // Null entries are dropped, so a list holding two files and one null writes an array of
        // two.
        if (nextlocalLSElement != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCFILE__JSONOBJECTMAPPER.serialize(nextlocalLSElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
