package com.zendezo.fourhead.upnp.cache;

import com.bluelinelabs.logansquare.JsonMapper;

import d.d.a.a.d_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;

/**
 * Same read and write scheme as the RemoteServiceCache mapper, applied to a single action
 * argument.
 */
public final class RemoteServiceCache$ActionArgumentCache$$JsonObjectMapper extends JsonMapper<RemoteServiceCache.ActionArgumentCache> {
  @Override
  public RemoteServiceCache.ActionArgumentCache parse(g_2 jsonParser) throws IOException {
    RemoteServiceCache.ActionArgumentCache instance = new RemoteServiceCache.ActionArgumentCache();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Non-object input yields null, and the ActionCache mapper adds that null to its arguments
    // list.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(RemoteServiceCache.ActionArgumentCache instance, String fieldName, g_2 jsonParser) throws IOException {
    // Holds an enum constant name that buildService passes to valueOf, so it must be stored
    // exactly as written.
    if ("direction".equals(fieldName)) {
      instance.direction =jsonParser.r(null);
    } else if ("name".equals(fieldName)) {
      instance.name =jsonParser.r(null);
    } else if ("relatedStateVariableName".equals(fieldName)) {
      instance.relatedStateVariableName =jsonParser.r(null);
    }
  }

  @Override
  public void serialize(RemoteServiceCache.ActionArgumentCache object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    // Null fields are omitted and read back as null.
    if (object.direction != null) {
      jsonGenerator.d("direction");
      jsonGenerator.l(object.direction);
    }
    if (object.name != null) {
      jsonGenerator.d("name");
      jsonGenerator.l(object.name);
    }
    if (object.relatedStateVariableName != null) {
      jsonGenerator.d("relatedStateVariableName");
      jsonGenerator.l(object.relatedStateVariableName);
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
