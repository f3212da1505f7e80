package com.zendezo.fourhead.upnp.cache;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import app.util.json.helper.MapFactory;
import d.d.a.a.d_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes RemoteServiceCache as JSON. The key strings in parseField and serialize must
 * stay identical to each other.
 */
public final class RemoteServiceCache$$JsonObjectMapper extends JsonMapper<RemoteServiceCache> {
  /**
   * Looked up once when the class loads and reused for every action element.
   */
  private static final JsonMapper<RemoteServiceCache.ActionCache> ACTION_CACHE_MAPPER = LoganSquare.mapperFor(RemoteServiceCache.ActionCache.class);

  @Override
  public RemoteServiceCache parse(g_2 jsonParser) throws IOException {
    RemoteServiceCache instance = new RemoteServiceCache();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Any input that is not a JSON object yields null instead of an instance.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    // Each pass handles one key. Keys missing from the input leave their fields null.
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(RemoteServiceCache instance, String fieldName, g_2 jsonParser) throws IOException {
    // The four service keys start with a capital letter, unlike the other keys. Renaming a key
    // here or in serialize leaves that field null when earlier stored JSON is read.
    if ("ServiceIdId".equals(fieldName)) {
      instance.serviceIdId =jsonParser.r(null);
    } else if ("ServiceIdNamespace".equals(fieldName)) {
      instance.serviceIdNamespace =jsonParser.r(null);
    } else if ("ServiceTypeNamespace".equals(fieldName)) {
      instance.serviceTypeNamespace =jsonParser.r(null);
    } else if ("ServiceTypeType".equals(fieldName)) {
      instance.serviceTypeType =jsonParser.r(null);
    } else if ("actions".equals(fieldName)) {
      // Any non-array value, including JSON null, sets actions to null. Array elements that are
      // not objects are added as null entries.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<RemoteServiceCache.ActionCache> collection1 =new ArrayList<RemoteServiceCache.ActionCache>();
        while (jsonParser.t() != j.END_ARRAY) {
          RemoteServiceCache.ActionCache item1 = ACTION_CACHE_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.actions =collection1;
      } else {
        instance.actions =null;
      }
    } else if ("controlURI".equals(fieldName)) {
      instance.controlURI =jsonParser.r(null);
    } else if ("descriptorURI".equals(fieldName)) {
      instance.descriptorURI =jsonParser.r(null);
    } else if ("deviceIdentityDescriptorURI".equals(fieldName)) {
      instance.deviceIdentityDescriptorURI =jsonParser.r(null);
    } else if ("deviceIdentityIp4".equals(fieldName)) {
      instance.deviceIdentityIp4 =jsonParser.r(null);
    } else if ("deviceIdentityUdn".equals(fieldName)) {
      instance.deviceIdentityUdn =jsonParser.r(null);
    } else if ("deviceName".equals(fieldName)) {
      instance.deviceName =jsonParser.r(null);
    } else if ("eventSubscriptionURI".equals(fieldName)) {
      instance.eventSubscriptionURI =jsonParser.r(null);
    }
  }

  @Override
  public void serialize(RemoteServiceCache object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // False when the caller has already opened the enclosing object, so only the fields are
    // written.
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }
    // Null fields are omitted. They read back as null because a parsed instance starts with every
    // field null.
    if (object.serviceIdId != null) {
      jsonGenerator.d("ServiceIdId");
      jsonGenerator.l(object.serviceIdId);
    }
    if (object.serviceIdNamespace != null) {
      jsonGenerator.d("ServiceIdNamespace");
      jsonGenerator.l(object.serviceIdNamespace);
    }
    if (object.serviceTypeNamespace != null) {
      jsonGenerator.d("ServiceTypeNamespace");
      jsonGenerator.l(object.serviceTypeNamespace);
    }
    if (object.serviceTypeType != null) {
      jsonGenerator.d("ServiceTypeType");
      jsonGenerator.l(object.serviceTypeType);
    }
    List<RemoteServiceCache.ActionCache> lslocalactions =object.actions;
    if (lslocalactions != null) {
      Iterator<RemoteServiceCache.ActionCache> iterator1 = MapFactory.startArray(jsonGenerator, "actions", object.actions);
      while (iterator1.hasNext()) {
        RemoteServiceCache.ActionCache object1 = iterator1.next();
        // Null actions are skipped, so a list holding x and null reads back holding only x.
        if (object1 != null) {
          ACTION_CACHE_MAPPER.serialize(object1, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }
    if (object.controlURI != null) {
      jsonGenerator.d("controlURI");
      jsonGenerator.l(object.controlURI);
    }
    if (object.descriptorURI != null) {
      jsonGenerator.d("descriptorURI");
      jsonGenerator.l(object.descriptorURI);
    }
    if (object.deviceIdentityDescriptorURI != null) {
      jsonGenerator.d("deviceIdentityDescriptorURI");
      jsonGenerator.l(object.deviceIdentityDescriptorURI);
    }
    if (object.deviceIdentityIp4 != null) {
      jsonGenerator.d("deviceIdentityIp4");
      jsonGenerator.l(object.deviceIdentityIp4);
    }
    if (object.deviceIdentityUdn != null) {
      jsonGenerator.d("deviceIdentityUdn");
      jsonGenerator.l(object.deviceIdentityUdn);
    }
    if (object.deviceName != null) {
      jsonGenerator.d("deviceName");
      jsonGenerator.l(object.deviceName);
    }
    if (object.eventSubscriptionURI != null) {
      jsonGenerator.d("eventSubscriptionURI");
      jsonGenerator.l(object.eventSubscriptionURI);
    }
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
