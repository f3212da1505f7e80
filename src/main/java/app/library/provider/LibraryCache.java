/*
 * Holds the in-memory media library and the lookup indexes built from it. The library itself lives
 * in two holders: one with per-player lists (movies, shows, music, collections, genres) and one
 * with shared data (wanted movies, ratings). setInstance installs the per-player holder and runs
 * all three rebuild methods, and callers that change its lists run the matching rebuild
 * afterwards. Each rebuild builds fresh maps in locals, publishes them by reassigning the static
 * fields, and prunes movie collections or artists that no longer have content. The getters read
 * either these indexes or the holders' lists directly.
 */
package app.library.provider;

import android.util.Log;

import api.couchpotato.MediaUtils;
import app.sort.LanguageNameComparator;
import app.sort.MovieGenreNameComparator;
import app.sort.song.SongAlbumComparator;

import com.zendezo.fourhead.library.PlayerInstanceDB;
import com.zendezo.fourhead.library.SharedDB;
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
import com.zendezo.fourhead.library.model.WantedMovie;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * All members are static, so the whole app shares one cache. Most accessors dereference instance
 * or shared without checking, so they need setInstance, and shared to be assigned, first.
 */
public class LibraryCache
{
	public static SharedDB shared;
	public static PlayerInstanceDB instance;

	public static Map<Integer, Movie> movieById = newMap();
	public static Map<Integer, Movie> movieByGroupId = newMap();
	public static Map<String, Movie> movieByImdbId = newMap();
	/**
	 * Unlike the other maps, this one is final and is never swapped or cleared here. It only
	 * grows, as removed movies are added to it, so getMovie can still resolve an id that has been
	 * dropped from the library.
	 */
	public final static Map<Integer, Movie> removedMovieById = newMap();
	public static Map<Integer, TvShow> tvShowById = newMap(); 
	public static Map<Integer, TvShow> tvShowByGroupId = newMap();
	public static Map<String, TvShow> tvShowByImdbId = newMap();
	public static Map<Integer, MusicAlbum> albumById = newMap();
	public static Map<Integer, MusicArtist> artistById = newMap();
	public static Map<Integer,List<MusicAlbum>> albumsByArtistId=newMap();
	public static Map<Integer, List<MusicSong>> songsByArtistId = newMap();
	public static Map<Integer, List<MusicSong>> songsByAlbumId = newMap();
	public static Map<Integer, MusicSong> songById = newMap();


	/**
	 * Returns a new empty list when no instance is set. getMovies and getAlbums return null in
	 * that case, so callers must handle both conventions.
	 */
	public static List<TvShow> getTvShows()
	{
		return instance != null ? instance.tvShows : new ArrayList<TvShow>();
	}

	/**
	 * Linear scan of the wanted list under its lock, matching on tmdbId. Ids of zero or below, a
	 * missing shared holder, or no match all give null.
	 */
	public static WantedMovie getWantedMovie(int id)
	{
		if (id <= 0 || shared == null) return null;
		synchronized (shared.wantedMovies)
		{
			for (WantedMovie wm : shared.wantedMovies)
				if (wm.tmdbId != null && wm.tmdbId.intValue() == id)
					return wm;
		}
		return null;
	}

	public static boolean isReady()
	{
		return instance != null && shared != null;
	}

	public static void updateFeatures(Map<String, List<String>> data)
	{
		instance.setMovieSources(data);
	}

	/**
	 * The order of the calls is movies, music, then TV shows. Each rebuild reads the new instance,
	 * so the field must be assigned before any of them runs.
	 */
	public static void setInstance(PlayerInstanceDB playerInstanceDB)
	{
		LibraryCache.instance = playerInstanceDB;
		rebuildMovieIndex();
		rebuildMusicIndex();
		rebuildTvShowIndex();
	}

	/**
	 * The list is replaced in place under its own lock, so holders of the same list object see the
	 * new contents. The index is rebuilt only after the lock is released.
	 */
	public static void setTvShows(Collection<TvShow> result)
	{
		synchronized (instance.tvShows)
		{
			instance.tvShows.clear();
			instance.tvShows.addAll(result);
		}
		rebuildTvShowIndex();
	}

	/**
	 * Locals shadow the static fields, so lookups keep using the previous maps until the three
	 * assignments below. Duplicate xbmcIds resolve to the last movie in the list.
	 */
	public static void rebuildMovieIndex()
	{
		final Set<Integer> movieIdList = new HashSet<Integer>();
		final Map<Integer, Movie> movieById = newMap();
		final Map<Integer, Movie> movieByGroupId = newMap();
		final Map<String, Movie> movieByImdbId = newMap();

		synchronized (instance.movies)
		{
			for (Movie movie : instance.movies)
			{
				movieById.put(movie.xbmcId, movie);
				if (movie.tmdbId != null && movie.tmdbId > 0)
					movieByGroupId.put(movie.tmdbId, movie);
				if (!MediaUtils.isBlank(movie.imdbId))
					movieByImdbId.put(movie.imdbId, movie);
				// Null tmdbIds are also added, since HashSet accepts null. Collection members are
				// compared against these tmdbIds, not xbmcIds.
				movieIdList.add(movie.tmdbId);
			}
		}
		LibraryCache.movieById = movieById;
		LibraryCache.movieByGroupId = movieByGroupId;
		LibraryCache.movieByImdbId = movieByImdbId;
		// drop collection members that are no longer in the library, and collections left empty
		synchronized (instance.movieCollections)
		{
			Iterator<Entry<String, MovieCollection>> it = instance.movieCollections.entrySet().iterator();
			while (it.hasNext())
			{
				Entry<String, MovieCollection> e = it.next();
				final MovieCollection movieCollection = e.getValue();
				synchronized (movieCollection.movieIds)
				{
					Iterator<Integer> it2 = movieCollection.movieIds.iterator();
					while (it2.hasNext())
						if (!movieIdList.contains(it2.next()))
							it2.remove();
				}
				if (movieCollection.movieIds.isEmpty())
					it.remove();
			}
		}
	}

	/**
	 * Album and song data are read under each list's own lock in turn, so the lists are not locked
	 * together as one snapshot.
	 */
	public static void rebuildMusicIndex()
	{
		final Map<Integer, MusicAlbum> musicAlbumById = newMap();
		final Map<Integer, MusicArtist> musicArtistById = newMap();
		final Map<Integer, MusicGenre> musicGenreById = newMap();
		final Map<Integer,List<MusicAlbum>> albumsByArtistId=newMap();
		final Map<Integer, List<MusicSong>> songsByArtistId = newMap();
		final Map<Integer, List<MusicSong>> songsByAlbumId = newMap();
		final Map<Integer, MusicSong> songsById = newMap();

		synchronized (instance.musicAlbums)
		{
			for (MusicAlbum album : instance.musicAlbums)
			{
				musicAlbumById.put(album.id, album);
				// Albums without artist ids are still indexed by id. They just get no entry in
				// albumsByArtistId.
				if (album.artistIds==null)
					continue; 
				for (Integer artistId:album.artistIds)
				{
					List<MusicAlbum> lst = albumsByArtistId.get(artistId);
					if (lst == null)
					{
						lst = new ArrayList<MusicAlbum>();
						albumsByArtistId.put(artistId, lst);
					}
					lst.add(album);
				}					
			}
		}
		
		synchronized (instance.musicArtists)
		{
			for (MusicArtist artist : instance.musicArtists)
				musicArtistById.put(artist.id, artist);
		}
		
		synchronized (instance.musicGenres)
		{
			for (MusicGenre genre : instance.musicGenres)
				musicGenreById.put(genre.id, genre);
		}

		synchronized (instance.musicSongs)
		{
			for (MusicSong song : instance.musicSongs)
			{
				songsById.put(song.id, song);

				MusicAlbum musicAlbum = musicAlbumById.get(song.albumId);
				// Songs whose album is not indexed are left out of songsByAlbumId, and they
				// inherit no album artists.
				if (musicAlbum != null)
				{
					List<MusicSong> lst = songsByAlbumId.get(song.albumId);
					if (lst == null)
					{
						lst = new ArrayList<MusicSong>();
						songsByAlbumId.put(song.albumId, lst);
					}
					lst.add(song);
					
					if (musicAlbum.artistIds!=null)
					{
						for (int artistId:musicAlbum.artistIds)
						{
							List<MusicSong> lst2 = songsByArtistId.get(artistId);
							if (lst2 == null)
							{
								lst2 = new ArrayList<MusicSong>();
								songsByArtistId.put(artistId, lst2);
							}
							lst2.add(song);	
						}
					}
				}
				
				if (song.artistIds!=null)
				{
					// The contains check stops a song from being listed twice under an artist it
					// already got through its album. Example: album artists {5} and song artists
					// {5, 7} give one entry under 5 and one under 7.
					for (int artistId:song.artistIds)
					{
						List<MusicSong> lst2 = songsByArtistId.get(artistId);
						if (lst2 == null)
						{
							lst2 = new ArrayList<MusicSong>();
							songsByArtistId.put(artistId, lst2);
						}
						if (!lst2.contains(song))
							lst2.add(song);	
					}
				}
			}
		}

		// artists without any album or song are removed
		synchronized (instance.musicArtists)
		{
			Iterator<MusicArtist> it = instance.musicArtists.iterator();
			while (it.hasNext())
			{
				MusicArtist artist = it.next();
				List<MusicAlbum> lstAlbums = albumsByArtistId.get(artist.id);
				List<MusicSong> lstSongs = songsByArtistId.get(artist.id);
				if ((lstAlbums ==null || lstAlbums.isEmpty()) &&
						(lstSongs==null || lstSongs.isEmpty())) 
				{
					it.remove();
					albumsByArtistId.remove(artist.id);
					songsByArtistId.remove(artist.id);
				}
			}
		}

		// The new maps are published only after pruning, so the per-artist maps never contain a
		// removed artist.
		LibraryCache.albumById = musicAlbumById;
		LibraryCache.artistById = musicArtistById;
		LibraryCache.songsByAlbumId = songsByAlbumId;
		LibraryCache.songsByArtistId = songsByArtistId;
		LibraryCache.albumsByArtistId = albumsByArtistId;
		LibraryCache.songById = songsById;
	}

	/**
	 * Same build-then-swap pattern as the movie index, but nothing is pruned. Duplicate xbmcIds
	 * keep the last show.
	 */
	public static void rebuildTvShowIndex()
	{
		final Map<Integer, TvShow> tvShowById = newMap();
		final Map<Integer, TvShow> tvShowByGroupId = newMap();
		final Map<String, TvShow> tvShowByImdbId = newMap();

		synchronized (instance.tvShows)
		{
			for (TvShow tvShow : instance.tvShows)
			{
				tvShowById.put(tvShow.xbmcId, tvShow);
				if (tvShow.tmdbId != null && tvShow.tmdbId > 0)
					tvShowByGroupId.put(tvShow.tmdbId, tvShow);
				if (!MediaUtils.isBlank(tvShow.imdbId))
					tvShowByImdbId.put(tvShow.imdbId, tvShow);
			}
		}
		LibraryCache.tvShowById = tvShowById;
		LibraryCache.tvShowByGroupId = tvShowByGroupId;
		LibraryCache.tvShowByImdbId = tvShowByImdbId;
	}

	/**
	 * Copies the values under the map's lock, then sorts the copy, so the caller gets its own
	 * ordered list.
	 */
	public static List<Language> getLanguages()
	{
		ArrayList<Language> lst = new ArrayList<Language>();
		if (instance != null)
		{
			synchronized (instance.movieLanguages)
			{
				lst.addAll(instance.movieLanguages.values());
			}
			MediaUtils.sortSafely(lst, new LanguageNameComparator());
		}
		return lst;
	}

	public static Movie getMovieByGroupId(int groupId)
	{
		return movieByGroupId.get(groupId);
	}

	/**
	 * The fallback runs only when the id is missing from the current index but was recorded on
	 * removal. It returns the first current movie whose file equals the removed one's file, or
	 * null if none matches.
	 */
	public static Movie getMovie(int movieId)
	{
		Movie movie = movieById.get(movieId);
		if (movie == null)
		{
			// a removed movie may have been re-added under another id with the same file
			Movie mv = removedMovieById.get(movieId);
			if (mv != null)
				synchronized (instance.movies)
				{
					for (Movie m : instance.movies)
						if (mv.file.equals(m.file))
							return m;
				}
		}
		return movie;
	}

	/**
	 * A live key view of the map that is current at call time. A later rebuild publishes a new
	 * map, so this view does not reflect it.
	 */
	public static Set<Integer> getMovieIds()
	{
		return movieById.keySet();
	}

	public static Map<String, MovieCollection> getMovieCollections()
	{
		return instance != null ? instance.movieCollections : new HashMap<String, MovieCollection>();
	}

	public static MovieCollection getMovieCollection(int id)
	{
		// Collections and genres are keyed by the decimal string of the id, for example 42 becomes
		// "42".
		return instance != null ? instance.movieCollections.get("" + id) : null;
	}

	public static MovieGenre getMovieGenre(int id)
	{
		return instance != null ? instance.movieGenres.get("" + id) : null;
	}

	public static List<MovieGenre> getMovieGenres()
	{
		ArrayList<MovieGenre> lst = new ArrayList<MovieGenre>();
		if (instance != null)
		{
			synchronized (instance.movieGenres)
			{
				lst.addAll(instance.movieGenres.values());
			}
			MediaUtils.sortSafely(lst, new MovieGenreNameComparator());
		}
		return lst;
	}

	public static FeatureRatings getFeatureRatings(String imdbId)
	{
		return shared != null ? shared.movieRatings.get(imdbId) : null;
	}

	public static Map<String, List<String>> getFeatureMap()
	{
		return instance != null ? instance.movieSources : null;
	}

	public static List<Movie> getMovies()
	{
		return instance != null ? instance.movies : null;
	}

	public static MusicAlbum getAlbum(int id)
	{
		return albumById.get(id);
	}

	public static List<MusicAlbum> getAlbums()
	{
		return instance != null ? instance.musicAlbums : null;
	}

	public static List<MusicAlbum> getAlbumsByArtist(int artistId)
	{
		return albumsByArtistId.get(artistId);
	}
	
	public static MusicArtist getArtist(int id)
	{
		return artistById.get(id);
	}

	public static List<MusicArtist> getArtists()
	{
		return instance != null ? instance.musicArtists : null;
	}

	public static MusicSong getSong(int id)
	{
		return songById.get(id);
	}

	public static List<MusicSong> getSongs()
	{
		return instance != null ? instance.musicSongs : null;
	}

	/**
	 * Sorts the shared indexed list in place and returns that same list, so callers see and share
	 * the sorted order. An unknown album gives a new empty list.
	 */
	public static List<MusicSong> getSongsByAlbum(int id)
	{
		List<MusicSong> lst = songsByAlbumId.get(id);
		if (lst == null)
			return new ArrayList<MusicSong>(0);
		MediaUtils.sortSafely(lst, new SongAlbumComparator());
		return lst;
	}

	public static List<MusicSong> getSongsByArtist(int id)
	{
		List<MusicSong> lst = songsByArtistId.get(id);
		if (lst == null)
			return new ArrayList<MusicSong>(0);
		// Any exception from sorting is logged, and the list is returned in whatever order it was
		// left.
		try
		{
			MediaUtils.sortSafely(lst, new SongAlbumComparator());
		}
		catch (Exception e)
		{
			Log.e("MemoryBD", "Error", e);
		}
		return lst;
	}

	public static Map<String, Person> getPersons()
	{
		return instance != null ? instance.persons : new HashMap<String, Person>();
	}

	public static PlayerInstanceDB getInstance()
	{
		return instance;
	}

	public static TvShow getTvShowByGroupId(int groupId)
	{
		return tvShowByGroupId.get(groupId);
	}

	public static TvShow getTvShow(int tvShowId)
	{
		return tvShowById.get(tvShowId);
	}

	public static FeatureRatings getFeatureRatingsFor(String imdbId, int season, int episode)
	{
		// The rating key joins the three parts with underscores. For example, imdbId "x" with
		// season 2 and episode 5 looks up "x_2_5".
		return shared != null ? shared.tvShowRatings.get(imdbId+"_"+season+"_"+episode) : null;
	}

	public static FeatureRatings getFeatureRatingsByKey(String ratingKey)
	{
		return shared != null ? shared.tvShowRatings.get(ratingKey) : null;
	}

	/**
	 * Each single get or put is synchronized on the wrapper. Iterating a returned map still needs
	 * an explicit lock on it.
	 */
	private static <K, V> Map<K, V> newMap()
	{
		return Collections.synchronizedMap(new HashMap<K, V>());
	}
}
