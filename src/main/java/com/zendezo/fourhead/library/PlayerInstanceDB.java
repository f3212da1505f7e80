/*
 * Holds one instance's media library as JSON-mapped collections, in a class that extends DB. It
 * keeps movies with their genres, languages, collections, sources and persons; TV shows with their
 * genres; and music albums, artists, genres and songs. Every collection field starts as an empty
 * synchronized wrapper. Each setter wraps what it is given, or puts a new empty collection in
 * place of null, so after any setter call that field is non-null.
 * PlayerInstanceDB$$JsonObjectMapper fills the fields through these setters and serializes them by
 * reading the fields directly.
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
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonObject
public class PlayerInstanceDB extends DB {

    /**
     * Starts as null, and the mapper writes it only when it is set.
     */
    @JsonField
    public String instanceName;
    /**
     * The synchronized wrapper makes single calls such as add or put thread-safe. Under the
     * Collections.synchronizedList contract, iterating still requires holding the wrapper's lock.
     */
    @JsonField
    public List<Movie> movies = Collections.synchronizedList(new ArrayList<Movie>());
    @JsonField
    public Map<String, MovieGenre> movieGenres = Collections.synchronizedMap(new HashMap<>());
    @JsonField
    public Map<String, Language> movieLanguages = Collections.synchronizedMap(new HashMap<>());
    @JsonField
    public Map<String, MovieCollection> movieCollections = Collections.synchronizedMap(new HashMap<>());
    /**
     * Maps a key to a list of source strings. Only the map is wrapped; the inner lists stay as
     * given.
     */
    @JsonField
    public Map<String, List<String>> movieSources = Collections.synchronizedMap(new HashMap<>());
    @JsonField
    public Map<String, Person> persons = Collections.synchronizedMap(new HashMap<>());
    @JsonField
    public List<TvShow> tvShows = Collections.synchronizedList(new ArrayList<TvShow>());
    @JsonField
    public Map<String, TvShowGenre> tvShowGenres = Collections.synchronizedMap(new HashMap<>());
    @JsonField
    public List<MusicAlbum> musicAlbums = Collections.synchronizedList(new ArrayList<MusicAlbum>());
    @JsonField
    public List<MusicArtist> musicArtists = Collections.synchronizedList(new ArrayList<MusicArtist>());
    @JsonField
    public List<MusicGenre> musicGenres = Collections.synchronizedList(new ArrayList<MusicGenre>());
    @JsonField
    public List<MusicSong> musicSongs = Collections.synchronizedList(new ArrayList<MusicSong>());

    /**
     * Getters return the live field, not a copy, so callers share the stored collection and can
     * change it. A later setter call replaces the field, and references taken earlier keep
     * pointing at the old collection.
     */
    public List<Movie> getMovies() {
        return this.movies;
    }

    public Map<String, Person> getPersons() {
        return this.persons;
    }

    public Map<String, MovieCollection> getMovieCollections() {
        return this.movieCollections;
    }

    public Map<String, MovieGenre> getMovieGenres() {
        return this.movieGenres;
    }

    public Map<String, Language> getMovieLanguages() {
        return this.movieLanguages;
    }

    public Map<String, TvShowGenre> getTvShowGenres() {
        return this.tvShowGenres;
    }

    /**
     * Wraps the caller's list rather than copying it, so the caller's own reference still reaches
     * the same data without going through the wrapper. A null argument becomes a new empty list;
     * the mapper passes null when the JSON holds null or a non-array.
     */
    public void setMovies(List<Movie> newMovies) {
        if (newMovies != null)
            movies = Collections.synchronizedList(newMovies);
        else
            movies = Collections.synchronizedList(new ArrayList<Movie>());
    }

    public void setMusicAlbums(List<MusicAlbum> newMusicAlbums) {
        if (newMusicAlbums != null)
            musicAlbums = Collections.synchronizedList(newMusicAlbums);
        else
            musicAlbums = Collections.synchronizedList(new ArrayList<MusicAlbum>());
    }

    public void setMusicArtists(List<MusicArtist> newMusicArtists) {
        if (newMusicArtists != null)
            musicArtists = Collections.synchronizedList(newMusicArtists);
        else
            musicArtists = Collections.synchronizedList(new ArrayList<MusicArtist>());
    }

    public void setMusicGenres(List<MusicGenre> newMusicGenres) {
        if (newMusicGenres != null)
            musicGenres = Collections.synchronizedList(newMusicGenres);
        else
            musicGenres = Collections.synchronizedList(new ArrayList<MusicGenre>());
    }

    public void setMusicSongs(List<MusicSong> newMusicSongs) {
        if (newMusicSongs != null)
            musicSongs = Collections.synchronizedList(newMusicSongs);
        else
            musicSongs = Collections.synchronizedList(new ArrayList<MusicSong>());
    }

    /**
     * Maps follow the same rule: the given map is wrapped without copying, and null becomes a new
     * empty HashMap.
     */
    public void setMovieSources(Map<String, List<String>> newMovieSources) {
        if (newMovieSources != null)
            movieSources = Collections.synchronizedMap(newMovieSources);
        else
            movieSources = Collections.synchronizedMap(new HashMap<>());
    }

    public void setTvShows(List<TvShow> newTvShows) {
        if (newTvShows != null)
            tvShows = Collections.synchronizedList(newTvShows);
        else
            tvShows = Collections.synchronizedList(new ArrayList<TvShow>());
    }

    public void setPersons(Map<String, Person> newPersons) {
        if (newPersons != null)
            persons = Collections.synchronizedMap(newPersons);
        else
            persons = Collections.synchronizedMap(new HashMap<>());
    }

    public void setMovieCollections(Map<String, MovieCollection> newMovieCollections) {
        if (newMovieCollections != null)
            movieCollections = Collections.synchronizedMap(newMovieCollections);
        else
            movieCollections = Collections.synchronizedMap(new HashMap<>());
    }

    public void setMovieGenres(Map<String, MovieGenre> newMovieGenres) {
        if (newMovieGenres != null)
            movieGenres = Collections.synchronizedMap(newMovieGenres);
        else
            movieGenres = Collections.synchronizedMap(new HashMap<>());
    }

    public void setMovieLanguages(Map<String, Language> newMovieLanguages) {
        if (newMovieLanguages != null)
            movieLanguages = Collections.synchronizedMap(newMovieLanguages);
        else
            movieLanguages = Collections.synchronizedMap(new HashMap<>());
    }

    public void setTvShowGenres(Map<String, TvShowGenre> newTvShowGenres) {
        if (newTvShowGenres != null)
            tvShowGenres = Collections.synchronizedMap(newTvShowGenres);
        else
            tvShowGenres = Collections.synchronizedMap(new HashMap<>());
    }
}
