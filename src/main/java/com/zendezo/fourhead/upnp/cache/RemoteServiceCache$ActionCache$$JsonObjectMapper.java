/*
 * Reads and writes RemoteServiceCache.ActionCache, a name string plus an arguments list. In both
 * directions each list entry is handed to the ActionArgumentCache mapper. parse steps through the
 * object's keys and lets parseField fill the matching field. serialize writes name and arguments
 * only when they are non-null. The RemoteServiceCache mapper calls this mapper for each entry of
 * its actions list.
 */
package com.zendezo.fourhead.upnp.cache;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RemoteServiceCache$ActionCache$$JsonObjectMapper extends JsonMapper<RemoteServiceCache.ActionCache> {
  /**
   * Resolved once when this class is initialized and reused for every argument entry.
   */
  private static final JsonMapper<RemoteServiceCache.ActionArgumentCache> ACTION_ARGUMENT_CACHE_MAPPER = LoganSquare.mapperFor(RemoteServiceCache.ActionArgumentCache.class);

  @Override
  public RemoteServiceCache.ActionCache parse(JsonParser jsonParser) throws IOException {
    RemoteServiceCache.ActionCache instance = new RemoteServiceCache.ActionCache();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // When called from the actions loop, the parser is already on the element's first token, so
    // the null-token step above does not move it.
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
  public void parseField(RemoteServiceCache.ActionCache instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("arguments".equals(fieldName)) {
      // Each step moves onto the next element, and the nested parse consumes it through its
      // closing brace. The loop ends on END_ARRAY, which the caller's skipChildren leaves alone. A
      // non-array value such as null sets arguments to null, not to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<RemoteServiceCache.ActionArgumentCache> collection1 =new ArrayList<RemoteServiceCache.ActionArgumentCache>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          RemoteServiceCache.ActionArgumentCache item1 = ACTION_ARGUMENT_CACHE_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.arguments =collection1;
      } else {
        instance.arguments =null;
      }
    } else if ("name".equals(fieldName)) {
      instance.name =jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(RemoteServiceCache.ActionCache object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<RemoteServiceCache.ActionArgumentCache> lslocalarguments =object.arguments;
    if (lslocalarguments != null) {
      // Null entries are skipped, so a three-entry list with one null is written as a two-element
      // array.
      jsonGenerator.writeFieldName("arguments"); jsonGenerator.writeStartArray(); Iterator<RemoteServiceCache.ActionArgumentCache> iterator1 = object.arguments.iterator();
      while (iterator1.hasNext()) {
        RemoteServiceCache.ActionArgumentCache object1 = iterator1.next();
        if (object1 != null) {
          ACTION_ARGUMENT_CACHE_MAPPER.serialize(object1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
