/*
 * Converts TmdbMovieDetails to and from JSON with Jackson's streaming API. parse steps through the
 * keys of one object and hands each value to parseField. parseField sets primitives and strings
 * directly, passes nested objects to the per-type mappers held in static fields, builds lists for
 * the four array keys, and reads "release_date" through the date converter. serialize writes the
 * same keys in a fixed order. It always writes primitives, but skips null references and null list
 * elements.
 */
package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import app.adapter.CalendarDateConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TmdbMovieDetails$$JsonObjectMapper extends JsonMapper<TmdbMovieDetails> {
  /**
   * parseField and serialize share this one converter instance for the release_date key.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
  /**
   * The mappers for nested types are looked up from LoganSquare once, when the class loads, and
   * every parse and serialize call reuses them.
   */
  private static final JsonMapper<Collection> COLLECTION_MAPPER = LoganSquare.mapperFor(Collection.class);
  private static final JsonMapper<Credits> CREDITS_MAPPER = LoganSquare.mapperFor(Credits.class);
  private static final JsonMapper<Genre> GENRE_MAPPER = LoganSquare.mapperFor(Genre.class);
  private static final JsonMapper<Images> IMAGES_MAPPER = LoganSquare.mapperFor(Images.class);
  private static final JsonMapper<ProductionCompany> PRODUCTION_COMPANY_MAPPER = LoganSquare.mapperFor(ProductionCompany.class);
  private static final JsonMapper<ProductionCountry> PRODUCTION_COUNTRY_MAPPER = LoganSquare.mapperFor(ProductionCountry.class);
  private static final JsonMapper<SpokenLanguage> SPOKEN_LANGUAGE_MAPPER = LoganSquare.mapperFor(SpokenLanguage.class);
  private static final JsonMapper<Trailers> TRAILERS_MAPPER = LoganSquare.mapperFor(Trailers.class);

  @Override
  public TmdbMovieDetails parse(JsonParser jsonParser) throws IOException {
    TmdbMovieDetails instance = new TmdbMovieDetails();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object yields null. For an array value, skipChildren first consumes it
    // whole, so the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      // getCurrentName gives the key while the parser sits on FIELD_NAME. nextToken then moves
      // onto the value, so parseField starts at the value's first token.
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For keys that parseField handles, the nested mapper or list loop has already moved the
      // parser to the closing token, so this call skips nothing. It only matters for nested
      // content under unknown keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TmdbMovieDetails instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys are matched exactly and with case. A key not listed here is left for parse to skip, and
    // a repeated key overwrites the earlier value.
    if ("adult".equals(fieldName)) {
      // getValueAsBoolean returns false for a JSON null or an unconvertible value, so a null
      // "adult" reads the same as false.
      instance.adult = jsonParser.getValueAsBoolean();
    } else if ("backdrop_path".equals(fieldName)) {
      instance.backdropPath = jsonParser.getValueAsString(null);
    } else if ("belongs_to_collection".equals(fieldName)) {
      // COLLECTION_MAPPER receives the parser positioned on the value's first token and returns
      // whatever it builds from there.
      instance.belongsToCollection = COLLECTION_MAPPER.parse(jsonParser);
    } else if ("budget".equals(fieldName)) {
      // getValueAsLong gives 0 when the value is null or cannot be converted. The same holds for
      // revenue below.
      instance.budget = jsonParser.getValueAsLong();
    } else if ("casts".equals(fieldName)) {
      instance.casts = CREDITS_MAPPER.parse(jsonParser);
    } else if ("genres".equals(fieldName)) {
      // A "genres" value that is not an array leaves genres null rather than empty, and this
      // includes JSON null. An empty array [] gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Genre> collection1 = new ArrayList<Genre>();
        // Each nextToken moves onto the next element's first token. The loop stops on END_ARRAY,
        // which is where parse's skipChildren then finds the parser.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Genre mappedObject2 = GENRE_MAPPER.parse(jsonParser);
          // Whatever GENRE_MAPPER returns is added unchecked, so a null result becomes a null list
          // element.
          collection1.add(mappedObject2);
        }
        instance.genres = collection1;
      } else {
        instance.genres = null;
      }
    } else if ("homepage".equals(fieldName)) {
      instance.homepage = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // getValueAsInt gives 0 for a null or non-numeric value, so an id of 0 can also mean the
      // value was missing.
      instance.id = jsonParser.getValueAsInt();
    } else if ("images".equals(fieldName)) {
      instance.images = IMAGES_MAPPER.parse(jsonParser);
    } else if ("imdb_id".equals(fieldName)) {
      instance.imdbId = jsonParser.getValueAsString(null);
    } else if ("original_language".equals(fieldName)) {
      instance.originalLanguage = jsonParser.getValueAsString(null);
    } else if ("original_title".equals(fieldName)) {
      instance.originalTitle = jsonParser.getValueAsString(null);
    } else if ("overview".equals(fieldName)) {
      instance.overview = jsonParser.getValueAsString(null);
    } else if ("popularity".equals(fieldName)) {
      // getValueAsDouble gives 0.0 for a null or unconvertible value. user_rating and vote_average
      // below behave the same way.
      instance.popularity = jsonParser.getValueAsDouble();
    } else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.getValueAsString(null);
    } else if ("production_companies".equals(fieldName)) {
      // This uses the same array handling as genres: a non-array value leaves productionCompanies
      // null, and a null element result is still added.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductionCompany> collection2 = new ArrayList<ProductionCompany>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProductionCompany mappedObject3 = PRODUCTION_COMPANY_MAPPER.parse(jsonParser);
          collection2.add(mappedObject3);
        }
        instance.productionCompanies = collection2;
      } else {
        instance.productionCompanies = null;
      }
    } else if ("production_countries".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductionCountry> collection3 = new ArrayList<ProductionCountry>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProductionCountry mappedObject4 = PRODUCTION_COUNTRY_MAPPER.parse(jsonParser);
          collection3.add(mappedObject4);
        }
        instance.productionCountries = collection3;
      } else {
        instance.productionCountries = null;
      }
    } else if ("release_date".equals(fieldName)) {
      // The shared converter turns the date text into a Calendar, and any handling of null or
      // malformed input is left to it.
      instance.releaseDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("revenue".equals(fieldName)) {
      instance.revenue = jsonParser.getValueAsLong();
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.getValueAsInt();
    } else if ("spoken_languages".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<SpokenLanguage> collection4 = new ArrayList<SpokenLanguage>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          SpokenLanguage mappedObject5 = SPOKEN_LANGUAGE_MAPPER.parse(jsonParser);
          collection4.add(mappedObject5);
        }
        instance.spokenLanguages = collection4;
      } else {
        instance.spokenLanguages = null;
      }
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.getValueAsString(null);
    } else if ("tagline".equals(fieldName)) {
      instance.tagline = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("trailers".equals(fieldName)) {
      // Like casts and images, trailers comes from a nested mapper, and without the key it stays
      // null.
      instance.trailers = TRAILERS_MAPPER.parse(jsonParser);
    } else if ("user_rating".equals(fieldName)) {
      instance.userRating = jsonParser.getValueAsDouble();
    } else if ("vote_average".equals(fieldName)) {
      instance.voteAverage = jsonParser.getValueAsDouble();
    } else if ("vote_count".equals(fieldName)) {
      instance.voteCount = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(TmdbMovieDetails object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, the fields go into an object that the caller has already opened
    // and will close.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Primitive fields cannot be null, so adult, budget, id, popularity, revenue, runtime,
    // user_rating, vote_average and vote_count are always written. When unset, they come out as 0
    // or false.
    jsonGenerator.writeFieldName("adult");
    jsonGenerator.writeBoolean(object.adult);

    if (object.backdropPath != null) {
      jsonGenerator.writeFieldName("backdrop_path");
      jsonGenerator.writeString(object.backdropPath);
    }

    if (object.belongsToCollection != null) {
      jsonGenerator.writeFieldName("belongs_to_collection");
      // Passing true makes the nested mapper wrap the collection in its own braces, as the value
      // of the key just written.
      COLLECTION_MAPPER.serialize(object.belongsToCollection, jsonGenerator, true);
    }

    jsonGenerator.writeFieldName("budget");
    jsonGenerator.writeNumber(object.budget);

    if (object.casts != null) {
      jsonGenerator.writeFieldName("casts");
      CREDITS_MAPPER.serialize(object.casts, jsonGenerator, true);
    }

    List<Genre> lstgenres = object.genres;
    // A null list leaves the key out entirely, while an empty list writes "genres":[].
    if (lstgenres != null) {
      // writes the field name, opens the array and returns the list's iterator
      jsonGenerator.writeFieldName("genres"); jsonGenerator.writeStartArray(); Iterator iterator = lstgenres.iterator();
      while (iterator.hasNext()) {
        Genre g2 = (Genre) iterator.next();
        // Null elements are dropped, so a list [a, null, b] is written with two entries and reads
        // back with a size of 2.
        if (g2 != null) {
          GENRE_MAPPER.serialize(g2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (object.homepage != null) {
      jsonGenerator.writeFieldName("homepage");
      jsonGenerator.writeString(object.homepage);
    }

    jsonGenerator.writeFieldName("id");
    jsonGenerator.writeNumber(object.id);

    if (object.images != null) {
      jsonGenerator.writeFieldName("images");
      IMAGES_MAPPER.serialize(object.images, jsonGenerator, true);
    }

    if (object.imdbId != null) {
      jsonGenerator.writeFieldName("imdb_id");
      jsonGenerator.writeString(object.imdbId);
    }

    if (object.originalLanguage != null) {
      jsonGenerator.writeFieldName("original_language");
      jsonGenerator.writeString(object.originalLanguage);
    }

    if (object.originalTitle != null) {
      jsonGenerator.writeFieldName("original_title");
      jsonGenerator.writeString(object.originalTitle);
    }

    if (object.overview != null) {
      jsonGenerator.writeFieldName("overview");
      jsonGenerator.writeString(object.overview);
    }

    jsonGenerator.writeFieldName("popularity");
    jsonGenerator.writeNumber(object.popularity);

    if (object.posterPath != null) {
      jsonGenerator.writeFieldName("poster_path");
      jsonGenerator.writeString(object.posterPath);
    }

    List<ProductionCompany> lstproduction_companies = object.productionCompanies;
    if (lstproduction_companies != null) {
      // Production companies, production countries and spoken languages follow the same array
      // pattern as genres.
      jsonGenerator.writeFieldName("production_companies"); jsonGenerator.writeStartArray(); Iterator iterator = lstproduction_companies.iterator();
      while (iterator.hasNext()) {
        ProductionCompany p2 = (ProductionCompany) iterator.next();
        if (p2 != null) {
          PRODUCTION_COMPANY_MAPPER.serialize(p2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    List<ProductionCountry> lstproduction_countries = object.productionCountries;
    if (lstproduction_countries != null) {
      jsonGenerator.writeFieldName("production_countries"); jsonGenerator.writeStartArray(); Iterator iterator = lstproduction_countries.iterator();
      while (iterator.hasNext()) {
        ProductionCountry p3 = (ProductionCountry) iterator.next();
        if (p3 != null) {
          PRODUCTION_COUNTRY_MAPPER.serialize(p3, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    // The key is passed to writeCalendar rather than written here, so no writeFieldName comes
    // before this call.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.releaseDate, "release_date", jsonGenerator);
    jsonGenerator.writeFieldName("revenue");
    jsonGenerator.writeNumber(object.revenue);

    jsonGenerator.writeFieldName("runtime");
    jsonGenerator.writeNumber(object.runtime);

    List<SpokenLanguage> lstspoken_languages = object.spokenLanguages;
    if (lstspoken_languages != null) {
      jsonGenerator.writeFieldName("spoken_languages"); jsonGenerator.writeStartArray(); Iterator iterator = lstspoken_languages.iterator();
      while (iterator.hasNext()) {
        SpokenLanguage s4 = (SpokenLanguage) iterator.next();
        if (s4 != null) {
          SPOKEN_LANGUAGE_MAPPER.serialize(s4, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (object.status != null) {
      jsonGenerator.writeFieldName("status");
      jsonGenerator.writeString(object.status);
    }

    if (object.tagline != null) {
      jsonGenerator.writeFieldName("tagline");
      jsonGenerator.writeString(object.tagline);
    }

    if (object.title != null) {
      jsonGenerator.writeFieldName("title");
      jsonGenerator.writeString(object.title);
    }

    if (object.trailers != null) {
      jsonGenerator.writeFieldName("trailers");
      TRAILERS_MAPPER.serialize(object.trailers, jsonGenerator, true);
    }

    jsonGenerator.writeFieldName("user_rating");
    jsonGenerator.writeNumber(object.userRating);

    jsonGenerator.writeFieldName("vote_average");
    jsonGenerator.writeNumber(object.voteAverage);

    jsonGenerator.writeFieldName("vote_count");
    jsonGenerator.writeNumber(object.voteCount);

    // This closes the object opened above only when this call opened it, which keeps the braces
    // balanced either way.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
