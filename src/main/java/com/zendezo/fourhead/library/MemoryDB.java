/*
 * Keeps static, in-memory lookup indexes over the library lists held by a PlayerInstanceDB, and
 * reads wanted movies and ratings from a SharedDB. The set methods replace list contents in place
 * under each list's lock, then call a rebuild method. Each rebuild fills fresh local maps and only
 * then assigns them to the static fields, so readers keep using the previous maps until the swap.
 * setPlayerInstance must run before any set, rebuild or removed-movie lookup, since those use
 * playerInstance without a null check. The getters differ on a missing instance: some return null,
 * others an empty collection.
 */
package com.zendezo.fourhead.library;

import android.util.Log;

import app.sort.song.SongAlbumComparator;
import app.sort.LanguageNameComparator;
import app.sort.MovieGenreNameComparator;
import app.sort.TvShowGenreNameComparator;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.library.model.FeatureRatings;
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
import com.zendezo.fourhead.library.model.WantedMovie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemoryDB {

	/**
	 * Null until setPlayerInstance runs; isLoaded() also requires sharedInstance to be set.
	 */
	public static PlayerInstanceDB playerInstance;
	public static SharedDB sharedInstance;

	/**
	 * These index fields are reassigned by the rebuild methods, so a map reference held by a
	 * caller stops reflecting the library after the next rebuild.
	 */
	public static Map<Integer, Movie> moviesByXbmcId = Collections.synchronizedMap(new HashMap<>());
	public static Map<Integer, Movie> moviesByTmdbId = Collections.synchronizedMap(new HashMap<>());
	public static Map<String, Movie> moviesByImdbId = Collections.synchronizedMap(new HashMap<>());
	
	/**
	 * Keyed by xbmc id; getMovieById falls back to it when a movie is no longer in the current
	 * list.
	 */
	public static Map<Integer, Movie> removedMovies = Collections.synchronizedMap(new HashMap<>());
	
	public static Map<Integer, TvShow> tvShowsByXbmcId = Collections.synchronizedMap(new HashMap<>());
	public static Map<Integer, TvShow> tvShowsByTmdbId = Collections.synchronizedMap(new HashMap<>());
	public static Map<String, TvShow> tvShowsByXbmcSource =  Collections.synchronizedMap(new HashMap<>());
	
	public static Map<Integer, MusicAlbum> musicAlbumsById = Collections.synchronizedMap(new HashMap<>());
	public static Map<Integer, MusicArtist> musicArtistsById = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Artist id to that artist's albums; an album credited to several artists appears in each of
	 * their lists.
	 */
	public static Map<Integer, List<MusicAlbum>> albumsByArtistId = Collections.synchronizedMap(new HashMap<Integer, List<MusicAlbum>>());
	public static Map<Integer, List<MusicSong>> songsByArtistId = Collections.synchronizedMap(new HashMap<>());
	public static Map<Integer, List<MusicSong>> songsByAlbumId = Collections.synchronizedMap(new HashMap<>());
	
	public static Map<Integer, MusicSong> musicSongsById = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Assigning the instance first is required, because all three rebuilds read from
	 * playerInstance.
	 */
	public static void setPlayerInstance(PlayerInstanceDB pi) {
		MemoryDB.playerInstance = pi;

		rebuildMovieMaps();
		rebuildMusicMaps();
		rebuildTvShowMaps();
	}
		
	/**
	 * Builds the music indexes in dependency order. Albums come first, because song indexing looks
	 * albums up by id. Artists are pruned last, because that needs the finished album and song
	 * indexes.
	 */
	public static void rebuildMusicMaps() {
		Map<Integer, MusicAlbum> musicAlbumsById = Collections.synchronizedMap(new HashMap<>());
		Map<Integer, MusicArtist> musicArtistsById = Collections.synchronizedMap(new HashMap<>());
		Map<Integer, MusicGenre> musicGenresById = Collections.synchronizedMap(new HashMap<>());
		Map<Integer, List<MusicAlbum>> albumsByArtistId = Collections.synchronizedMap(new HashMap<>());
		Map<Integer, List<MusicSong>> songsByArtistId = Collections.synchronizedMap(new HashMap<>());
		Map<Integer, List<MusicSong>> songsByAlbumId = Collections.synchronizedMap(new HashMap<>());
		Map<Integer, MusicSong> musicSongsById = Collections.synchronizedMap(new HashMap<>());
		
		synchronized (playerInstance.getMusicAlbums()) {
			for (MusicAlbum album : playerInstance.getMusicAlbums()) {
				musicAlbumsById.put(album.getAlbumid(), album);

				List<Integer> artistIds = album.getArtistid();
				
				if (artistIds != null) {
					for (Integer id : artistIds) {
						List<MusicAlbum> albums = albumsByArtistId.get(id);
						
						if (albums == null) {
							albums = new ArrayList<MusicAlbum>();
							albumsByArtistId.put(id, albums);
						}
						
						albums.add(album);
					}
				}
			}			
		}
		
		synchronized (playerInstance.getMusicArtists()) {
			for (MusicArtist artist : playerInstance.getMusicArtists()) {
				musicArtistsById.put(artist.getArtistid(), artist);
			}			
		}
		
		synchronized (playerInstance.getMusicGenres()) {
			for (MusicGenre genre : playerInstance.getMusicGenres()) {
				musicGenresById.put(genre.getGenreid(), genre);
			}			
		}
		
		synchronized (playerInstance.getMusicSongs()) {
			for (MusicSong song : playerInstance.getMusicSongs()) {
				musicSongsById.put(song.getSongid(), song);
				
				MusicAlbum album = musicAlbumsById.get(song.getAlbumid());
				
				// A song whose album id matches no loaded album is left out of songsByAlbumId and
				// gets no artist links through an album; only its own artist ids below can index
				// it.
				if (album != null) {
					List<MusicSong> songs = songsByAlbumId.get(song.getAlbumid());
					
					if (songs == null) {
						songs = new ArrayList<MusicSong>();
						songsByAlbumId.put(song.getAlbumid(), songs);
					}
					
					songs.add(song);
					
					if (album.getArtistid() != null) {
						for (Integer artistId : album.getArtistid()) {
							songs = songsByArtistId.get(artistId);
							
							if (songs == null) {
								songs = new ArrayList<MusicSong>();
								songsByArtistId.put(artistId, songs);
							}
							
							songs.add(song);
						}
					}					
				}
				
				// The contains check stops a song from being added twice to an artist's list. For
				// example, if album artist 7 already received it above and the song also names
				// artist 7, the list keeps one copy.
				if (song.getArtistid() != null) {
					for (Integer artistId : song.getArtistid()) {
						List<MusicSong> songs = songsByArtistId.get(artistId);
						
						if (songs == null) {
							songs = new ArrayList<MusicSong>();
							songsByArtistId.put(artistId, songs);							
						}
						
						if (!songs.contains(song)) {
							songs.add(song);
						}
					}
				}
			}	
		}
				
		// Drop artists that have neither albums nor songs
		synchronized (playerInstance.getMusicArtists()) {
			// This removes entries from the player instance's own artist list, not from a copy. An
			// artist with no albums and no songs therefore disappears from getMusicArtists(), as
			// well as from both artist maps.
			Iterator<MusicArtist> iterator = playerInstance.getMusicArtists().iterator(); 
			
			while (iterator.hasNext()) {
				MusicArtist artist = iterator.next();
			
				List<MusicAlbum> albums = albumsByArtistId.get(artist.getArtistid());
				List<MusicSong> songs = songsByArtistId.get(artist.getArtistid());
				
				if ((albums == null || albums.isEmpty()) && (songs == null || songs.isEmpty())) {
					iterator.remove();
					
					albumsByArtistId.remove(artist.getArtistid());
					songsByArtistId.remove(artist.getArtistid());
				}				
			}		
		}
		
		// Now switch over
		MemoryDB.musicAlbumsById = musicAlbumsById;
		MemoryDB.musicArtistsById = musicArtistsById;
		MemoryDB.songsByAlbumId = songsByAlbumId;
		MemoryDB.songsByArtistId = songsByArtistId;
		MemoryDB.albumsByArtistId = albumsByArtistId;
		MemoryDB.musicSongsById = musicSongsById;
	}
	
	/**
	 * Later shows overwrite earlier ones when two share a key, because these are plain map puts.
	 */
	public static void rebuildTvShowMaps() {
		Map<Integer, TvShow> tvShowsByXbmcId = Collections.synchronizedMap(new HashMap<>());
		Map<Integer, TvShow> tvShowsByTmdbId = Collections.synchronizedMap(new HashMap<>());
		Map<String, TvShow> tvShowsByXbmcSource = Collections.synchronizedMap(new HashMap<>());
		
		synchronized (playerInstance.getTvShows()) {
			for (TvShow tvShow : playerInstance.getTvShows()) {
				tvShowsByXbmcId.put(tvShow.getIdxbmc(), tvShow);
				
				// Missing or non-positive TMDb ids are not indexed, so getTvShowByTmdbId never
				// finds them.
				if (tvShow.getIdtmdb() != null && tvShow.getIdtmdb() > 0) {
					tvShowsByTmdbId.put(tvShow.getIdtmdb(), tvShow);					
				}
				
				if (!MediaUtils.isBlank(tvShow.getIdxbmcSource())) {
					tvShowsByXbmcSource.put(tvShow.getIdxbmcSource(), tvShow);
				}
			}	
		}
		
		MemoryDB.tvShowsByXbmcId = tvShowsByXbmcId;
		MemoryDB.tvShowsByTmdbId = tvShowsByTmdbId;
		MemoryDB.tvShowsByXbmcSource = tvShowsByXbmcSource;
	}
	
	/**
	 * Genre keys are strings, so the int is turned into text first: 28 looks up "28".
	 */
	public static MovieGenre getMovieGenre(int genreId) {
		return playerInstance != null ? playerInstance.getMovieGenres().get(genreId + "") : null;
	}
	
	public static MusicAlbum getMusicAlbum(int albumId) {
		return musicAlbumsById.get(albumId);
	}
	
	public static List<MusicAlbum> getAlbumsByArtist(int artistId) {
		return albumsByArtistId.get(artistId);
	}
	
	public static MusicArtist getMusicArtist(int artistId) {
		return musicArtistsById.get(artistId);
	}	
	
	/**
	 * Copies the values under the map's lock and sorts only the copy, so callers get a new list
	 * each call, or an empty one before an instance is set.
	 */
	public static List<Language> getLanguages() {
		List<Language> languages = new ArrayList<Language>();

		if (playerInstance != null) {
			synchronized (playerInstance.getMovieLanguages()) {
				languages.addAll(playerInstance.getMovieLanguages().values());				
			}

			MediaUtils.sortSafely(languages, new LanguageNameComparator());
		}

		return languages;
	}
	
	/**
	 * Returns the instance's live map when one exists, or a new empty map otherwise.
	 */
	public static Map<String, MovieCollection> getMovieCollections() {
		if (playerInstance != null) {
			return playerInstance.getMovieCollections();
		}
		
		return new HashMap<String, MovieCollection>();
	}
	
	public static List<MovieGenre> getMovieGenres() {
		List<MovieGenre> genres = new ArrayList<MovieGenre>();

		if (playerInstance != null) {
			synchronized (playerInstance.getMovieGenres()) {
				genres.addAll(playerInstance.getMovieGenres().values());				
			}
			
			MediaUtils.sortSafely(genres, new MovieGenreNameComparator());	
		}
		
		return genres;
	}
	
	public static Map<String, List<String>> getMovieSources() {
		if (playerInstance != null) {
			return playerInstance.getMovieSources();
		}
		
		return null;
	}
	
	/**
	 * Returns the live list, so callers iterating it should hold its lock as this class does.
	 */
	public static List<Movie> getMovies() {
		if (playerInstance != null) {
			return playerInstance.getMovies();
		}
		
		return null;
	}	
	
	public static List<MusicAlbum> getMusicAlbums() {
		if (playerInstance != null) {
			return playerInstance.getMusicAlbums();
		}
		
		return null;		
	}
	
	public static Map<Integer, MusicAlbum> getMusicAlbumsMap() {
		return musicAlbumsById;
	}	
	
	public static List<MusicArtist> getMusicArtists() {
		if (playerInstance != null) {
			return playerInstance.getMusicArtists();
		}
		
		return null;		
	}	
	
	public static List<MusicGenre> getMusicGenres() {
		if (playerInstance != null) {
			return playerInstance.getMusicGenres();
		}
		
		return null;		
	}
	
	public static List<MusicSong> getMusicSongs() {
		if (playerInstance != null) {
			return playerInstance.getMusicSongs();
		}

		return null;
	}	
	
	public static Map<String, Person> getPersons() {
		if (playerInstance != null) {
			return playerInstance.getPersons();
		}
		
		return new HashMap<String, Person>();
	}
	
	public static PlayerInstanceDB getPlayerInstance() {
		return playerInstance;
	}

	public static Map<Integer, Movie> getRemovedMovies() {
		return removedMovies;
	}

	public static List<TvShowGenre> getTvShowGenres() {
		List<TvShowGenre> genres = new ArrayList<TvShowGenre>();

		if (playerInstance != null) {
			synchronized (playerInstance.getTvShowGenres()) {
				genres.addAll(playerInstance.getTvShowGenres().values());				
			}
			
			MediaUtils.sortSafely(genres, new TvShowGenreNameComparator());	
		}
		
		return genres;
	}
	
	public static List<TvShow> getTvShows() {
		if (playerInstance != null) {
			return playerInstance.getTvShows();
		}
		
		return new ArrayList<TvShow>();
	}
	
	public static List<WantedMovie> getWantedMovies() {
		if (sharedInstance != null) {
			return sharedInstance.getWantedMovies();
		}
		
		return new ArrayList<WantedMovie>();
	}
	
	public static MusicSong getMusicSong(int songId) {
		return musicSongsById.get(songId);
	}	
	
	/**
	 * Sorts the stored list in place and returns that same list, so callers share it. An unknown
	 * album gives a new empty list instead of null.
	 */
	public static List<MusicSong> getSongsByAlbum(int albumId) {
		List<MusicSong> items = songsByAlbumId.get(albumId);
		
		if (items == null) {
			return new ArrayList<MusicSong>(0);
		} else {
			MediaUtils.sortSafely(items, new SongAlbumComparator());
			
			return items;
		}
	}
	
	public static boolean isLoaded() {
		return playerInstance != null && sharedInstance != null;
	}
	
	public static boolean isSharedInstanceLoaded() {
		return sharedInstance != null;
	}
	
	/**
	 * Like getSongsByAlbum, the stored list is sorted in place. Any exception from sorting is
	 * logged, and the list is still returned in whatever order it is in.
	 */
	public static List<MusicSong> getSongsByArtist(int artistId) {
		List<MusicSong> items = songsByArtistId.get(artistId);
		
		if (items == null) {
			return new ArrayList<MusicSong>(0);
		} else {
			try {
				MediaUtils.sortSafely(items, new SongAlbumComparator());
			} catch (Exception e) {
				Log.e("MemoryBD", "Error", e);
			}
			
			return items;
		}
	}
	
	public static TvShow getTvShowByTmdbId(int tvShowId) {
		return tvShowsByTmdbId.get(tvShowId);
	}	
	
	public static TvShow getTvShow(int tvShowId) {
		return tvShowsByXbmcId.get(tvShowId);
	}
	
	/**
	 * Scans the wanted list linearly under its lock. An id of zero or below, or no shared
	 * instance, gives null without scanning.
	 */
	public static WantedMovie getWantedMovieByTmdbId(int movieId) {
		if (movieId > 0 && sharedInstance != null) {
			synchronized (sharedInstance.getWantedMovies()) {
				for (WantedMovie wantedMovie : sharedInstance.getWantedMovies()) {
					if (wantedMovie.getIdtmdb() != null && wantedMovie.getIdtmdb() == movieId) {
						return wantedMovie;
					}
				}				
			}
		}
		
		return null;
	}
	
	public static void setMovieSources(Map<String, List<String>> movieSources) {
		playerInstance.setMovieSources(movieSources);
	}
	
	/**
	 * Clears and refills the existing list rather than replacing it, so references to it held
	 * elsewhere see the new contents.
	 */
	public static void setMovies(List<Movie> movies) {
		synchronized (playerInstance.getMovies()) {
			playerInstance.getMovies().clear();
			playerInstance.getMovies().addAll(movies);			
		}
		
		rebuildMovieMaps();
	}

	public static void setTvShows(Collection<TvShow> shows) {
		synchronized (playerInstance.getTvShows()) {
			playerInstance.getTvShows().clear();
			playerInstance.getTvShows().addAll(shows);			
		}
		
		rebuildTvShowMaps();
	}	
	
	/**
	 * Indexes every movie by xbmc id, and by TMDb and IMDb id only when those are positive or
	 * non-blank. It then prunes movie collections against the set of TMDb ids now present.
	 */
	public static void rebuildMovieMaps() {
		Set<Integer> existingMovieIds = new HashSet<Integer>();

		Map<Integer, Movie> moviesByXbmcId = Collections.synchronizedMap(new HashMap<>());
		Map<Integer, Movie> moviesByTmdbId = Collections.synchronizedMap(new HashMap<>());
		Map<String, Movie> moviesByImdbId = Collections.synchronizedMap(new HashMap<>());
		
		synchronized (playerInstance.getMovies()) {
			for (Movie movie : playerInstance.getMovies()) {
				moviesByXbmcId.put(movie.getIdxbmc(), movie);

				if (movie.getIdtmdb() != null && movie.getIdtmdb() > 0) {
					moviesByTmdbId.put(movie.getIdtmdb(), movie);					
				}
				
				if (!MediaUtils.isBlank(movie.getIdimdb())) {
					moviesByImdbId.put(movie.getIdimdb(), movie);
				}
				
				// Collects TMDb ids of all movies, including null or zero ones, since collection
				// membership is checked against these ids.
				existingMovieIds.add(movie.getIdtmdb());
			}	
		}
		
		MemoryDB.moviesByXbmcId = moviesByXbmcId;
		MemoryDB.moviesByTmdbId = moviesByTmdbId;
		MemoryDB.moviesByImdbId = moviesByImdbId;
		
		// Remove movies no longer present from collections, and drop empty collections
		synchronized (playerInstance.getMovieCollections()) {
			Iterator<Map.Entry<String, MovieCollection>> iterator = playerInstance.getMovieCollections().entrySet().iterator();
			
			while (iterator.hasNext()) {
				MovieCollection collection = iterator.next().getValue();
				
				synchronized (collection.getMovieIds()) {
					Iterator<Integer> iterator2 = collection.getMovieIds().iterator();
					
					while (iterator2.hasNext()) {
						Integer movieId = iterator2.next();

						// For example, a collection holding [10, 20] when only a movie with TMDb
						// id 10 remains keeps [10]; if neither remains it becomes empty and is
						// removed below.
						if (!existingMovieIds.contains(movieId)) {
							iterator2.remove();
						}
					}
				}
				
				if (collection.getMovieIds().isEmpty()) {
					iterator.remove();
				}
			}	
		}		
	}

	/**
	 * Collection keys are strings, so 42 looks up "42".
	 */
	public static MovieCollection getMovieCollection(int collectionId) {
		if (playerInstance != null) {
			return playerInstance.getMovieCollections().get(""+collectionId);
		}
		
		return null;
	}
	
	public static Movie getMovieByTmdbId(int movieId) {
		return moviesByTmdbId.get(movieId);
	}

	public static FeatureRatings getMovieRatings(String foreignKey) {
		if (sharedInstance != null) {
			return sharedInstance.getMovieRatings().get(foreignKey);
		}
		
		return null;
	}	
	
	/**
	 * The rating key joins the three parts with underscores: "abc", season 2, episode 5 look up
	 * "abc_2_5".
	 */
	public static FeatureRatings getEpisodeRatings(String foreignKey, int seasonId, int episodeId) {
		if (sharedInstance != null) {
			return sharedInstance.getTvShowRatings().get(foreignKey + "_" + seasonId + "_" + episodeId);
		}
		
		return null;
	}
	
	/**
	 * Each of the four lists is replaced under its own lock before the single rebuild, so the
	 * indexes are built only after all four hold the new data.
	 */
	public static void setMusicLibrary(List<MusicAlbum> albums,
			List<MusicArtist> artists, List<MusicGenre> genres, List<MusicSong> songs) {
		synchronized (playerInstance.getMusicAlbums()) {
			playerInstance.getMusicAlbums().clear();
			playerInstance.getMusicAlbums().addAll(albums);
		}
		
		synchronized (playerInstance.getMusicArtists()) {
			playerInstance.getMusicArtists().clear();
			playerInstance.getMusicArtists().addAll(artists);
		}
		
		synchronized (playerInstance.getMusicGenres()) {
			playerInstance.getMusicGenres().clear();
			playerInstance.getMusicGenres().addAll(genres);
		}
		
		synchronized (playerInstance.getMusicSongs()) {
			playerInstance.getMusicSongs().clear();
			playerInstance.getMusicSongs().addAll(songs);
		}
		
		rebuildMusicMaps();
	}	
	
	/**
	 * Falls back to the removed-movies map when the xbmc id is not current. If a removed entry
	 * exists, it returns the current movie with the same file. If none matches, it returns null.
	 */
	public static Movie getMovieById(int xbmcMovieId) {
		Movie returnMe = moviesByXbmcId.get(xbmcMovieId);
		
		if (returnMe == null) {
			Movie targetedOne = removedMovies.get(xbmcMovieId);
			
			if (targetedOne != null) {
				// Look for a current movie with the same file as the removed one
				synchronized (playerInstance.getMovies()) {
					// Compares files with equals on the removed movie's file, so that movie must
					// have a non-null file.
					for (Movie movieToCheck : playerInstance.getMovies()) {
						if (targetedOne.getFile().equals(movieToCheck.getFile())) {
							return movieToCheck;
						}
					}					
				}
			}
		}
		
		return returnMe;
	}

	/**
	 * Looks up the rating directly under foreignKey, unlike getEpisodeRatings, which adds season
	 * and episode numbers to the key.
	 */
	public static FeatureRatings getTvShowRatings(String foreignKey) {
		if (sharedInstance != null) {
			return sharedInstance.getTvShowRatings().get(foreignKey);
		}
		
		return null;
	}	
}
