/*
 * Turns library and TMDB items into image cache keys and URLs and hands them to the inherited
 * display method. Collections and artists without their own art fall back to a related movie or
 * album. Tv shows pass no URL, only the show, season, episode and artwork as extras, and formatUrl
 * resolves the URL from these using library and TMDB data. The static evict methods clear cached
 * images by the prefixes that movieKey and tvShowKey build.
 */
package app.image;

import android.util.Log;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.tmdb.model.TmdbMovieDetails;
import com.zendezo.fourhead.tmdb.model.TmdbTvEpisodeSummary;
import com.zendezo.fourhead.tmdb.model.TmdbTvSeasonDetails;
import com.zendezo.fourhead.tmdb.model.TmdbTvShowDetails;
import com.zendezo.fourhead.ui.ImageView;

import app.adapter.CachingRequest.CachePolicy;
import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.library.provider.LibraryCache;
import app.sort.MovieRankAscComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads movie, collection, music, person and tv show artwork into image views.
 * Builds the cache keys of each item and falls back to TMDB images when the library has none.
 */
public class AppImageFetcher extends NetworkImageFetcher {

	/**
	 * Expects extras in the order loadTvShowImage passes them: show, season, episode, artwork. Any
	 * other first extra yields null. Episodes try the TMDB still first, then the library
	 * thumbnail; seasons and shows try library art first, then TMDB.
	 */
	@Override
	public String formatUrl(String baseUri, Object[] extras) {
		if(extras[0] instanceof TvShow) {
			TvShow tvShow = (TvShow)extras[0];
			Integer season = (Integer)extras[1];
			Integer episode = (Integer)extras[2];
			ArtworkType artwork = (ArtworkType)extras[3];
			CachePolicy policy = CachePolicy.CACHE_NETWORK;

			String url = null;

			if(episode != null) {
				// episode level
				TmdbTvSeasonDetails seasonDetail = null;
				// A failed TMDB fetch is only logged, leaving seasonDetail null so the library
				// thumbnail below can still be used.
				try {
					if(tvShow.tmdbId != null && tvShow.tmdbId > 0) {
						seasonDetail = MediaUtils.fetchSeasonDetails(tvShow.tmdbId, season, policy);
					}
				} catch (SourceException e) {
					Log.e("AppImageFetcher", "error loading tv season data !!!", e);
				}

				TmdbTvEpisodeSummary episodeSummary = null;
				if(seasonDetail != null && seasonDetail.episodes != null) {
					for (TmdbTvEpisodeSummary episodeSummaryFound : seasonDetail.episodes) {
						if(episodeSummaryFound.episodeNumber.equals(episode)) {
							episodeSummary = episodeSummaryFound;
							break;
						}
					}
				}

				if(episodeSummary != null && !MediaUtils.isBlank(episodeSummary.stillPath)) {
					url = NetworkImageFetcher.getPersonImageUrl(episodeSummary.stillPath);
				} else if(tvShow.xbmcId > 0 && tvShow.getSeason(season) != null && tvShow.getSeason(season).getEpisode(episode) != null) {
					url = NetworkImageFetcher.getImageUrl(tvShow.getSeason(season).getEpisode(episode).thumbnail);
				}
			} else if(season != null && tvShow.getSeason(season) != null) {

				TvShowSeason seasonXbmcDetail = tvShow.getSeason(season);
				// season level
				String seasonUrl = null;
				if(artwork == ArtworkType.poster) {
					seasonUrl = seasonXbmcDetail.thumbnail;
				} else if(artwork == ArtworkType.fanart) {
					seasonUrl = seasonXbmcDetail.fanart;
				}

				if(!MediaUtils.isBlank(seasonUrl)) {
					// xbmc season urls take precedence
					url = NetworkImageFetcher.getImageUrl(seasonUrl);
				} else {
					// tmdb season url
					TmdbTvSeasonDetails seasonDetail = null;
					try {
						if(tvShow.tmdbId != null && tvShow.tmdbId > 0) {
							seasonDetail = MediaUtils.fetchSeasonDetails(tvShow.tmdbId, season, policy);
						}
					} catch (SourceException e) {
						Log.e("AppImageFetcher", "error loading tv season data !!!", e);
					}

					// Any artwork whose season URL stays blank here leaves url null, so the show
					// level below is tried.
					if(seasonDetail != null) {
						if(artwork == ArtworkType.poster) {
							seasonUrl = seasonDetail.posterPath;
						} else if(artwork == ArtworkType.fanart) {
							seasonUrl = seasonXbmcDetail.fanart;
						}
					}

					if(!MediaUtils.isBlank(seasonUrl)) {
						url = NetworkImageFetcher.getPersonImageUrl(seasonUrl);
					}
				}
			}

			//SHOW LEVEL, never used for episodes
			if(episode == null && url == null) {

				// Reached when a season has no usable art or is not in the show, so season
				// requests fall back to show art. Banners come only from the library, because the
				// TMDB branch sets no banner.
				String showUrl = null;
				if(artwork == ArtworkType.poster) {
					showUrl = tvShow.thumbnail;
				} else if(artwork == ArtworkType.fanart) {
					showUrl = tvShow.fanart;
				} else if(artwork == ArtworkType.banner) {
					showUrl = tvShow.banner;
				}

				if(!MediaUtils.isBlank(showUrl)) {
					// xbmc show urls take precedence
					url = NetworkImageFetcher.getImageUrl(showUrl);
				} else {

					// tmdb show url
					TmdbTvShowDetails showDetail = null;
					try {
						if(tvShow.tmdbId != null && tvShow.tmdbId > 0) {
							showDetail = MediaUtils.fetchTvShowDetailsWithPolicy(tvShow.tmdbId, policy);
						}
					} catch (SourceException e) {
						Log.e("AppImageFetcher", "error loading tv season data !!!", e);
					}

					if(showDetail != null) {
						if(artwork == ArtworkType.poster) {
							showUrl = showDetail.posterPath;
						} else if(artwork == ArtworkType.fanart) {
							showUrl = showDetail.backdropPath;
						}
					}

					if(!MediaUtils.isBlank(showUrl)) {
						url = NetworkImageFetcher.getPersonImageUrl(showUrl);
					}
				}

			}

			return url;
		}

		return null;
	}


	////////////////  cache evict ////////////////

	/**
	 * Evict any possible already cached images for this item
	 */
	public static void evictMovie(Movie movie) {
		// Clears all three key forms movieKey can build for this movie (TMDB, IMDb and title),
		// whichever branch was taken when it was cached.
		String imdbid = movie.imdbId;
		ImageCache.getInstance().clearPrefix("movie_"+imdbid);
		if(movie.tmdbId != null && movie.tmdbId > 0) {
			String tmdbId = "tmdb"+movie.tmdbId;
			ImageCache.getInstance().clearPrefix("movie_"+tmdbId);
		}
		String mediaId = "k_" + movie.title.replaceAll("[^a-zA-Z0-9]", "_") + movie.year;
		ImageCache.getInstance().clearPrefix("movie_"+mediaId);
	}

	public static void evictTvShow(TvShow tvShow) {
		String imdbId = tvShow.imdbId;
		// Only one prefix is cleared: the TMDB form when a positive tmdbId exists, otherwise the
		// IMDb id, matching the first two branches of tvShowKey.
		if(tvShow.tmdbId != null && tvShow.tmdbId > 0) {
			imdbId = "tmdb"+tvShow.tmdbId;
		}
		ImageCache.getInstance().clearPrefix("tv_"+imdbId);
	}

	////////////////  key ////////////////

	public final String movieKey(Movie movie, String imdbid, Integer tmdbId, ArtworkType artwork) {
		// Prefers a positive TMDB id, then the IMDb id, then a title key. tmdbId 550 gives
		// movie_tmdb550_ plus the artwork. With neither id, title "Alien: Day" and year 1979 give
		// movie_k_Alien__Day1979_ plus the artwork, each non-alphanumeric character becoming an
		// underscore.
		String commonKey = null;
		if(tmdbId != null && tmdbId > 0) {
			commonKey = "tmdb"+tmdbId;
		} else if (MediaUtils.isBlank(imdbid)) {
			commonKey = "k_" + movie.title.replaceAll("[^a-zA-Z0-9]", "_") + movie.year;
		} else {
			commonKey = imdbid;
		}
		return "movie_"+commonKey+"_"+artwork;
	}

	public final String tvShowKey(TvShow show, String imdbid, Integer tmdbId, Integer seasonId, Integer episodeId, ArtworkType artwork) {
		String commonKey = null;
		if(tmdbId != null && tmdbId > 0) {
			commonKey = "tmdb"+tmdbId;
		} else if (MediaUtils.isBlank(imdbid)) {
			commonKey = "k_" + show.title.replaceAll("[^a-zA-Z0-9]", "_") + show.year;
		} else {
			commonKey = imdbid;
		}
		// Season 2, episode 5 of tmdb id 1399 gives tv_tmdb1399_2_5_ plus the artwork; all these
		// keys share the prefix that evictTvShow clears.
		if(episodeId != null) {
			return "tv_"+commonKey+"_"+seasonId+"_"+episodeId+"_"+artwork;
		} else if(seasonId != null) {
			return "tv_"+commonKey+"_"+seasonId+"_"+artwork;
		}
		return "tv_"+commonKey+"_"+artwork;
	}

	public void loadUrl(String url, ImageView img) {
		cacheToDisk = false;
		// A blank URL returns before display, leaving whatever the view already shows.
		if(MediaUtils.isBlank(url)) {
			return;
		}
		display(url, NetworkImageFetcher.getImageUrl(url), img);
	}

	/////////////  collection  ////////////////

	public void loadCollection(MovieCollection collection, ImageView img, ArtworkType type) {
		String backupUrl = null;
		// Only posters have a TMDB path here, so fanart always takes the library fallback.
		if(type == ArtworkType.poster) {
			backupUrl = collection.posterPath;
		}

		if(!MediaUtils.isBlank(backupUrl)) {
			// tmdb poster
			display("tmdbcoll"+collection.id, NetworkImageFetcher.getPersonImageUrl(backupUrl), img);
		} else {
			// first movie of the collection found in the library
			List<Movie> movies = new ArrayList<>();
			// Holds the list's monitor while iterating, so other code locking the same list cannot
			// change it mid-loop. Ids missing from the library are skipped.
			synchronized (collection.movieIds) {
				for(Integer movieGroupId : collection.movieIds) {
					Movie movie = LibraryCache.getMovieByGroupId(movieGroupId);
					if(movie != null) {
						movies.add(movie);
					}
				}
			}
			// Uses the first movie in MovieRankAscComparator order. With none in the library,
			// display gets a null URL under the collection key.
			MediaUtils.sortSafely(movies, new MovieRankAscComparator());
			if(!movies.isEmpty()) {
				loadMovie(movies.get(0), type, img);
			} else {
				display("tmdbcoll"+collection.id, null, img);
			}

		}
	}

	/////////////  movie  ////////////////

	public void loadMovieById(int tmdbId, ArtworkType artworkType, String url, ImageView img) {
		// Passes null as the movie, which movieKey tolerates only when tmdbId is positive, because
		// its title branch reads the movie.
		display(movieKey(null, null, tmdbId, artworkType), NetworkImageFetcher.getPersonImageUrl(url), img);
	}

	public void loadMovie(Movie movie, ArtworkType artworkType, ImageView img) {
		String thumbnail = null;
		if(artworkType == ArtworkType.poster) {
			thumbnail = movie.thumbnail;
		} else if(artworkType == ArtworkType.fanart) {
			thumbnail = movie.fanart;
		}
		display(movieKey(movie, movie.imdbId, movie.tmdbId, artworkType), NetworkImageFetcher.getImageUrl(thumbnail), img);
	}

	public void loadMovieDetails(TmdbMovieDetails movieDetails, ImageView img, ArtworkType artworkType) {
		String thumbnail = null;
		if(artworkType == ArtworkType.poster) {
			thumbnail = movieDetails.posterPath;
		} else if(artworkType == ArtworkType.fanart) {
			thumbnail = movieDetails.backdropPath;
		}

		// A positive TMDB id keys the image, so it shares cache entries with loadMovie for a movie
		// with the same id.
		display(movieKey(null, movieDetails.imdbId, movieDetails.id, artworkType), NetworkImageFetcher.getPersonImageUrl(thumbnail), img);
	}

	/////////////  album  ////////////////


	public void loadAlbum(MusicAlbum album, ImageView img, ArtworkType artworkType) {

		StringBuilder sb;
		String key = null;
		String backupUrl = null;
		if(album != null) {
			sb = null;
			// Joins artist names with dashes in artistIds order, skipping ids missing from the
			// library cache; slashes are stripped afterwards.
			if (album.artistIds != null) {
				for (int i = 0; i < album.artistIds.size(); i++) {
					MusicArtist artistAtIndex = LibraryCache.getArtist(album.artistIds.get(i));
					if (artistAtIndex != null) {
						if (sb == null) {
							sb = new StringBuilder(artistAtIndex.name);
						} else {
							sb.append("-");
							sb.append(artistAtIndex.name);
						}
					}
				}
			}
			if (sb != null) {
				sb = new StringBuilder(sb.toString().replaceAll("/", ""));
			}

			String cleanedAlbumName = album.title;
			if (cleanedAlbumName != null) {
				cleanedAlbumName = cleanedAlbumName.replaceAll("/", "");
			}

			// Artists AC/DC and Foo with title X/Y and year 1990 give ACDC-Foo_XY_1990_ plus the
			// artwork. With no artist found, sb is null and the key starts with the text null.
			key = sb + "_" + cleanedAlbumName + "_" + album.year + "_" + artworkType;

			if(artworkType == ArtworkType.poster) {
				backupUrl = album.thumbnail;
			} else {
				backupUrl = album.fanart;
			}
		}

		// Only null is checked here, not blank. A null album also lands in the else branch and
		// clears the view.
		if(backupUrl != null) {
			display(key, NetworkImageFetcher.getImageUrl(backupUrl), img);
		} else{
			img.setImageDrawable(null);
		}
	}

	public void loadArtist(MusicArtist artist, ImageView img, ArtworkType artworkType) {

		String cleanedArtsistName = artist.name;
		if(cleanedArtsistName != null) {
			cleanedArtsistName = cleanedArtsistName.replaceAll("/", "");
		}

		// Artist AC/DC gives ACDC_ plus the artwork; a null name gives null_ plus the artwork.
		String key = cleanedArtsistName+"_"+artworkType;

		String backupUrl = null;
		if(artworkType == ArtworkType.poster) {
			backupUrl = artist.thumbnail;
		} else {
			backupUrl = artist.fanart;
		}

		if(!MediaUtils.isBlank(backupUrl)) {
			display(key, NetworkImageFetcher.getImageUrl(backupUrl), img);
		} else {
			List<MusicAlbum> musicAlbums = LibraryCache.getAlbumsByArtist(artist.id);
			if(musicAlbums != null && !musicAlbums.isEmpty()) {
				// Falls back to the poster of the first album listed for the artist, under that
				// album's own key, whatever artwork was asked for.
				loadAlbum(musicAlbums.get(0), img, ArtworkType.poster);
			} else {
				img.setImageDrawable(null);
			}
		}
	}

	/////////////  person  ////////////////

	public void loadPerson(int tmdbId, String thumbnail, ImageView img, ArtworkType artworkType) {
		String realImgPath = MediaUtils.isBlank(thumbnail) ? null : thumbnail;


		if(realImgPath != null) {
			display("person_tmdb_"+tmdbId+"_"+artworkType, NetworkImageFetcher.getPersonImageUrl(realImgPath), img);
		}
	}

	/////////////  tv show ////////////////

	public void loadTvShowById(int tmdbId, ArtworkType artworkType, String url, ImageView img) {
		display(tvShowKey(null, null, tmdbId, null, null, artworkType), NetworkImageFetcher.getPersonImageUrl(url), img);
	}

	public void loadTvShowImage(TvShow tvShow, Integer season, Integer episode, ArtworkType artwork, ImageView img) {
		if(tvShow == null) {
			return;
		}

		// The key gains season and episode parts when they are set, so show, season and episode
		// images are cached separately.
		display(tvShowKey(tvShow, tvShow.imdbId, tvShow.tmdbId, season, episode, artwork), null, img, tvShow, season, episode, artwork);
	}

	public void loadTvShow(TvShow tvShow, ArtworkType artworkType, ImageView img) {
		loadTvShowImage(tvShow, null, null, artworkType, img);
	}

	public void loadTvSeason(TvShow tvShow, Integer season, ArtworkType artworkType, ImageView img) {
		loadTvShowImage(tvShow, season,null, artworkType, img);
	}

	public AppImageFetcher(int width, int height) {
		super(width, height);
	}

	public AppImageFetcher() {
		super(Application.getScreenWidth(), Application.getScreenWidth());
	}
}
