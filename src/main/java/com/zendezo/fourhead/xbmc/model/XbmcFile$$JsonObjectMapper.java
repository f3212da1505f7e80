/*
 * Converts XbmcFile to and from JSON with Jackson streaming. parse walks one object and hands each
 * field to parseField. parseField maps lowercase JSON keys to fields, reads artist as an array of
 * strings, and passes filetype, type and lastmodified to type converters; serialize writes the
 * same keys back. The two enum converters are shared static instances, and the Date converter is
 * looked up from LoganSquare on first use.
 */
package com.zendezo.fourhead.xbmc.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import com.zendezo.fourhead.xbmc.model.converter.XbmcFileTypeConverter;
import com.zendezo.fourhead.xbmc.model.converter.XbmcMediaTypeConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public final class XbmcFile$$JsonObjectMapper extends JsonMapper<XbmcFile> {
  /**
   * Shared converter instances used for the filetype and type keys in both parse and serialize.
   */
  public static final XbmcFileTypeConverter COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCFILETYPECONVERTER = new XbmcFileTypeConverter();
  public static final XbmcMediaTypeConverter COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCMEDIATYPECONVERTER = new XbmcMediaTypeConverter();

  private static TypeConverter<Date> dateTypeConverter;

  /**
   * Fetches the Date converter registered with LoganSquare the first time it is needed and keeps
   * it in dateTypeConverter for later calls.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public XbmcFile parse(JsonParser jsonParser) throws IOException {
    XbmcFile instance = new XbmcFile();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object is skipped whole and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      // skipChildren after each field steps past any object or array value that parseField left
      // unread. After the artist array the parser already sits on the array's end, so nothing more
      // is skipped.
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(XbmcFile instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("album".equals(fieldName)) {
      instance.album = jsonParser.getValueAsString(null);
    } else if ("artist".equals(fieldName)) {
      // artist must be a JSON array. Each element is added in order, a JSON null becoming a null
      // entry, so ["a","b"] gives a two-element array. Any non-array value, a single string
      // included, leaves artists null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> artistList = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String artist = jsonParser.getValueAsString(null);
          artistList.add(artist);
        }
        instance.artists = artistList.toArray(new String[artistList.size()]);
      } else {
        instance.artists = null;
      }
    } else if ("episode".equals(fieldName)) {
      // Integer fields use getValueAsInt, which gives 0 when the value is null or not numeric.
      instance.episode = jsonParser.getValueAsInt();
    } else if ("fanart".equals(fieldName)) {
      instance.fanart = jsonParser.getValueAsString(null);
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("filetype".equals(fieldName)) {
      instance.fileType = COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCFILETYPECONVERTER.parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.getValueAsString(null);
    } else if ("lastmodified".equals(fieldName)) {
      // lastmodified is parsed by whatever Date converter LoganSquare has registered, so the
      // accepted text format depends on that converter.
      instance.lastModified = getDateTypeConverter().parse(jsonParser);
    } else if ("playcount".equals(fieldName)) {
      instance.playCount = jsonParser.getValueAsInt();
    } else if ("season".equals(fieldName)) {
      instance.season = jsonParser.getValueAsInt();
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("tvshowid".equals(fieldName)) {
      instance.tvShowId = jsonParser.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      instance.mediaType = COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCMEDIATYPECONVERTER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(XbmcFile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    {
      String lvalue = object.album;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("album");
        jsonGenerator.writeString(lvalue);
      }
    }
    
    {
      // Null entries inside artists are dropped on output, so an array holding a null element
      // comes back shorter when parsed again.
      String[] lvalue = object.artists;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("artist");
        jsonGenerator.writeStartArray();
        for (String artist : lvalue) {
          if (artist != null) {
            jsonGenerator.writeString(artist);
          }
        }
        jsonGenerator.writeEndArray();
      }
    }
    
    {
      // Primitive int fields are always written, 0 included, while null strings and a null array
      // are left out.
      int lvalue = object.episode;
      jsonGenerator.writeFieldName("episode");
      jsonGenerator.writeNumber(lvalue);
    }
    
    {
      String lvalue = object.fanart;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("fanart");
        jsonGenerator.writeString(lvalue);
      }
    }
    
    {
      String lvalue = object.file;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("file");
        jsonGenerator.writeString(lvalue);
      }
    }
    
    {
      XbmcFileType lvalue = object.fileType;
      // The converter gets the field name and is told to write it, so the converter decides
      // whether a null fileType produces output.
      COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCFILETYPECONVERTER.serialize(lvalue, "filetype", true, jsonGenerator);
    }
    
    {
      int lvalue = object.id;
      jsonGenerator.writeFieldName("id");
      jsonGenerator.writeNumber(lvalue);
    }
    
    {
      String lvalue = object.label;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("label");
        jsonGenerator.writeString(lvalue);
      }
    }
    
    // lastModified is checked here and skipped entirely when null, unlike the two enum fields.
    if(object.lastModified != null) {
      getDateTypeConverter().serialize(object.lastModified, "lastmodified", true, jsonGenerator);
    }
    
    {
      int lvalue = object.playCount;
      jsonGenerator.writeFieldName("playcount");
      jsonGenerator.writeNumber(lvalue);
    }
    
    {
      int lvalue = object.season;
      jsonGenerator.writeFieldName("season");
      jsonGenerator.writeNumber(lvalue);
    }
    
    {
      String lvalue = object.thumbnail;
      if (lvalue != null) {
        jsonGenerator.writeFieldName("thumbnail");
        jsonGenerator.writeString(lvalue);
      }
    }
    
    {
      int lvalue = object.tvShowId;
      jsonGenerator.writeFieldName("tvshowid");
      jsonGenerator.writeNumber(lvalue);
    }
    
    {
      XbmcMediaType lvalue = object.mediaType;
      COM_ALLO_FOURHEAD_XBMC_MODEL_CONVERTER_XBMCMEDIATYPECONVERTER.serialize(lvalue, "type", true, jsonGenerator);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
