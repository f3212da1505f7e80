/*
 * Converts RemoteServiceCache to and from JSON with Jackson's streaming parser and generator.
 * parse walks the object's keys and hands each value to parseField, which fills the matching
 * public field. Each element of "actions" goes to the ActionCache mapper. serialize writes every
 * non-null field under the same key and also hands each action to the ActionCache mapper. Keys
 * match exactly, including case. Output therefore parses back to the same field values, except
 * that null list entries are dropped.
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

public final class RemoteServiceCache$$JsonObjectMapper extends JsonMapper<RemoteServiceCache> {
  /**
   * Looked up once when this class is initialized, and shared by parse and serialize for the
   * nested action objects.
   */
  private static final JsonMapper<RemoteServiceCache.ActionCache> ACTION_CACHE_MAPPER = LoganSquare.mapperFor(RemoteServiceCache.ActionCache.class);

  @Override
  public RemoteServiceCache parse(JsonParser jsonParser) throws IOException {
    RemoteServiceCache instance = new RemoteServiceCache();
    // A fresh parser has no current token, so one step moves it onto the opening brace. A parser
    // already on a token is not advanced.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as a JSON null or a number, is skipped and gives null,
    // not an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a field name and steps onto its value. After parseField, skipChildren
    // jumps past the value if it is an unread object or array, so an unknown nested key is
    // consumed whole. On scalars, or on an array end already reached by parseField, skipChildren
    // does nothing.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(RemoteServiceCache instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown keys match no branch and are ignored, and a repeated key overwrites the earlier
    // value. getValueAsString gives null for a JSON null, an object or an array, and text for
    // numbers and booleans, so 5 becomes "5".
    if ("ServiceIdId".equals(fieldName)) {
      instance.serviceIdId =jsonParser.getValueAsString(null);
    } else if ("ServiceIdNamespace".equals(fieldName)) {
      instance.serviceIdNamespace =jsonParser.getValueAsString(null);
    } else if ("ServiceTypeNamespace".equals(fieldName)) {
      instance.serviceTypeNamespace =jsonParser.getValueAsString(null);
    } else if ("ServiceTypeType".equals(fieldName)) {
      instance.serviceTypeType =jsonParser.getValueAsString(null);
    } else if ("actions".equals(fieldName)) {
      // A non-array value, including null, sets actions to null. An element that is not an object
      // parses to null and is still added, so [1, {"name":"Play"}] gives a two-entry list whose
      // first entry is null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<RemoteServiceCache.ActionCache> collection1 =new ArrayList<RemoteServiceCache.ActionCache>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          RemoteServiceCache.ActionCache item1 = ACTION_CACHE_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.actions =collection1;
      } else {
        instance.actions =null;
      }
    } else if ("controlURI".equals(fieldName)) {
      instance.controlURI =jsonParser.getValueAsString(null);
    } else if ("descriptorURI".equals(fieldName)) {
      instance.descriptorURI =jsonParser.getValueAsString(null);
    } else if ("deviceIdentityDescriptorURI".equals(fieldName)) {
      instance.deviceIdentityDescriptorURI =jsonParser.getValueAsString(null);
    } else if ("deviceIdentityIp4".equals(fieldName)) {
      instance.deviceIdentityIp4 =jsonParser.getValueAsString(null);
    } else if ("deviceIdentityUdn".equals(fieldName)) {
      instance.deviceIdentityUdn =jsonParser.getValueAsString(null);
    } else if ("deviceName".equals(fieldName)) {
      instance.deviceName =jsonParser.getValueAsString(null);
    } else if ("eventSubscriptionURI".equals(fieldName)) {
      instance.eventSubscriptionURI =jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(RemoteServiceCache object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields inside an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out, and parse leaves absent keys at null, so nulls survive a round
    // trip.
    if (object.serviceIdId != null) {
      jsonGenerator.writeFieldName("ServiceIdId");
      jsonGenerator.writeString(object.serviceIdId);
    }
    if (object.serviceIdNamespace != null) {
      jsonGenerator.writeFieldName("ServiceIdNamespace");
      jsonGenerator.writeString(object.serviceIdNamespace);
    }
    if (object.serviceTypeNamespace != null) {
      jsonGenerator.writeFieldName("ServiceTypeNamespace");
      jsonGenerator.writeString(object.serviceTypeNamespace);
    }
    if (object.serviceTypeType != null) {
      jsonGenerator.writeFieldName("ServiceTypeType");
      jsonGenerator.writeString(object.serviceTypeType);
    }
    List<RemoteServiceCache.ActionCache> lslocalactions =object.actions;
    if (lslocalactions != null) {
      // Null entries are skipped, so an empty array is written both for an empty list and for a
      // list holding only nulls.
      jsonGenerator.writeFieldName("actions"); jsonGenerator.writeStartArray(); Iterator<RemoteServiceCache.ActionCache> iterator1 = object.actions.iterator();
      while (iterator1.hasNext()) {
        RemoteServiceCache.ActionCache object1 = iterator1.next();
        if (object1 != null) {
          ACTION_CACHE_MAPPER.serialize(object1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.controlURI != null) {
      jsonGenerator.writeFieldName("controlURI");
      jsonGenerator.writeString(object.controlURI);
    }
    if (object.descriptorURI != null) {
      jsonGenerator.writeFieldName("descriptorURI");
      jsonGenerator.writeString(object.descriptorURI);
    }
    if (object.deviceIdentityDescriptorURI != null) {
      jsonGenerator.writeFieldName("deviceIdentityDescriptorURI");
      jsonGenerator.writeString(object.deviceIdentityDescriptorURI);
    }
    if (object.deviceIdentityIp4 != null) {
      jsonGenerator.writeFieldName("deviceIdentityIp4");
      jsonGenerator.writeString(object.deviceIdentityIp4);
    }
    if (object.deviceIdentityUdn != null) {
      jsonGenerator.writeFieldName("deviceIdentityUdn");
      jsonGenerator.writeString(object.deviceIdentityUdn);
    }
    if (object.deviceName != null) {
      jsonGenerator.writeFieldName("deviceName");
      jsonGenerator.writeString(object.deviceName);
    }
    if (object.eventSubscriptionURI != null) {
      jsonGenerator.writeFieldName("eventSubscriptionURI");
      jsonGenerator.writeString(object.eventSubscriptionURI);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
