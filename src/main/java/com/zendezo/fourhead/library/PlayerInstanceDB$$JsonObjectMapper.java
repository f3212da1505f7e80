/*
 * Converts PlayerInstanceDB objects to and from JSON using Jackson's streaming parser and
 * generator, under the LoganSquare JsonMapper contract. parse walks the top-level object one field
 * at a time and hands each name to parseField. parseField fills the matching collection on the
 * instance through its setter and passes any name it does not know to parentObjectMapper.
 * serialize writes the same names in a fixed order, then lets parentObjectMapper add its fields to
 * the same open object. Element objects are read and written by the per-type mappers held in the
 * static fields, so the nested formats are set by those mappers, not here.
 */
package com.zendezo.fourhead.library;

import com.zendezo.fourhead.library.model.Language;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;
import com.zendezo.fourhead.library.model.MovieGenre;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicGenre;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.library.model.Person;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowGenre;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;


import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PlayerInstanceDB$$JsonObjectMapper extends JsonMapper<PlayerInstanceDB> {
    /**
     * Mapper for the superclass. Fields that parseField does not match go through it, and so does
     * the superclass's share of the output in serialize.
     */
    private static final JsonMapper<DB> parentObjectMapper = LoganSquare.mapperFor(DB.class);
    /**
     * One mapper per element type, looked up from LoganSquare once at class load and shared by
     * every call. Each parse or serialize call on one of them handles one whole JSON value.
     */
    private static final JsonMapper<MusicArtist> COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICARTIST__JSONOBJECTMAPPER = LoganSquare.mapperFor(MusicArtist.class);
    private static final JsonMapper<Language> COM_ALLO_FOURHEAD_LIBRARY_MODEL_LANGUAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Language.class);
    private static final JsonMapper<Person> COM_ALLO_FOURHEAD_LIBRARY_MODEL_PERSON__JSONOBJECTMAPPER = LoganSquare.mapperFor(Person.class);
    private static final JsonMapper<Movie> COM_ALLO_FOURHEAD_LIBRARY_MODEL_MOVIE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Movie.class);
    private static final JsonMapper<MovieGenre> COM_ALLO_FOURHEAD_LIBRARY_MODEL_MOVIEGENRE__JSONOBJECTMAPPER = LoganSquare.mapperFor(MovieGenre.class);
    private static final JsonMapper<MovieCollection> COM_ALLO_FOURHEAD_LIBRARY_MODEL_MOVIECOLLECTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(MovieCollection.class);
    private static final JsonMapper<MusicGenre> COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICGENRE__JSONOBJECTMAPPER = LoganSquare.mapperFor(MusicGenre.class);
    private static final JsonMapper<TvShowGenre> COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWGENRE__JSONOBJECTMAPPER = LoganSquare.mapperFor(TvShowGenre.class);
    private static final JsonMapper<TvShow> COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOW__JSONOBJECTMAPPER = LoganSquare.mapperFor(TvShow.class);
    private static final JsonMapper<MusicSong> COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICSONG__JSONOBJECTMAPPER = LoganSquare.mapperFor(MusicSong.class);
    private static final JsonMapper<MusicAlbum> COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICALBUM__JSONOBJECTMAPPER = LoganSquare.mapperFor(MusicAlbum.class);

    /**
     * Reads one PlayerInstanceDB. The parser may be positioned before any token or on the object's
     * START_OBJECT. If the current token is anything else, such as an array or a string, the value
     * is skipped and null is returned, so callers must handle a null result.
     */
    @Override
    public PlayerInstanceDB parse(JsonParser jsonParser) throws IOException {
        PlayerInstanceDB instance = new PlayerInstanceDB();
        // A parser that has not been advanced yet has no current token. Stepping once lets this
        // method work whether or not the caller has already moved onto the START_OBJECT.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each pass starts on a FIELD_NAME token: it reads the name, steps onto the value and lets
        // parseField consume it. The loop stops on the object's own END_OBJECT, and the parser is
        // left there.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // A handler that reads a whole map or array leaves the parser on its closing token,
            // where skipChildren does nothing. If a value is left unread on its START_OBJECT or
            // START_ARRAY, this skips it entirely, so the next nextToken lands on the following
            // field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * Called with the parser on the value token of fieldName. Map-valued fields expect a JSON
     * object and list-valued fields expect a JSON array. Any other token, null included, sends
     * null to the setter, and PlayerInstanceDB turns that into a new empty collection. For
     * example, {"movies": 5} and {"movies": null} both yield an empty movies list, not null.
     */
    @Override
    public void parseField(PlayerInstanceDB instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("instanceName".equals(fieldName)) {
            // getValueAsString returns the given default, null, for a JSON null or a non-scalar
            // value. A number such as 7 comes back as the text "7".
            instance.instanceName = jsonParser.getValueAsString((String) null);
            return;
        } else if ("movieCollections".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, MovieCollection> map = new HashMap<>();
                // Inside the object, each nextToken yields a FIELD_NAME whose text is the map key,
                // and a second nextToken moves onto the value. A JSON null is stored as a null
                // entry so the key is kept. Any other value is handed to the element mapper, which
                // consumes it whole.
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String key = jsonParser.getText();
                    jsonParser.nextToken();
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        map.put(key, null);
                    } else {
                        map.put(key, COM_ALLO_FOURHEAD_LIBRARY_MODEL_MOVIECOLLECTION__JSONOBJECTMAPPER.parse(jsonParser));
                    }
                }
                // If a key appears twice in the JSON, the later value replaces the earlier one
                // through HashMap.put. The filled map is handed to the setter, which wraps it.
                instance.setMovieCollections(map);
                return;
            }
            instance.setMovieCollections((Map<String, MovieCollection>) null);
            return;
        } else if ("movieGenres".equals(fieldName)) {
            // Read with the same key/value loop as movieCollections; only the element mapper
            // differs. movieLanguages, persons and tvShowGenres follow the same pattern.
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, MovieGenre> map2 = new HashMap<>();
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String key2 = jsonParser.getText();
                    jsonParser.nextToken();
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        map2.put(key2, null);
                    } else {
                        map2.put(key2, COM_ALLO_FOURHEAD_LIBRARY_MODEL_MOVIEGENRE__JSONOBJECTMAPPER.parse(jsonParser));
                    }
                }
                instance.setMovieGenres(map2);
                return;
            }
            instance.setMovieGenres((Map<String, MovieGenre>) null);
            return;
        } else if ("movieLanguages".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, Language> map3 = new HashMap<>();
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String key3 = jsonParser.getText();
                    jsonParser.nextToken();
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        map3.put(key3, null);
                    } else {
                        map3.put(key3, COM_ALLO_FOURHEAD_LIBRARY_MODEL_LANGUAGE__JSONOBJECTMAPPER.parse(jsonParser));
                    }
                }
                instance.setMovieLanguages(map3);
                return;
            }
            instance.setMovieLanguages((Map<String, Language>) null);
            return;
        } else if ("movieSources".equals(fieldName)) {
            // Values here are lists of strings rather than objects, so each key accepts three
            // shapes. A null keeps the key with a null list, an array is read element by element,
            // and any other value is skipped and also stored as null.
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, List<String>> map4 = new HashMap<>();
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String key4 = jsonParser.getText();
                    jsonParser.nextToken();
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        map4.put(key4, null);
                    } else if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                            // Each element is read as a string, and a JSON null or a nested object
                            // or array becomes a null entry. skipChildren then steps over any
                            // nested value, so the next nextToken reaches the following element.
                            // Example: {"m1": ["a", 3, {"x":1}]} gives m1 -> ["a", "3", null].
                            arrayList.add(jsonParser.getValueAsString((String) null));
                            jsonParser.skipChildren();
                        }
                        map4.put(key4, arrayList);
                    } else {
                        // A scalar or object in place of the array is discarded, and the key is
                        // kept with a null list.
                        map4.put(key4, null);
                        jsonParser.skipChildren();
                    }
                }
                instance.setMovieSources(map4);
                return;
            }
            instance.setMovieSources((Map<String, List<String>>) null);
            return;
        } else if ("movies".equals(fieldName)) {
            // Read element by element until END_ARRAY. Whatever the element mapper returns for
            // each element is added, so the list keeps the JSON order and length. musicAlbums,
            // musicArtists, musicGenres, musicSongs and tvShows are read the same way.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Movie> arrayList2 = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList2.add(COM_ALLO_FOURHEAD_LIBRARY_MODEL_MOVIE__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.setMovies(arrayList2);
                return;
            }
            instance.setMovies((List<Movie>) null);
            return;
        } else if ("musicAlbums".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<MusicAlbum> arrayList3 = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList3.add(COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICALBUM__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.setMusicAlbums(arrayList3);
                return;
            }
            instance.setMusicAlbums((List<MusicAlbum>) null);
            return;
        } else if ("musicArtists".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<MusicArtist> arrayList4 = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList4.add(COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICARTIST__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.setMusicArtists(arrayList4);
                return;
            }
            instance.setMusicArtists((List<MusicArtist>) null);
            return;
        } else if ("musicGenres".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<MusicGenre> arrayList5 = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList5.add(COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICGENRE__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.setMusicGenres(arrayList5);
                return;
            }
            instance.setMusicGenres((List<MusicGenre>) null);
            return;
        } else if ("musicSongs".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<MusicSong> arrayList6 = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList6.add(COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICSONG__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.setMusicSongs(arrayList6);
                return;
            }
            instance.setMusicSongs((List<MusicSong>) null);
            return;
        } else if ("persons".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, Person> map5 = new HashMap<>();
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String key5 = jsonParser.getText();
                    jsonParser.nextToken();
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        map5.put(key5, null);
                    } else {
                        map5.put(key5, COM_ALLO_FOURHEAD_LIBRARY_MODEL_PERSON__JSONOBJECTMAPPER.parse(jsonParser));
                    }
                }
                instance.setPersons(map5);
                return;
            }
            instance.setPersons((Map<String, Person>) null);
            return;
        } else if ("tvShowGenres".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, TvShowGenre> map6 = new HashMap<>();
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String key6 = jsonParser.getText();
                    jsonParser.nextToken();
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        map6.put(key6, null);
                    } else {
                        map6.put(key6, COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWGENRE__JSONOBJECTMAPPER.parse(jsonParser));
                    }
                }
                instance.setTvShowGenres(map6);
                return;
            }
            instance.setTvShowGenres((Map<String, TvShowGenre>) null);
            return;
        } else if ("tvShows".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<TvShow> arrayList7 = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    arrayList7.add(COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOW__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.setTvShows(arrayList7);
                return;
            }
            instance.setTvShows((List<TvShow>) null);
            return;
        } else {
            // Every other name is passed on with the parser still on its value, so how any
            // remaining field is handled is up to parentObjectMapper. Anything it leaves unread is
            // skipped by parse.
            parentObjectMapper.parseField(instance, fieldName, jsonParser);
            return;
        }
    }

    /**
     * Writes the instance's fields as one JSON object. writeStartAndEnd controls only the
     * surrounding braces, so these fields can also be written into an object the caller has
     * already opened. A null field is left out, while an empty collection is written as {} or [].
     */
    @Override
    public void serialize(PlayerInstanceDB object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Left out when null; parse then leaves instanceName at its default of null.
        if (object.instanceName != null) {
            jsonGenerator.writeFieldName("instanceName");
            jsonGenerator.writeString(object.instanceName);
        }
        // Each field is read once into a local, so the null check and the loop below work on the
        // same map.
        Map<String, MovieCollection> lmovieCollections = object.movieCollections;
        if (lmovieCollections != null) {
            jsonGenerator.writeFieldName("movieCollections");
            jsonGenerator.writeStartObject();
            // Each entry becomes a key in a nested object, with the key written via toString. A
            // null value is written as JSON null, so parse restores the key with a null value
            // through its VALUE_NULL branch.
            for (Map.Entry<String, MovieCollection> entry : lmovieCollections.entrySet()) {
                jsonGenerator.writeFieldName(entry.getKey().toString());
                if (entry.getValue() != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_MOVIECOLLECTION__JSONOBJECTMAPPER.serialize(entry.getValue(), jsonGenerator, true);
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }
        Map<String, MovieGenre> lmovieGenres = object.movieGenres;
        if (lmovieGenres != null) {
            jsonGenerator.writeFieldName("movieGenres");
            jsonGenerator.writeStartObject();
            for (Map.Entry<String, MovieGenre> entry2 : lmovieGenres.entrySet()) {
                jsonGenerator.writeFieldName(entry2.getKey().toString());
                if (entry2.getValue() != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_MOVIEGENRE__JSONOBJECTMAPPER.serialize(entry2.getValue(), jsonGenerator, true);
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }
        Map<String, Language> lmovieLanguages = object.movieLanguages;
        if (lmovieLanguages != null) {
            jsonGenerator.writeFieldName("movieLanguages");
            jsonGenerator.writeStartObject();
            for (Map.Entry<String, Language> entry3 : lmovieLanguages.entrySet()) {
                jsonGenerator.writeFieldName(entry3.getKey().toString());
                if (entry3.getValue() != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_LANGUAGE__JSONOBJECTMAPPER.serialize(entry3.getValue(), jsonGenerator, true);
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }
        // A null list is written as JSON null, but null strings inside a list are left out. So a
        // list ["a", null, "b"] is written as ["a","b"] and comes back from parse with two
        // elements.
        Map<String, List<String>> lmovieSources = object.movieSources;
        if (lmovieSources != null) {
            jsonGenerator.writeFieldName("movieSources");
            jsonGenerator.writeStartObject();
            for (Map.Entry<String, List<String>> entry4 : lmovieSources.entrySet()) {
                jsonGenerator.writeFieldName(entry4.getKey().toString());
                List<String> value = entry4.getValue();
                if (value != null) {
                    jsonGenerator.writeStartArray();
                    for (String str : value) {
                        if (str != null) {
                            jsonGenerator.writeString(str);
                        }
                    }
                    jsonGenerator.writeEndArray();
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }
        List<Movie> lmovies = object.movies;
        if (lmovies != null) {
            // Null elements are skipped rather than written as null. A list holding [m1, null, m2]
            // is therefore written with two elements and parses back with size 2.
            jsonGenerator.writeFieldName("movies"); jsonGenerator.writeStartArray(); Iterator<Movie> it = lmovies.iterator();
            while (it.hasNext()) {
                Movie lMovieselement = it.next();
                if (lMovieselement != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_MOVIE__JSONOBJECTMAPPER.serialize(lMovieselement, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        List<MusicAlbum> lmusicAlbums = object.musicAlbums;
        if (lmusicAlbums != null) {
            jsonGenerator.writeFieldName("musicAlbums"); jsonGenerator.writeStartArray(); Iterator<MusicAlbum> it2 = lmusicAlbums.iterator();
            while (it2.hasNext()) {
                MusicAlbum lMusicAlbumselement = it2.next();
                if (lMusicAlbumselement != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICALBUM__JSONOBJECTMAPPER.serialize(lMusicAlbumselement, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        List<MusicArtist> lmusicArtists = object.musicArtists;
        if (lmusicArtists != null) {
            jsonGenerator.writeFieldName("musicArtists"); jsonGenerator.writeStartArray(); Iterator<MusicArtist> it3 = lmusicArtists.iterator();
            while (it3.hasNext()) {
                MusicArtist lMusicArtistselement = it3.next();
                if (lMusicArtistselement != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICARTIST__JSONOBJECTMAPPER.serialize(lMusicArtistselement, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        List<MusicGenre> lmusicGenres = object.musicGenres;
        if (lmusicGenres != null) {
            jsonGenerator.writeFieldName("musicGenres"); jsonGenerator.writeStartArray(); Iterator<MusicGenre> it4 = lmusicGenres.iterator();
            while (it4.hasNext()) {
                MusicGenre lMusicGenreselement = it4.next();
                if (lMusicGenreselement != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICGENRE__JSONOBJECTMAPPER.serialize(lMusicGenreselement, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        List<MusicSong> lmusicSongs = object.musicSongs;
        if (lmusicSongs != null) {
            jsonGenerator.writeFieldName("musicSongs"); jsonGenerator.writeStartArray(); Iterator<MusicSong> it5 = lmusicSongs.iterator();
            while (it5.hasNext()) {
                MusicSong lMusicSongselement = it5.next();
                if (lMusicSongselement != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_MUSICSONG__JSONOBJECTMAPPER.serialize(lMusicSongselement, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        // Same map layout as movieCollections: nested object, key via toString, null value as JSON
        // null.
        Map<String, Person> lpersons = object.persons;
        if (lpersons != null) {
            jsonGenerator.writeFieldName("persons");
            jsonGenerator.writeStartObject();
            for (Map.Entry<String, Person> entry5 : lpersons.entrySet()) {
                jsonGenerator.writeFieldName(entry5.getKey().toString());
                if (entry5.getValue() != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_PERSON__JSONOBJECTMAPPER.serialize(entry5.getValue(), jsonGenerator, true);
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }
        Map<String, TvShowGenre> ltvShowGenres = object.tvShowGenres;
        if (ltvShowGenres != null) {
            jsonGenerator.writeFieldName("tvShowGenres");
            jsonGenerator.writeStartObject();
            for (Map.Entry<String, TvShowGenre> entry6 : ltvShowGenres.entrySet()) {
                jsonGenerator.writeFieldName(entry6.getKey().toString());
                if (entry6.getValue() != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOWGENRE__JSONOBJECTMAPPER.serialize(entry6.getValue(), jsonGenerator, true);
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }
        List<TvShow> ltvShows = object.tvShows;
        if (ltvShows != null) {
            jsonGenerator.writeFieldName("tvShows"); jsonGenerator.writeStartArray(); Iterator<TvShow> it6 = ltvShows.iterator();
            while (it6.hasNext()) {
                TvShow ltvShowselement = it6.next();
                if (ltvShowselement != null) {
                    COM_ALLO_FOURHEAD_LIBRARY_MODEL_TVSHOW__JSONOBJECTMAPPER.serialize(ltvShowselement, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        // The superclass mapper adds its own fields to the object still open here, and false stops
        // it from writing a second pair of braces. Its fields therefore come after this class's
        // fields in the output.
        parentObjectMapper.serialize(object, jsonGenerator, false);
        // Closed only when this call opened it, so the braces stay balanced for callers that
        // passed false.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
