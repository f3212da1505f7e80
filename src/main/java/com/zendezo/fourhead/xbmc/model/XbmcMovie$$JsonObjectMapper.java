/*
 * Translates a video library movie to and from JSON, mapping keys such as movieid, imdbnumber and
 * streamdetails onto the model's fields. parse checks that the value is an object, then loops over
 * its keys and hands each one to parseField. The art, resume and streamdetails values go to their
 * own mappers, which are held in static fields. dateadded and lastplayed go to the Date type
 * converter, which is fetched on first use and then cached. serialize writes the same keys back
 * and wraps each nested object in its own braces.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class XbmcMovie$$JsonObjectMapper extends JsonMapper<XbmcMovie> {
  /**
   * Looked up once when the class loads, then shared by every parse and serialize call.
   */
  private static final JsonMapper<XbmcArt> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCART__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcArt.class);
  private static final JsonMapper<XbmcResume> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCRESUME__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcResume.class);
  private static final JsonMapper<XbmcStreamDetails> COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCSTREAMDETAILS__JSONOBJECTMAPPER = LoganSquare.mapperFor(XbmcStreamDetails.class);

  @Override
  public XbmcMovie parse(JsonParser jsonParser) throws IOException {
    XbmcMovie instance = new XbmcMovie();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // After each value, skipChildren passes over any object or array that parseField did not read,
    // such as an array under a key this mapper does not know.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(XbmcMovie instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("art".equals(fieldName)) {
      // The nested mapper gets the parser positioned on the art value and decides what a null or
      // non-object value turns into.
      instance.art = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCART__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("dateadded".equals(fieldName)) {
      // dateadded and lastplayed both use the same cached converter, so the two dates are read the
      // same way.
      instance.dateAdded = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("imdbnumber".equals(fieldName)) {
      instance.imdbId = jsonParser.getValueAsString(null);
    } else if ("lastplayed".equals(fieldName)) {
      instance.lastPlayed = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("movieid".equals(fieldName)) {
      // movieid, playcount and year are primitives: a missing key leaves 0, and a JSON null also
      // reads as 0.
      instance.xbmcId = jsonParser.getValueAsInt();
    } else if ("originaltitle".equals(fieldName)) {
      instance.originalTitle = jsonParser.getValueAsString(null);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.getValueAsInt();
    } else if ("plot".equals(fieldName)) {
      instance.plot = jsonParser.getValueAsString(null);
    } else if ("rating".equals(fieldName)) {
      // rating and runtime are boxed, so an explicit null keeps them null instead of 0.0 or 0.
      // getValueAsDouble also reads a rating given as text, such as "7.5", as 7.5.
      instance.rating = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Double.valueOf(jsonParser.getValueAsDouble()) : null;
    } else if ("resume".equals(fieldName)) {
      instance.resume = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCRESUME__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    } else if ("streamdetails".equals(fieldName)) {
      instance.streamDetails = COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCSTREAMDETAILS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("year".equals(fieldName)) {
      instance.year = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(XbmcMovie object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.art != null) {
      jsonGenerator.writeFieldName("art");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCART__JSONOBJECTMAPPER.serialize(object.art, jsonGenerator, true);
    }
    if (object.dateAdded != null) {
      // true is passed for writing the field name, so the converter writes the dateadded key
      // itself.
      getjava_util_Date_type_converter().serialize(object.dateAdded, "dateadded", true, jsonGenerator);
    }
    if (object.file != null) {
      jsonGenerator.writeFieldName("file");
      jsonGenerator.writeString(object.file);
    }
    if (object.imdbId != null) {
      jsonGenerator.writeFieldName("imdbnumber");
      jsonGenerator.writeString(object.imdbId);
    }
    if (object.lastPlayed != null) {
      getjava_util_Date_type_converter().serialize(object.lastPlayed, "lastplayed", true, jsonGenerator);
    }
    // movieid is always written, so a movie that arrived without that key comes back as "movieid":
    // 0.
    jsonGenerator.writeFieldName("movieid");
    jsonGenerator.writeNumber(object.xbmcId);
    if (object.originalTitle != null) {
      jsonGenerator.writeFieldName("originaltitle");
      jsonGenerator.writeString(object.originalTitle);
    }
    jsonGenerator.writeFieldName("playcount");
    jsonGenerator.writeNumber(object.playCount);
    if (object.plot != null) {
      jsonGenerator.writeFieldName("plot");
      jsonGenerator.writeString(object.plot);
    }
    if (object.rating != null) {
      jsonGenerator.writeFieldName("rating");
      jsonGenerator.writeNumber(object.rating.doubleValue());
    }
    if (object.resume != null) {
      jsonGenerator.writeFieldName("resume");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCRESUME__JSONOBJECTMAPPER.serialize(object.resume, jsonGenerator, true);
    }
    if (object.runtime != null) {
      jsonGenerator.writeFieldName("runtime");
      jsonGenerator.writeNumber(object.runtime.intValue());
    }
    if (object.streamDetails != null) {
      jsonGenerator.writeFieldName("streamdetails");
      COM_ALLO_FOURHEAD_XBMC_MODEL_XBMCSTREAMDETAILS__JSONOBJECTMAPPER.serialize(object.streamDetails, jsonGenerator, true);
    }
    if (object.title != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(object.title);
    }
    jsonGenerator.writeFieldName("year");
    jsonGenerator.writeNumber(object.year);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * Fetched lazily: the first call asks LoganSquare for the converter registered for Date, and
   * later calls return the stored one.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }
}
