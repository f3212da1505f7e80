package com.zendezo.fourhead.tmdb.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import app.adapter.CalendarDateConverter;
import d.c.a.a.a;
import d.d.a.a.d_2;
import d.d.a.a.g_2;
import d.d.a.a.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Maps TmdbMovieDetails field by field; nested objects and list elements are handed to the mapper
 * of their own type.
 */
public final class TmdbMovieDetails$$JsonObjectMapper extends JsonMapper<TmdbMovieDetails> {
  /**
   * One converter instance is shared by parseField and serialize for release_date.
   */
  public static final CalendarDateConverter COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER = new CalendarDateConverter();
  /**
   * Nested mappers are looked up once, when this class is loaded.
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
  public TmdbMovieDetails parse(g_2 jsonParser) throws IOException {
    TmdbMovieDetails instance = new TmdbMovieDetails();
    if (jsonParser.d() == null) {
      jsonParser.t();
    }
    // Anything other than START_OBJECT yields null, not an empty instance.
    if (jsonParser.d() != j.START_OBJECT) {
      jsonParser.u();
      return null;
    }
    // Keys are handled one at a time until END_OBJECT. Input order doesn't matter, and a repeated
    // key overwrites the earlier value.
    while (jsonParser.t() != j.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.t();
      parseField(instance, fieldName, jsonParser);
      jsonParser.u();
    }
    return instance;
  }

  @Override
  public void parseField(TmdbMovieDetails instance, String fieldName, g_2 jsonParser) throws IOException {
    // A key matching no branch leaves the instance unchanged; keys never seen keep their defaults
    // (0, false, null).
    if ("adult".equals(fieldName)) {
      instance.adult = jsonParser.j();
    } else if ("backdrop_path".equals(fieldName)) {
      instance.backdropPath = jsonParser.r(null);
    } else if ("belongs_to_collection".equals(fieldName)) {
      instance.belongsToCollection = COLLECTION_MAPPER.parse(jsonParser);
    } else if ("budget".equals(fieldName)) {
      instance.budget = jsonParser.p();
    } else if ("casts".equals(fieldName)) {
      instance.casts = CREDITS_MAPPER.parse(jsonParser);
    } else if ("genres".equals(fieldName)) {
      // Only an array fills the list. Any other value sets genres to null instead of failing.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<Genre> collection1 = new ArrayList<Genre>();
        // An empty array gives an empty list, not null. Each element's parse result is added as
        // returned, null included.
        while (jsonParser.t() != j.END_ARRAY) {
          Genre mappedObject2 = GENRE_MAPPER.parse(jsonParser);
          collection1.add(mappedObject2);
        }
        instance.genres = collection1;
      } else {
        instance.genres = null;
      }
    } else if ("homepage".equals(fieldName)) {
      instance.homepage = jsonParser.r(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.n();
    } else if ("images".equals(fieldName)) {
      instance.images = IMAGES_MAPPER.parse(jsonParser);
    } else if ("imdb_id".equals(fieldName)) {
      instance.imdbId = jsonParser.r(null);
    } else if ("original_language".equals(fieldName)) {
      instance.originalLanguage = jsonParser.r(null);
    } else if ("original_title".equals(fieldName)) {
      instance.originalTitle = jsonParser.r(null);
    } else if ("overview".equals(fieldName)) {
      instance.overview = jsonParser.r(null);
    } else if ("popularity".equals(fieldName)) {
      instance.popularity = jsonParser.l();
    } else if ("poster_path".equals(fieldName)) {
      instance.posterPath = jsonParser.r(null);
    } else if ("production_companies".equals(fieldName)) {
      // Same array rules as genres: non-array gives null, an empty array gives an empty list.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<ProductionCompany> collection2 = new ArrayList<ProductionCompany>();
        while (jsonParser.t() != j.END_ARRAY) {
          ProductionCompany mappedObject3 = PRODUCTION_COMPANY_MAPPER.parse(jsonParser);
          collection2.add(mappedObject3);
        }
        instance.productionCompanies = collection2;
      } else {
        instance.productionCompanies = null;
      }
    } else if ("production_countries".equals(fieldName)) {
      // Same array rules as genres: non-array gives null, an empty array gives an empty list.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<ProductionCountry> collection3 = new ArrayList<ProductionCountry>();
        while (jsonParser.t() != j.END_ARRAY) {
          ProductionCountry mappedObject4 = PRODUCTION_COUNTRY_MAPPER.parse(jsonParser);
          collection3.add(mappedObject4);
        }
        instance.productionCountries = collection3;
      } else {
        instance.productionCountries = null;
      }
    } else if ("release_date".equals(fieldName)) {
      // The value goes through the shared converter; what an empty or malformed date becomes is
      // decided there.
      instance.releaseDate = COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.parse(jsonParser);
    } else if ("revenue".equals(fieldName)) {
      instance.revenue = jsonParser.p();
    } else if ("runtime".equals(fieldName)) {
      instance.runtime = jsonParser.n();
    } else if ("spoken_languages".equals(fieldName)) {
      // Same array rules as genres: non-array gives null, an empty array gives an empty list.
      if (jsonParser.d() == j.START_ARRAY) {
        ArrayList<SpokenLanguage> collection4 = new ArrayList<SpokenLanguage>();
        while (jsonParser.t() != j.END_ARRAY) {
          SpokenLanguage mappedObject5 = SPOKEN_LANGUAGE_MAPPER.parse(jsonParser);
          collection4.add(mappedObject5);
        }
        instance.spokenLanguages = collection4;
      } else {
        instance.spokenLanguages = null;
      }
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.r(null);
    } else if ("tagline".equals(fieldName)) {
      instance.tagline = jsonParser.r(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.r(null);
    } else if ("trailers".equals(fieldName)) {
      instance.trailers = TRAILERS_MAPPER.parse(jsonParser);
    } else if ("user_rating".equals(fieldName)) {
      instance.userRating = jsonParser.l();
    } else if ("vote_average".equals(fieldName)) {
      instance.voteAverage = jsonParser.l();
    } else if ("vote_count".equals(fieldName)) {
      instance.voteCount = jsonParser.n();
    }
  }

  /**
   * Keys are written in alphabetical order of their JSON names, the same order as the branches in
   * parseField.
   */
  @Override
  public void serialize(TmdbMovieDetails object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the key/value pairs are written, so a caller can place them
    // inside an object it opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.k();
    }

    // Primitive fields are always written, even at zero or false. Input with no budget key comes
    // back out as "budget": 0.
    jsonGenerator.d("adult");
    jsonGenerator.a(object.adult);

    if (object.backdropPath != null) {
      jsonGenerator.d("backdrop_path");
      jsonGenerator.l(object.backdropPath);
    }

    // Nested objects are written only when non-null, each wrapped in its own braces.
    if (object.belongsToCollection != null) {
      jsonGenerator.d("belongs_to_collection");
      COLLECTION_MAPPER.serialize(object.belongsToCollection, jsonGenerator, true);
    }

    jsonGenerator.d("budget");
    jsonGenerator.i(object.budget);

    if (object.casts != null) {
      jsonGenerator.d("casts");
      CREDITS_MAPPER.serialize(object.casts, jsonGenerator, true);
    }

    // A null list leaves the key out entirely. An empty list still writes the key with an empty
    // array.
    List<Genre> lstgenres = object.genres;
    if (lstgenres != null) {
      // writes the field name, opens the array and returns the list's iterator
      Iterator iterator = a.e(jsonGenerator, "genres", lstgenres);
      while (iterator.hasNext()) {
        Genre g2 = (Genre) iterator.next();
        // Null elements are dropped on write. A list parsed with null entries therefore comes back
        // shorter, e.g. 3 entries with one null come back as 2.
        if (g2 != null) {
          GENRE_MAPPER.serialize(g2, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }

    if (object.homepage != null) {
      jsonGenerator.d("homepage");
      jsonGenerator.l(object.homepage);
    }

    jsonGenerator.d("id");
    jsonGenerator.h(object.id);

    if (object.images != null) {
      jsonGenerator.d("images");
      IMAGES_MAPPER.serialize(object.images, jsonGenerator, true);
    }

    if (object.imdbId != null) {
      jsonGenerator.d("imdb_id");
      jsonGenerator.l(object.imdbId);
    }

    if (object.originalLanguage != null) {
      jsonGenerator.d("original_language");
      jsonGenerator.l(object.originalLanguage);
    }

    if (object.originalTitle != null) {
      jsonGenerator.d("original_title");
      jsonGenerator.l(object.originalTitle);
    }

    if (object.overview != null) {
      jsonGenerator.d("overview");
      jsonGenerator.l(object.overview);
    }

    jsonGenerator.d("popularity");
    jsonGenerator.f(object.popularity);

    if (object.posterPath != null) {
      jsonGenerator.d("poster_path");
      jsonGenerator.l(object.posterPath);
    }

    List<ProductionCompany> lstproduction_companies = object.productionCompanies;
    if (lstproduction_companies != null) {
      Iterator iterator = a.e(jsonGenerator, "production_companies", lstproduction_companies);
      while (iterator.hasNext()) {
        ProductionCompany p2 = (ProductionCompany) iterator.next();
        if (p2 != null) {
          PRODUCTION_COMPANY_MAPPER.serialize(p2, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }

    List<ProductionCountry> lstproduction_countries = object.productionCountries;
    if (lstproduction_countries != null) {
      Iterator iterator = a.e(jsonGenerator, "production_countries", lstproduction_countries);
      while (iterator.hasNext()) {
        ProductionCountry p3 = (ProductionCountry) iterator.next();
        if (p3 != null) {
          PRODUCTION_COUNTRY_MAPPER.serialize(p3, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }

    // release_date is always handed to the converter with its key name, even when null; whether a
    // key is written for null is decided there.
    COM_ALLO_FOURHEAD_UTIL_JSONHELPER_CALENDARCONVERTER.writeCalendar(object.releaseDate, "release_date", jsonGenerator);
    jsonGenerator.d("revenue");
    jsonGenerator.i(object.revenue);

    jsonGenerator.d("runtime");
    jsonGenerator.h(object.runtime);

    List<SpokenLanguage> lstspoken_languages = object.spokenLanguages;
    if (lstspoken_languages != null) {
      Iterator iterator = a.e(jsonGenerator, "spoken_languages", lstspoken_languages);
      while (iterator.hasNext()) {
        SpokenLanguage s4 = (SpokenLanguage) iterator.next();
        if (s4 != null) {
          SPOKEN_LANGUAGE_MAPPER.serialize(s4, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }

    if (object.status != null) {
      jsonGenerator.d("status");
      jsonGenerator.l(object.status);
    }

    if (object.tagline != null) {
      jsonGenerator.d("tagline");
      jsonGenerator.l(object.tagline);
    }

    if (object.title != null) {
      jsonGenerator.d("title");
      jsonGenerator.l(object.title);
    }

    if (object.trailers != null) {
      jsonGenerator.d("trailers");
      TRAILERS_MAPPER.serialize(object.trailers, jsonGenerator, true);
    }

    jsonGenerator.d("user_rating");
    jsonGenerator.f(object.userRating);

    jsonGenerator.d("vote_average");
    jsonGenerator.f(object.voteAverage);

    jsonGenerator.d("vote_count");
    jsonGenerator.h(object.voteCount);

    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
  }
}
