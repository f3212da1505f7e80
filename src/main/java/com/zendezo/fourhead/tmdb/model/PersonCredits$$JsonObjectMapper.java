/*
 * Maps a PersonCredits object, two lists of PersonCredit entries under the keys cast and crew, to
 * and from JSON. parseField builds each list by calling the PersonCredit mapper once per array
 * element, and serialize writes each list back through the same mapper. The element format is
 * therefore set entirely by that mapper.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PersonCredits$$JsonObjectMapper extends JsonMapper<PersonCredits> {
  /**
   * Resolved once and reused for every element of both lists.
   */
  private static final JsonMapper<PersonCredit> PERSON_CREDIT_MAPPER = LoganSquare.mapperFor(PersonCredit.class);

  @Override
  public PersonCredits parse(JsonParser jsonParser) throws IOException {
    PersonCredits instance = new PersonCredits();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A null or non-object value returns null, which the Person mapper stores as null credits.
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
  public void parseField(PersonCredits instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cast".equals(fieldName)) {
      // A present but non-array value sets the list to null, and an absent key also leaves it null
      // because PersonCredits sets no defaults.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<PersonCredit> collection1 = new ArrayList<PersonCredit>();
        // Each pass starts on an element's first token, and the element mapper leaves the parser
        // on that element's END_OBJECT so the next nextToken reaches the following element. For
        // [null, {}] the list gets a null and an empty credit.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          com.zendezo.fourhead.tmdb.model.PersonCredit result1 = PERSON_CREDIT_MAPPER.parse(jsonParser);
          collection1.add(result1);
        }
        instance.cast = collection1;
      } else {
        instance.cast = null;
      }
    } else if ("crew".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<PersonCredit> collection0 = new ArrayList<PersonCredit>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          com.zendezo.fourhead.tmdb.model.PersonCredit result0 = PERSON_CREDIT_MAPPER.parse(jsonParser);
          collection0.add(result0);
        }
        instance.crew = collection0;
      } else {
        instance.crew = null;
      }
    }
  }

  @Override
  public void serialize(PersonCredits object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<PersonCredit> lslocalcast = object.cast;
    // A null list omits the key, while an empty list writes [].
    if (lslocalcast != null) {
      jsonGenerator.writeFieldName("cast");
      jsonGenerator.writeStartArray();
      Iterator<PersonCredit> objects1 = lslocalcast.iterator();
      while (objects1.hasNext()) {
        PersonCredit object0 = objects1.next();
        // Null entries are skipped, so the [null, {}] example serialises as a one-element array.
        if (object0 != null) {
          PERSON_CREDIT_MAPPER.serialize(object0, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<PersonCredit> lslocalcrew = object.crew;
    if (lslocalcrew != null) {
      jsonGenerator.writeFieldName("crew");
      jsonGenerator.writeStartArray();
      Iterator<PersonCredit> objects0 = lslocalcrew.iterator();
      while (objects0.hasNext()) {
        PersonCredit object1 = objects0.next();
        if (object1 != null) {
          PERSON_CREDIT_MAPPER.serialize(object1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
