/*
 * Reads and writes GetPvrChannelsResponse.Result, an object whose one handled field, "channels",
 * is a JSON array converted element by element by the XbmcPvrChannel mapper. parse drives the
 * field loop and parseField builds the list. parseField ignores any other name, and the
 * skipChildren call in parse then skips that value. serialize writes the list back as an array and
 * leaves the key out when the list is null.
 */
package com.zendezo.fourhead.xbmc.response;

import com.zendezo.fourhead.xbmc.model.XbmcPvrChannel;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GetPvrChannelsResponse$Result$$JsonObjectMapper extends JsonMapper<GetPvrChannelsResponse.Result> {
  private static final JsonMapper<XbmcPvrChannel> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcPvrChannel.class);

  @Override 
  public GetPvrChannelsResponse.Result parse(JsonParser jsonParser) throws IOException {
    GetPvrChannelsResponse.Result instance = new GetPvrChannelsResponse.Result();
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
      // Passes over the value of any field parseField ignored, when that value is an object or
      // array, so the next nextToken lands on a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override 
  public void parseField(GetPvrChannelsResponse.Result instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("channels".equals(fieldName)) {
      // Only an array produces a list; any other value, JSON null included, sets channels to null.
      // An empty array gives an empty list, not null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<XbmcPvrChannel> collection1 = new ArrayList<XbmcPvrChannel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          XbmcPvrChannel item1;
          // Each nextToken above leaves the parser on an element's first token, and the mapper's
          // return value is added as is. A null result therefore becomes a null entry in the list.
          item1 = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.channels = collection1;
      } else {
        instance.channels = null;
      }
    }
  }

  @Override 
  public void serialize(GetPvrChannelsResponse.Result object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<XbmcPvrChannel> lslocalchannels = object.channels;
    // A null list drops the "channels" key from the output entirely rather than writing JSON null.
    if (lslocalchannels != null) {
      jsonGenerator.writeFieldName("channels"); jsonGenerator.writeStartArray(); Iterator<XbmcPvrChannel> iterator = lslocalchannels.iterator();
      while (iterator.hasNext()) {
        XbmcPvrChannel nextlocalLSElement = iterator.next();
        // Null entries are skipped, so a parsed list of three with a null in the middle is written
        // back as a two-element array.
        if (nextlocalLSElement != null) {
          COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCPVRCHANNEL__JSONOBJECTMAPPER.serialize(nextlocalLSElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
