/*
 * Keeps the in-memory library in LibraryCache in step with the media center and adds TMDb metadata
 * and OMDb ratings to it, using background tasks that share static state. startSyncTask and
 * startSync create a LibrarySyncTask. It starts the media-center list requests in parallel, loads
 * the stored library when needed, and diffs or replaces the cached movies. It then rebuilds TV
 * shows and their genres and walks every movie and show to fill in TMDb ids, persons, genres,
 * languages, collections and ratings before saving. Smaller tasks refresh one movie, one show, an
 * episode's show or the whole music library; they are kept in taskMap, so a new request for the
 * same item cancels a running one. Each change stamps a per-kind update time through the touch
 * methods, and the notify methods call the one registered LibraryListener only when that time
 * differs from the one the listener last saw.
 */
package app.library.provider;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.SparseArray;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.imdb.model.OmdbFeature;
import com.zendezo.fourhead.library.PlayerInstanceDB;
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
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowGenre;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.tmdb.model.Collection;
import com.zendezo.fourhead.tmdb.model.Genre;
import com.zendezo.fourhead.tmdb.model.MovieCast;
import com.zendezo.fourhead.tmdb.model.MovieCrew;
import com.zendezo.fourhead.tmdb.model.TmdbMovieDetails;
import com.zendezo.fourhead.tmdb.model.TmdbTvShowDetails;
import com.zendezo.fourhead.tmdb.response.FindByIdResponse;
import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.zendezo.fourhead.xbmc.model.XbmcMovie;
import com.zendezo.fourhead.xbmc.model.XbmcMusicAlbum;
import com.zendezo.fourhead.xbmc.model.XbmcMusicArtist;
import com.zendezo.fourhead.xbmc.model.XbmcMusicGenre;
import com.zendezo.fourhead.xbmc.model.XbmcMusicSong;
import com.zendezo.fourhead.xbmc.model.XbmcTvShow;
import com.zendezo.fourhead.xbmc.model.XbmcTvShowEpisode;
import com.zendezo.fourhead.xbmc.model.XbmcTvShowSeason;
import com.zendezo.fourhead.xbmc.response.AbstractXbmcResponse;
import com.zendezo.fourhead.xbmc.response.AudioLibraryGetAlbumsResponse;
import com.zendezo.fourhead.xbmc.response.AudioLibraryGetArtistsResponse;
import com.zendezo.fourhead.xbmc.response.AudioLibraryGetGenresResponse;
import com.zendezo.fourhead.xbmc.response.AudioLibraryGetSongsResponse;
import com.zendezo.fourhead.xbmc.response.GenericResponse;
import com.zendezo.fourhead.xbmc.response.GetMovieDetailsResponse;
import com.zendezo.fourhead.xbmc.response.GetMoviesResponse;
import com.zendezo.fourhead.xbmc.response.GetSourcesResponse;
import com.zendezo.fourhead.xbmc.response.GetTvShowDetailsResponse;
import com.zendezo.fourhead.xbmc.response.GetTvShowEpisodeDetailsResponse;
import com.zendezo.fourhead.xbmc.response.GetTvShowEpisodesResponse;
import com.zendezo.fourhead.xbmc.response.GetTvShowResponse;
import com.zendezo.fourhead.xbmc.response.GetTvShowSeasonsResponse;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.image.ImageCache;
import app.omdb.OmdbFeatureLoader;
import com.zendezo.fourhead.xbmc.model.XbmcMediaType;
import app.rpc.XbmcJsonRpcRequest;
import app.rpc.XbmcRequestTask;
import app.sort.album.AlbumTitleComparator;
import app.sort.artist.ArtistNameComparator;
import app.sort.song.SongTitleComparator;
import app.tmdb.task.ConfigRequest;
import app.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Every member is static, so the fields below are shared by all tasks and threads in the process,
 * and each guards itself with its own lock or the class lock.
 */
@SuppressLint("UseSparseArrays")
public class LibraryUpdater2 {

    /**
     * The single listener that receives change, progress and error callbacks; setListener replaces
     * it, and every place that casts it to BaseActivity assumes it is one.
     */
    public static LibraryUpdater2.LibraryListener listener;
    /**
     * Sync tasks in start order, guarded by synchronizing on the list itself; cancelTasks removes
     * the entries it cancels, and finished entries stay until the next setListener call prunes
     * them.
     */
    public static final List<LibraryUpdater2.LibrarySyncTask> runningTasks = new LinkedList<LibraryUpdater2.LibrarySyncTask>();
    /**
     * Per-item tasks keyed "M" plus a movie id, "TV" plus a show id, or "MusicLibrary", guarded by
     * synchronizing on the map; for example, refreshing movie 42 stores its task under "M42" and
     * replaces any earlier entry there.
     */
    public static final Map<String, BackgroundTask2<?, ?, ?>> taskMap = new HashMap<String, BackgroundTask2<?, ?, ?>>();
    /**
     * Millisecond time of the newest sync start; it is also handed to each LibrarySyncTask as its
     * syncId and drives the five-minute throttle for OPTIONAL syncs.
     */
    public static long lastSyncTime = 0;
    /**
     * These three stamps are set by touchMovies, touchMusic and touchTvShows, and the notify
     * methods compare them with the times stored on the listener to decide whether to call it.
     */
    public static long movieUpdateTime = 0;
    public static long musicUpdateTime = 0;
    public static long tvUpdateTime = 0;
    /**
     * Start time of the last run launched by refreshPeriodically, used to space those runs two
     * hours apart.
     */
    public static long lastPeriodicTime = 0;
    /**
     * When false, startSyncTask returns at once; the per-item refresh and music scan methods do
     * not read it.
     */
    public static boolean enabled = true;

    /**
     * Reloads one movie by its media-center id, passed as an Integer in params[0]. It adds the
     * movie to the cache if it is absent, merges TMDb cast, genres, language, collection and
     * titles into it, and saves the library.
     */
    public static class MovieRefreshTask extends BackgroundTask {

        @SuppressLint("UseSparseArrays")
        @Override
        public Object doInBackground(final Object... params) {
            // Cancellation is checked before and after the blocking fetch, so a task cancelled
            // while queued or during the request leaves the cache untouched.
            if (isCancelled()) {
                return null;
            }

            // fetchMovie returns the cached Movie object when the id is already known, so the
            // field writes below change the cached entry in place; its TMDb errors are logged
            // inside it, but a failing media-center request throws out of doInBackground.
            final Movie xbmcMovie = LibraryUpdater2.fetchMovie((Integer) params[0]);

            if (isCancelled()) {
                return null;
            }

            // Because fetchMovie hands back the cached instance for a known id, only a movie new
            // to the cache is appended, and only then is the index rebuilt.
            synchronized (LibraryCache.instance.movies) {
                if (!LibraryCache.instance.movies.contains(xbmcMovie)) {
                    LibraryCache.instance.movies.add(xbmcMovie);
                    LibraryCache.rebuildMovieIndex();
                }
            }

            // The movie stamp is set before the TMDb step, so the notify at the end reports the
            // change even if TMDb gives nothing.
            touchMovies();

            try {
                final String imdbId = xbmcMovie.imdbId;
                TmdbMovieDetails tmdbMovie;
                // Without an IMDb id no TMDb request is made and tmdbMovie stays null, which skips
                // the whole merge block below.
                if (!MediaUtils.isBlank(imdbId)) {
                    final ConfigRequest<TmdbMovieDetails> request = new ConfigRequest<TmdbMovieDetails>(
                            R.string.tmdb_rest_get_movie_by_imdbid, TmdbMovieDetails.class,
                            CachingRequest.CachePolicy.CACHE_NETWORK);
                    try {
                        tmdbMovie = MediaUtils.fetchMovieDetails(request, imdbId);
                        if (tmdbMovie != null) {
                            updateMovieCollections(tmdbMovie);
                        }
                    } catch (final SourceException e) {
                        Log.e("TmdbController", "Error loading movie details", e);
                        tmdbMovie = null;
                    }
                } else {
                    tmdbMovie = null;
                }

                // A movie TMDb doesn't know keeps its media center data; the save below still runs.
                if (tmdbMovie != null) {
                // Persons are keyed by their TMDb id as a string, so someone in several movies is
                // stored once and the last put wins. From the crew only directors and people in
                // the Writing department are kept, while every cast member is kept.
                synchronized (LibraryCache.instance.persons) {
                    for (final MovieCrew crew : tmdbMovie.casts.crew) {
                        if ("Director".equals(crew.job) || "Writing".equals(crew.department)) {
                            LibraryCache.instance.persons.put("" + crew.id,
                                    LibraryUpdater2.createPerson(crew.id, crew.name, crew.profilePath));
                        }
                    }

                    for (final MovieCast cast : tmdbMovie.casts.cast) {
                        LibraryCache.instance.persons.put("" + cast.id,
                                LibraryUpdater2.createPerson(cast.id, cast.name, cast.profilePath));
                    }
                }


                // Each TMDb genre id gets one entry, created on first sight, which then gains this
                // movie's media-center id; the outer lock guards the genre map and the inner one
                // the genre's own movie collection.
                for (final Genre genre : tmdbMovie.genres) {
                    synchronized (LibraryCache.instance.movieGenres) {
                        MovieGenre movieGenre = LibraryCache.instance.movieGenres.get("" + genre.id);
                        if (movieGenre == null) {
                            movieGenre = new MovieGenre();
                            movieGenre.id = genre.id;
                            movieGenre.name = genre.name;
                            LibraryCache.instance.movieGenres.put("" + genre.id, movieGenre);
                        }
                        synchronized (movieGenre.movies) {
                            movieGenre.movies.add(xbmcMovie.xbmcId);
                        }
                    }
                }

                // Languages are keyed by TMDb's original-language code, for example "fr", with a
                // display name from getLanguageName; like genres they collect media-center ids.
                final String language = tmdbMovie.originalLanguage;
                if (!MediaUtils.isBlank(language)) {
                    synchronized (LibraryCache.instance.movieLanguages) {
                        Language movieLanguage = LibraryCache.instance.movieLanguages.get(language);
                        if (movieLanguage == null) {
                            movieLanguage = new Language(language, LibraryUpdater2.getLanguageName(language));
                            LibraryCache.instance.movieLanguages.put(language, movieLanguage);
                        }
                        synchronized (movieLanguage.movies) {
                            movieLanguage.movies.add(xbmcMovie.xbmcId);
                        }
                    }
                }

                // A new collection starts with a fresh HashSet holding this movie's TMDb id, and
                // an existing one just adds it; collections hold TMDb ids, while genres and
                // languages hold media-center ids.
                if (tmdbMovie.belongsToCollection != null) {
                    final Collection collection = tmdbMovie.belongsToCollection;

                    synchronized (LibraryCache.instance.movieCollections) {
                        MovieCollection movieCollection = LibraryCache.instance.movieCollections.get("" + collection.id);
                        if (movieCollection == null) {
                            movieCollection = new MovieCollection();
                            movieCollection.id = collection.id;
                            movieCollection.name = collection.name;
                            movieCollection.posterPath = collection.posterPath;
                            movieCollection.setMovieIds(new HashSet<Integer>());
                            movieCollection.movieIds.add(tmdbMovie.id);
                            LibraryCache.instance.movieCollections.put("" + collection.id, movieCollection);
                        } else {
                            synchronized (movieCollection.movieIds) {
                                movieCollection.movieIds.add(tmdbMovie.id);
                            }
                        }
                    }
                }

                // The TMDb title and original title replace the media-center ones, and the
                // article-moved variants are recomputed from the new values so both stay
                // consistent.
                xbmcMovie.tmdbId = tmdbMovie.id;

                xbmcMovie.title = tmdbMovie.title;
                xbmcMovie.titleWithoutArticle = MediaUtils.moveArticleToEnd(xbmcMovie.title);

                xbmcMovie.originalTitle = tmdbMovie.originalTitle;
                xbmcMovie.originalTitleWithoutArticle = MediaUtils.moveArticleToEnd(xbmcMovie.originalTitle);
                }

                // Ratings are fetched only when the ratings_source preference is "omdb", which is
                // also its default. Unlike the full sync, this path downloads them even when
                // ratings for the id are already cached, and a failure is logged without stopping
                // the save.
                if ("omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))) {
                    if (!MediaUtils.isBlank(xbmcMovie.imdbId)) {

                        try {
                            LibraryUpdater2.downloadMovieRatings(xbmcMovie.imdbId);
                        } catch (final Exception e) {
                            Log.e("LibraryUpdater", "IMDB get ratings failed", e);
                        }
                    }
                }

                // The index is rebuilt again because the titles may have changed; when the task
                // was cancelled the save is skipped, but the in-memory changes stay.
                LibraryCache.rebuildMovieIndex();
                LibraryUpdater2.notifyMoviesChanged();
                if (!isCancelled()) {
                    LibraryProvider.saveLibrary(false);
                }
            } catch (Exception e) {
                // Failures anywhere in the merge are logged here and not rethrown, so
                // doInBackground still returns normally.
                Log.e("LibraryUpdater", "Error", e);
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                ((BaseActivity) libraryListener).showProgress(null, null);
            }
        }

        @Override
        public void onPostExecute(final Object result) {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                if (error != null) {
                    libraryListener.onError(error);
                } else {
                    LibraryUpdater2.notifyMoviesChanged();
                    LibraryUpdater2.setListener(LibraryUpdater2.getListener());
                }
            }
        }
    }

    /**
     * Replaces the cached music albums, artists, genres and songs with a fresh copy of the
     * media-center library. The requests are kept in fields so that onCancelled can cancel every
     * one it has started.
     */
    public static class MusicLibraryTask extends BackgroundTask {

        public XbmcRequestTask<AudioLibraryGetSongsResponse> songsRequest;

        public XbmcRequestTask<AudioLibraryGetAlbumsResponse> albumsRequest;

        public XbmcRequestTask<AudioLibraryGetArtistsResponse> albumArtistsRequest;

        public XbmcRequestTask<AudioLibraryGetArtistsResponse> artistsRequest;

        public XbmcRequestTask<AudioLibraryGetGenresResponse> genresRequest;

        /**
         * Requests for the song pages after the first; they are created only once the first page
         * has revealed the total count.
         */
        public List<XbmcRequestTask<AudioLibraryGetSongsResponse>> songPageRequests = new ArrayList<XbmcRequestTask<AudioLibraryGetSongsResponse>>();

        @Override
        public Object doInBackground(final Object... params) {
            if (isCancelled()) {
                return null;
            }

            // All five requests are created before any is started, so by the time onCancelled can
            // find a started request, every field it checks is set.
            albumsRequest = new XbmcRequestTask<AudioLibraryGetAlbumsResponse>(
                    R.string.xbmc_rest_music_get_albums, AudioLibraryGetAlbumsResponse.class);

            albumArtistsRequest = new XbmcRequestTask<AudioLibraryGetArtistsResponse>(
                    R.string.xbmc_rest_music_get_artists, AudioLibraryGetArtistsResponse.class);

            artistsRequest = new XbmcRequestTask<AudioLibraryGetArtistsResponse>(
                    R.string.xbmc_rest_music_get_artists, AudioLibraryGetArtistsResponse.class);

            genresRequest = new XbmcRequestTask<AudioLibraryGetGenresResponse>(
                    R.string.xbmc_rest_music_get_genres, AudioLibraryGetGenresResponse.class);

            songsRequest = new XbmcRequestTask<AudioLibraryGetSongsResponse>(
                    R.string.xbmc_rest_music_get_songs, AudioLibraryGetSongsResponse.class);

            // the first page of songs is requested together with the other lists
            songsRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR, 0, 1000);
            albumsRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR);
            // Both artist requests use the same endpoint and differ only by the boolean argument;
            // the list from the true call is the one updateMusicLibrary marks as album artists.
            albumArtistsRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR, true);
            artistsRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR, false);
            genresRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR);

            // If cancellation arrives here, the requests already started are cancelled by
            // onCancelled rather than awaited.
            if (isCancelled()) {
                return null;
            }
            // Results are awaited one after another in a fixed order, and each request's lastError
            // is rethrown into the catch below, so a single failure abandons the whole update and
            // the cached music stays as it was.
            try {
                List<XbmcMusicSong> songs = new ArrayList<XbmcMusicSong>();
                AudioLibraryGetSongsResponse response = songsRequest.get();
                if (songsRequest.lastError != null) {
                    throw songsRequest.lastError;
                }
                if (response != null && response.result != null && response.result.songs != null) {
                    songs.addAll(response.result.songs);
                    // The first page covered songs 0 to 1000. For example, with limits.end 1000
                    // and limits.total 2500, two more pages are requested, 1000 to 2000 and 2000
                    // to 2500; when total is not above end, no page is added.
                    final AbstractXbmcResponse.Limits limits = response.result.limits;
                    final int start = limits.end;
                    final int limit = limits.total;
                    // request the remaining songs page by page
                    for (int i = start; i < limit; i = i + 1000) {
                        // Math.min clips the last page to the total, so no request reaches past
                        // the end of the library.
                        final int end = Math.min(i + 1000, limit);
                        final XbmcRequestTask<AudioLibraryGetSongsResponse> pageRequest = new XbmcRequestTask<AudioLibraryGetSongsResponse>(
                                R.string.xbmc_rest_music_get_songs, AudioLibraryGetSongsResponse.class);
                        pageRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR, i, end);
                        songPageRequests.add(pageRequest);
                    }
                }

                List<XbmcMusicAlbum> albums = null;
                AudioLibraryGetAlbumsResponse albumsResult = albumsRequest.get();
                if (albumsRequest.lastError != null) {
                    throw albumsRequest.lastError;
                }
                if (albumsResult != null && albumsResult.albumsResult != null) {
                    albums = albumsResult.albumsResult.albums;
                }

                List<XbmcMusicArtist> albumArtists = null;
                AudioLibraryGetArtistsResponse albumArtistsResult = albumArtistsRequest.get();
                if (albumArtistsRequest.lastError != null) {
                    throw albumArtistsRequest.lastError;
                }
                if (albumArtistsResult != null && albumArtistsResult.artistsResult != null) {
                    albumArtists = albumArtistsResult.artistsResult.artists;
                }

                List<XbmcMusicArtist> artists = null;
                AudioLibraryGetArtistsResponse artistsResult = artistsRequest.get();
                if (artistsRequest.lastError != null) {
                    throw artistsRequest.lastError;
                }
                if (artistsResult != null && artistsResult.artistsResult != null) {
                    artists = artistsResult.artistsResult.artists;
                }

                List<XbmcMusicGenre> genres = null;
                AudioLibraryGetGenresResponse genresResult = genresRequest.get();
                if (genresRequest.lastError != null) {
                    throw genresRequest.lastError;
                }
                if (genresResult != null && genresResult.result != null) {
                    genres = genresResult.result.genres;
                }

                // Pages are awaited in the order they were started and appended after the first
                // page, so songs arrive in page order before sorting.
                for (XbmcRequestTask<AudioLibraryGetSongsResponse> pageRequest : songPageRequests) {
                    AudioLibraryGetSongsResponse songsResult = pageRequest.get();
                    if (pageRequest.lastError != null) {
                        throw pageRequest.lastError;
                    }
                    if (songsResult.result != null) {
                        songs.addAll(songsResult.result.songs);
                    }
                }
                // The music stamp, notification and save run only when every request succeeded.
                LibraryUpdater2.updateMusicLibrary(albums, albumArtists, artists, genres, songs);
                LibraryUpdater2.touchMusic();
                notifyMusicChanged();
                LibraryProvider.saveLibrary(false);
            } catch (Exception e) {
                Log.e("LibraryUpdater", "Error during music library scan!", e);
            }

            return null;

        }

        @Override
        public void onPreExecute() {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                ((BaseActivity) libraryListener).showProgress(null, null);
            }
        }

        @Override
        public void onPostExecute(final Object result) {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                if (error != null) {
                    libraryListener.onError(error);
                } else {
                    LibraryUpdater2.notifyMusicChanged();
                    LibraryUpdater2.setListener(LibraryUpdater2.getListener());
                }
            }
        }

        @Override
        public void onCancelled() {
            if (albumsRequest != null) {
                albumsRequest.cancel(true);
            }
            if (albumArtistsRequest != null) {
                albumArtistsRequest.cancel(true);
            }
            if (artistsRequest != null) {
                artistsRequest.cancel(true);
            }
            if (genresRequest != null) {
                genresRequest.cancel(true);
            }
            if (songsRequest != null) {
                songsRequest.cancel(true);
            }
            for (XbmcRequestTask<AudioLibraryGetSongsResponse> songRequest : songPageRequests) {
                songRequest.cancel(true);
            }
        }

    }

    /**
     * Refreshes one show by its media-center id from params[0]: details, then seasons and
     * episodes, then TMDb ids and ratings.
     */
    public static class TvShowRefreshTask extends BackgroundTask {

        @SuppressLint("UseSparseArrays")
        @Override
        public Object doInBackground(final Object... params) {
            if (isCancelled()) {
                return null;
            }

            final XbmcJsonRpcRequest<GetTvShowDetailsResponse> request = new XbmcJsonRpcRequest<GetTvShowDetailsResponse>(
                    R.string.xbmc_rest_get_tvshow_details, GetTvShowDetailsResponse.class);

            // The request runs synchronously on this background thread, and its exceptions leave
            // doInBackground.
            final GetTvShowDetailsResponse response = request.execute((Integer) params[0]);

            if (isCancelled()) {
                return null;
            }

            if (response.result != null && response.result.tvshowdetails != null) {
                // toTvShow reuses the cached show when its IMDb id matches, so the season, episode
                // and id updates below land in the cache directly.
                TvShow tvShow = LibraryUpdater2.toTvShow(response.result.tvshowdetails);
                LibraryUpdater2.refreshSeasonsAndEpisodes(tvShow);
                tvShow = LibraryUpdater2.resolveTvShowIds(tvShow);
                // The change stamp, notify and save happen only when the cache already holds a
                // show with this id; a show absent from the cache is refreshed but not stored by
                // this task.
                TvShow cacheObject = LibraryCache.getTvShow(tvShow.xbmcId);
                if (cacheObject != null) {
                    LibraryUpdater2.touchTvShows();
                    notifyTvShowsChanged();
                    if (!isCancelled()) {
                        LibraryProvider.saveLibrary(false);
                    }
                }
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                ((BaseActivity) libraryListener).showProgress(null, null);
            }
        }

        @Override
        public void onPostExecute(final Object result) {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                if (error != null) {
                    libraryListener.onError(error);
                } else {
                    LibraryUpdater2.notifyTvShowsChanged();
                    LibraryUpdater2.setListener(LibraryUpdater2.getListener());
                }
            }
        }
    }

    /**
     * Finds which show an episode belongs to and refreshes that whole show.
     */
    public static class EpisodeRefreshTask extends BackgroundTask {

        @SuppressLint("UseSparseArrays")
        @Override
        public Object doInBackground(final Object... params) {
            if (isCancelled()) {
                return null;
            }

            // The episode details are fetched only to learn the show id; a missing result throws
            // out of doInBackground.
            final GetTvShowEpisodeDetailsResponse response = new XbmcJsonRpcRequest<GetTvShowEpisodeDetailsResponse>(R.string.xbmc_rest_get_tvshow_episode_details, GetTvShowEpisodeDetailsResponse.class)
                    .execute((Integer) params[0]);

            if (isCancelled()) {
                return null;
            }

            // startTvShowRefresh starts a separate TvShowRefreshTask and returns, so the save
            // below does not wait for it; that task saves on its own when the show is cached.
            LibraryUpdater2.startTvShowRefresh(response.result.episodeDetails.tvShowId);

            if (!isCancelled()) {
                LibraryProvider.saveLibrary(false);
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                ((BaseActivity) libraryListener).showProgress(null, null);
            }
        }

        @Override
        public void onPostExecute(final Object result) {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                if (error != null) {
                    libraryListener.onError(error);
                } else {
                    LibraryUpdater2.notifyTvShowsChanged();
                    LibraryUpdater2.setListener(LibraryUpdater2.getListener());
                }
            }
        }
    }

    /**
     * One library sync. mode, the bit flags and syncId are fixed at creation; the request fields
     * and progress counters are filled while it runs.
     */
    public static class LibrarySyncTask extends BackgroundTask {

        public final SyncMode mode;
        /**
         * The value of lastSyncTime when the task was created; it is compared with the current
         * value when the task starts running.
         */
        public final long syncId;
        /**
         * Bit 1 asks for movies, bit 2 for TV shows and bit 4 for music; the has...Flag methods
         * decode it.
         */
        public final int flags;
        /**
         * The request fields stay null until started, and onCancelled cancels the ones that are
         * set.
         */
        public XbmcRequestTask<GetSourcesResponse> sourcesRequest;
        public XbmcRequestTask<GetMoviesResponse> movieRequest;
        public XbmcRequestTask<GetMoviesResponse> movieFastRequest;
        public XbmcRequestTask<GetTvShowResponse> tvShowsRequest;
        public MusicLibraryTask musicTask;
        /**
         * Progress of the current loop, published to the listener and also read by setListener
         * from another thread; both are null until a loop starts.
         */
        public Integer currentIndex;
        public Integer totalCount;
        /**
         * Time of the last periodic save, used by checkIdleTimeout.
         */
        public long lastCheckTime;

        /**
         * Refresh tasks for movies the fast diff found new; the sync waits for them before
         * matching sources to movie files.
         */
        public final List<MovieRefreshTask> pendingMovies = new ArrayList<MovieRefreshTask>();

        public LibrarySyncTask(final long syncId, final SyncMode mode, final int flags) {
            this.syncId = syncId;
            this.mode = mode;
            this.flags = flags;
        }

        @SuppressLint("UseSparseArrays")
        @Override
        public Object doInBackground(final Object... params) {
            // params are ignored; all inputs come from the constructor fields.
            synchronizeLibrary();
            return null;
        }

        @SuppressLint("UseSparseArrays")
        public Void synchronizeLibrary() {
            if (isCancelled()) {
                return null;
            }

            // A newer startSyncTask call moves lastSyncTime on, so an older task that only now
            // gets to run cancels itself. For example, a task created with id 1000 stops if a
            // later call has set lastSyncTime to 2000.
            if (syncId != LibraryUpdater2.getLastSyncTime()) {
                cancel(false);
                return null;
            }

            // The network requests start here, before the stored library is opened, so disk and
            // network work overlap.
            if (Application.canUseXbmc()) {
                if (hasMoviesFlag()) {
                    // FAST and OPTIONAL use the fast movie list and diff it against the cache;
                    // REBUILD, SWITCH and a null mode fetch the full list.
                    if (mode == SyncMode.FAST || mode == SyncMode.OPTIONAL) {
                        movieFastRequest = new XbmcRequestTask<GetMoviesResponse>(
                                R.string.xbmc_rest_get_movies_fast, GetMoviesResponse.class);
                        movieFastRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR);
                    } else {
                        movieRequest = new XbmcRequestTask<GetMoviesResponse>(R.string.xbmc_rest_get_movies,
                                GetMoviesResponse.class);
                        movieRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR);
                    }

                    sourcesRequest = new XbmcRequestTask<GetSourcesResponse>(
                            R.string.xbmc_rest_files_get_sources, GetSourcesResponse.class);
                    // Video sources are fetched to map each source label to its paths for the
                    // feature matching further down.
                    sourcesRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR, XbmcMediaType.video);
                }

                if (hasTvShowsFlag()) {
                    tvShowsRequest = new XbmcRequestTask<GetTvShowResponse>(R.string.xbmc_rest_get_tvshows,
                            GetTvShowResponse.class);
                    tvShowsRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR);
                }
            }

            // Progress is reset so that setListener sees no stale counts before the loops begin.
            currentIndex = null;
            totalCount = null;
            lastCheckTime = System.currentTimeMillis();

            boolean rebuild = mode == SyncMode.REBUILD;

            // The stored library is opened when the cache is not ready, or always on SWITCH, and
            // replaces the cache instance.
            if (!LibraryCache.isReady() || mode == SyncMode.SWITCH) {

                final LibraryProvider.LoadResult loadResult = LibraryProvider.openLibrary();
                if (isCancelled()) {
                    return null;
                }

                LibraryCache.setInstance(loadResult.library);

                // An upgraded store forces a rebuild. Rebuilding resets the version and clears
                // collections, genres, languages and persons, and the rebuild flag also makes the
                // movie and show loops below revisit every item.
                rebuild = rebuild || loadResult.upgraded;
                if (rebuild) {
                    loadResult.library.setVersion(0);
                    loadResult.library.getMovieCollections().clear();
                    loadResult.library.getMovieGenres().clear();
                    loadResult.library.getMovieLanguages().clear();
                    loadResult.library.setPersons(new HashMap<String, Person>());
                    LibraryCache.rebuildMovieIndex();
                }

                // All three kinds are stamped and notified so the listener shows the loaded
                // library before the network results arrive.
                LibraryUpdater2.touchMovies();
                LibraryUpdater2.touchMusic();
                LibraryUpdater2.touchTvShows();
                LibraryUpdater2.notifyMoviesChanged();
                LibraryUpdater2.notifyMusicChanged();
                LibraryUpdater2.notifyTvShowsChanged();
            }

            if (isCancelled()) {
                return null;
            }

            if (Application.canUseXbmc()) {

                if (movieFastRequest != null) {
                    try {
                        final GetMoviesResponse fastMovieResponse = movieFastRequest.get();
                        if (movieFastRequest.getLastError() != null) {
                            throw movieFastRequest.getLastError();
                        }
                        if (fastMovieResponse != null && fastMovieResponse.getResult() != null && fastMovieResponse.getResult().getMovies() != null) {
                            final List<XbmcMovie> newXbmcMovies = fastMovieResponse.getResult().getMovies();
                            // A copy of the cached ids from which each fetched id is removed; what
                            // remains are movies gone from the media center. For example, cache
                            // {1,2,3} and fetched {2,3,4} leave {1} to remove and queue 4 to load.
                            final Set<Integer> existingIds = new HashSet<Integer>(LibraryCache.getMovieIds());
                            final List<Integer> movieToLoadIds = new ArrayList<Integer>();

                            // Search for removed Movies
                            for (final XbmcMovie item : newXbmcMovies) {
                                if (!existingIds.remove(item.getId())) {
                                    movieToLoadIds.add(item.getId());
                                } else {
                                    // For movies already cached only resume data, play count and
                                    // last played are refreshed from the fast list; other fields
                                    // keep their cached values.
                                    final Movie existingItem = LibraryCache.getMovie(item.getId());
                                    if (existingItem != null) {
                                        if (item.getResume() != null) {
                                            existingItem.setResumePosition(item.getResume().getPosition());
                                            existingItem.setResumeTotal(item.getResume().getTotal());
                                        } else {
                                            // A missing resume block means no resume point, so
                                            // both values are reset to 0.
                                            existingItem.setResumePosition(0);
                                            existingItem.setResumeTotal(0);
                                        }
                                        existingItem.setPlayCount(item.getPlayCount());
                                        existingItem.setLastPlayed(item.getLastPlayed());
                                    }
                                }
                            }

                            // Removed movies are dropped through the iterator, then the list is
                            // stored back and the index rebuilt.
                            if (!existingIds.isEmpty()) {
                                final List<Movie> movies = LibraryCache.getMovies();
                                if (movies != null) {
                                    final Iterator<Movie> it = movies.iterator();
                                    while (it.hasNext()) {
                                        final Movie oldXbmcMovie = it.next();
                                        if (existingIds.contains(oldXbmcMovie.getXbmcId())) {
                                            it.remove();
                                        }
                                    }
                                    LibraryCache.getInstance().setMovies(movies);
                                    LibraryCache.rebuildMovieIndex();
                                }
                            }

                            // The index is rebuilt even when nothing was removed, since resume and
                            // play data may have changed.
                            LibraryCache.rebuildMovieIndex();

                            touchMovies();

                            // Search for added movies: many new movies are loaded with the full list request

                            if (movieToLoadIds.size() > 50) {
                                // More than 50 new ids switch to one full-list request with a
                                // raised read timeout instead of per-movie loads; for example, 51
                                // new movies use the full list, while 50 start 50
                                // MovieRefreshTasks.
                                movieRequest = new XbmcRequestTask<GetMoviesResponse>(R.string.xbmc_rest_get_movies,
                                        GetMoviesResponse.class);
                                movieRequest.setReadTimeout(300000);
                                movieRequest.execute(BackgroundTask2.THREAD_POOL_EXECUTOR);
                            } else {
                                for (final Integer movieId : movieToLoadIds) {
                                    // Each new movie loads in its own MovieRefreshTask on the
                                    // thread pool; these tasks are not put in taskMap, so
                                    // queueMovieRefresh does not cancel them.
                                    pendingMovies.add((MovieRefreshTask) new MovieRefreshTask().execute(BackgroundTask2.THREAD_POOL_EXECUTOR, movieId));
                                }
                            }
                        }
                    } catch (final SourceException e) {
                        // A SourceException is rethrown unchanged, while any other failure is
                        // wrapped as a network error from the media-center provider.
                        throw e;
                    } catch (final Exception e) {
                        throw new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.NETWORK, e);
                    }
                    if (isCancelled()) {
                        return null;
                    }
                }

                if (hasMusicFlag()) {
                    // Music runs on its own executor and is registered under "MusicLibrary" so
                    // startMusicLibraryScan sees it; this sync waits for it near the end.
                    musicTask = new MusicLibraryTask();
                    musicTask.execute(BackgroundTask2.MUSIC_EXECUTOR);
                    LibraryUpdater2.getTaskMap().put("MusicLibrary", musicTask);
                }

                if (Application.canUseCouchPotato()) {
                    // refreshPeriodically limits its own runs to one every two hours, so calling
                    // it on each sync is cheap.
                    LibraryUpdater2.refreshPeriodically();
                }

                if (!Application.canUseXbmc()) {
                    return null;
                }

                if (isCancelled()) {
                    return null;
                }

                if (LibraryUpdater2.getListener() != null) {
                    ((BaseActivity) LibraryUpdater2.getListener()).showProgress(null, null);
                }

                if (hasMoviesFlag()) {

                    // movieRequest is set either because the mode asked for the full list or
                    // because the fast diff found more than 50 new movies.
                    if (movieRequest != null) {
                        try {
                            final GetMoviesResponse response = movieRequest.get();
                            if (response.getResult() != null) {
                                // updateMovies replaces the cached list, then removeStaleMovies
                                // drops genre and language ids that no longer belong to any movie.
                                LibraryUpdater2.updateMovies(response.getResult().getMovies());
                                LibraryUpdater2.removeStaleMovies();
                                LibraryCache.rebuildMovieIndex();
                                LibraryUpdater2.touchMovies();
                            }
                        } catch (final Exception e) {
                            throw new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.NETWORK, e);
                        }
                    }

                    // The new movies load beside this sync (on the serial executor they would wait
                    // behind it), and the sources and the movie loop below read them.
                    for (final MovieRefreshTask pendingMovie : pendingMovies) {
                        try {
                            // A failed new-movie load is logged and the sync continues without
                            // that movie.
                            pendingMovie.get();
                        } catch (final Exception e) {
                            Log.w("LibraryUpdater", "New movie not loaded", e);
                        }
                    }

                    if (isCancelled()) {
                        return null;
                    }

                    // Maps each source label to its paths, for example "Films" to two folders when
                    // the source spans several paths.
                    final Map<String, List<String>> featurePaths = new HashMap<String, List<String>>();
                    try {
                        final GetSourcesResponse response = sourcesRequest.get();
                        if (response.getResult().getSources() != null) {
                            for (final XbmcFile source : response.getResult().getSources()) {
                                // A single source entry can hold several paths, so splitMultiPath
                                // turns it into a list.
                                final List<String> paths = MediaUtils.splitMultiPath(source.getFile());
                                featurePaths.put(source.getLabel(), paths);
                            }
                        }

                        // keep only the sources that contain at least one movie
                        final Map<String, List<String>> assignedFeaturePaths = new HashMap<String, List<String>>();
                        // A source is kept when any of its paths is a prefix of any movie file.
                        // For example, a source with paths "/a/" and "/b/" is kept as soon as a
                        // movie file "/b/x.mkv" is found, and its other paths are not checked.
                        for (final String feature : featurePaths.keySet()) {
                            for (final String path : featurePaths.get(feature)) {
                                boolean movieContained = false;
                                // The cached movie list is locked while it is scanned, since movie
                                // refresh tasks may add to it at the same time.
                                synchronized (LibraryCache.getMovies()) {
                                    for (final Movie movie : LibraryCache.getMovies()) {
                                        if (movie.getFile().startsWith(path)) {
                                            movieContained = true;
                                            break;
                                        }
                                    }
                                }
                                if (movieContained) {
                                    assignedFeaturePaths.put(feature, featurePaths.get(feature));
                                    break;
                                }
                            }
                        }

                        // Only sources that contain at least one movie reach updateFeatures.
                        LibraryCache.updateFeatures(assignedFeaturePaths);
                    } catch (final Exception e) {
                        throw new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.NETWORK, e);
                    }

                    if (isCancelled()) {
                        return null;
                    }

                }

                if (hasTvShowsFlag()) {

                    try {
                        final GetTvShowResponse response = tvShowsRequest.get();
                        if (response.getResult() != null) {
                            // toTvShowMap leaves out shows with no episodes and reuses cached show
                            // objects where their IMDb id still matches.
                            final java.util.Collection<TvShow> tvShows = LibraryUpdater2.toTvShowMap(
                                    response.getResult().getTvShows()).values();

                            // The genre map is rebuilt from scratch on every sync, so a genre that
                            // no show carries any more disappears; a genre missing from the old
                            // map stamps a TV change.
                            final Map<String, TvShowGenre> oldTvShowGenreMap = LibraryCache.getInstance()
                                    .getTvShowGenres();
                            final Map<String, TvShowGenre> newTvShowGenreMap = new HashMap<String, TvShowGenre>();

                            for (final TvShow tvShow : tvShows) {
                                if (tvShow.getGenres() != null) {
                                    for (final String genre : tvShow.getGenres()) {
                                        final TvShowGenre oldTvShowGenre = oldTvShowGenreMap.get(genre);
                                        TvShowGenre newTvShowGenre = newTvShowGenreMap.get(genre);
                                        if (oldTvShowGenre == null) {
                                            LibraryUpdater2.touchTvShows();
                                        }
                                        if (newTvShowGenre == null) {
                                            newTvShowGenre = new TvShowGenre(genre);
                                            newTvShowGenreMap.put(genre, newTvShowGenre);
                                        }
                                        newTvShowGenre.getTvShows().add(tvShow.getXbmcId());
                                    }
                                }
                            }

                            // A different show count also stamps a change, which covers shows that
                            // were removed without adding a new genre.
                            if (LibraryCache.getTvShows().size() != tvShows.size()) {
                                LibraryUpdater2.touchTvShows();
                            }

                            // Shows and genres are replaced together before the notify, so the
                            // listener sees matching data.
                            LibraryCache.setTvShows(tvShows);
                            LibraryCache.getInstance().setTvShowGenres(newTvShowGenreMap);

                            LibraryUpdater2.notifyTvShowsChanged();
                        }
                    } catch (final Exception e) {
                        throw new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.NETWORK, e);
                    }

                    if (isCancelled()) {
                        return null;
                    }

                    if (!LibraryCache.getTvShows().isEmpty()) {

                        final List<TvShow> tvShows = new ArrayList<TvShow>();
                        final List<TvShow> oldTvShows = LibraryCache.getTvShows();
                        // totalCount is taken from the list being walked, so the published
                        // progress runs from 0 up to that size.
                        totalCount = oldTvShows.size();

                        for (currentIndex = 0; (currentIndex < oldTvShows.size()); currentIndex++) {
                            publishProgress(currentIndex, totalCount);
                            if (isCancelled()) {
                                return null;
                            }
                            // The return value is ignored here, so the show loop saves every
                            // minute without rebuilding any index.
                            checkIdleTimeout();
                            final TvShow tvShow = oldTvShows.get(currentIndex);

                            if (tvShow != null) {
                                // A show is revisited on rebuild or when lastRefresh is null,
                                // which toTvShow sets whenever episodes were added, played or
                                // counted differently.
                                if (rebuild || tvShow.getLastRefresh() == null) {
                                    // A tmdbId below 1 is the failure marker -1; clearing it lets
                                    // resolveTvShowIds try again, since that method only looks up
                                    // shows whose tmdbId is null.
                                    if ((tvShow.getTmdbId() != null && tvShow.getTmdbId() < 1)) {
                                        tvShow.resetTmdbId(null);
                                    }
                                    LibraryUpdater2.refreshShow(tvShow);
                                    LibraryUpdater2.resolveTvShowIds(tvShow);
                                }
                            }

                            if (tvShow != null) {
                                tvShows.add(tvShow);
                            }

                        }
                        // The list put back has the same order as before, with null entries left
                        // out.
                        LibraryCache.setTvShows(tvShows);
                        LibraryUpdater2.notifyTvShowsChanged();
                    }
                }

                if (hasMoviesFlag()) {
                    totalCount = LibraryCache.getInstance().getMovies().size();
                    List<Movie> newMovies;
                    // The loop works on a copy taken under the lock, so movies added or removed
                    // meanwhile do not disturb the iteration.
                    synchronized (LibraryCache.getInstance().getMovies()) {
                        newMovies = new ArrayList<Movie>(LibraryCache.getInstance().getMovies());
                    }

                    for (currentIndex = 0; currentIndex < newMovies.size(); currentIndex++) {
                        publishProgress(currentIndex, totalCount);
                        if (isCancelled()) {
                            return null;
                        }

                        // At most once a minute the library is saved, and the index is rebuilt and
                        // announced so the listener shows partial results.
                        if (checkIdleTimeout()) {
                            LibraryCache.rebuildMovieIndex();
                            LibraryUpdater2.notifyMoviesChanged();
                        }

                        final Movie xbmcMovie = newMovies.get(currentIndex);

                        // Only movies without a TMDb id are looked up, or every movie on rebuild.
                        // A movie marked -1 is skipped by later normal syncs, and a rebuild clears
                        // the marker first.
                        if (rebuild || xbmcMovie.getTmdbId() == null) {
                            if (xbmcMovie.getTmdbId() != null && xbmcMovie.getTmdbId() < 1) {
                                xbmcMovie.setTmdbId(null);
                            }

                            try {

                                final String imdbId = xbmcMovie.getImdbId();
                                TmdbMovieDetails tmdbMovie;
                                if (!MediaUtils.isBlank(imdbId)) {
                                    final ConfigRequest<TmdbMovieDetails> request = new ConfigRequest<TmdbMovieDetails>(
                                            R.string.tmdb_rest_get_movie_by_imdbid, TmdbMovieDetails.class,
                                            CachingRequest.CachePolicy.CACHE_NETWORK);
                                    try {
                                        tmdbMovie = MediaUtils.fetchMovieDetails(request, imdbId);
                                        if (tmdbMovie != null) {
                                            LibraryUpdater2.updateMovieCollections(tmdbMovie);
                                        }
                                    } catch (final SourceException e) {
                                        Log.e("TmdbController", "Error loading movie details", e);
                                        // The error is rethrown to the catch below, which decides
                                        // whether to mark the movie.
                                        throw e;
                                    }
                                } else {
                                    tmdbMovie = null;
                                }

                                // With no TMDb data, continue skips the rest of the iteration,
                                // ratings included; tmdbId stays null, so the next sync tries
                                // again.
                                if (tmdbMovie == null) {
                                    continue;
                                }

                                synchronized (LibraryCache.getInstance().getPersons()) {

                                    // Casts, crew and cast lists are null-checked here because
                                    // TMDb details may lack them.
                                    if (tmdbMovie.getCasts() != null && tmdbMovie.getCasts().getCrew() != null) {
                                        for (final MovieCrew crew : tmdbMovie.getCasts().getCrew()) {
                                            if ("Director".equals(crew.getJob()) || "Writing".equals(crew.getDepartment())) {
                                                LibraryCache.getInstance().getPersons().put("" + crew.getId(),
                                                        LibraryUpdater2.createPerson(crew.getId(), crew.getName(), crew.getProfilePath()));
                                            }
                                        }
                                    }

                                    if (tmdbMovie.getCasts() != null && tmdbMovie.getCasts().getCast() != null) {
                                        for (final MovieCast cast : tmdbMovie.getCasts().getCast()) {
                                            LibraryCache.getInstance().getPersons().put("" + cast.getId(),
                                                    LibraryUpdater2.createPerson(cast.getId(), cast.getName(), cast.profilePath));
                                        }
                                    }
                                }

                                for (final Genre genre : tmdbMovie.getGenres()) {
                                    synchronized (LibraryCache.getInstance().getMovieGenres()) {
                                        MovieGenre movieGenre = (MovieGenre) LibraryCache.getInstance().getMovieGenres().get("" + genre.getId());
                                        if (movieGenre == null) {
                                            movieGenre = new MovieGenre();
                                            movieGenre.id = genre.getId();
                                            movieGenre.name = genre.getName();
                                            LibraryCache.getInstance().getMovieGenres().put("" + genre.getId(), movieGenre);
                                        }
                                        synchronized (movieGenre.getMovies()) {
                                            movieGenre.getMovies().add(xbmcMovie.getXbmcId());
                                        }
                                    }
                                }

                                final String language = tmdbMovie.getOriginalLanguage();
                                if (!MediaUtils.isBlank(language)) {
                                    synchronized (LibraryCache.getInstance().getMovieLanguages()) {
                                        Language movieLanguage = (Language) LibraryCache.getInstance().getMovieLanguages().get(language);
                                        if (movieLanguage == null) {
                                            movieLanguage = new Language(language, LibraryUpdater2.getLanguageName(language));
                                            LibraryCache.getInstance().getMovieLanguages().put(language, movieLanguage);
                                        }
                                        synchronized (movieLanguage.getMovies()) {
                                            movieLanguage.getMovies().add(xbmcMovie.getXbmcId());
                                        }
                                    }
                                }

                                // TMDb's IMDb id replaces the stored one only when it is not
                                // blank, so a known id is never blanked.
                                xbmcMovie.setTmdbId(tmdbMovie.getId());

                                if (!MediaUtils.isBlank(tmdbMovie.getImdbId())) {
                                    xbmcMovie.setImdbId(tmdbMovie.getImdbId());
                                }

                                if (tmdbMovie.getReleaseDate() != null) {
                                    // The year comes from TMDb's release date when present,
                                    // overriding the media-center year.
                                    xbmcMovie.setYear(tmdbMovie.getReleaseDate().get(Calendar.YEAR));
                                }

                                // The TMDb runtime fills in only when the media center gave 0 and
                                // is scaled by 60; for example, 120 becomes 7200.
                                if (xbmcMovie.getRuntime() == 0) {
                                    xbmcMovie.setRuntime(tmdbMovie.getRuntime() * 60);
                                }

                                if (!MediaUtils.isBlank(tmdbMovie.getTitle())) {
                                    xbmcMovie.setTitle(tmdbMovie.getTitle());
                                    xbmcMovie.setTitleWithoutArticle(MediaUtils.moveArticleToEnd(tmdbMovie.getTitle()));
                                }

                                if (!MediaUtils.isBlank(tmdbMovie.getOriginalTitle())) {
                                    xbmcMovie.setOriginalTitle(tmdbMovie.getOriginalTitle());
                                    xbmcMovie.setOriginalTitleWithoutArticle(MediaUtils.moveArticleToEnd(tmdbMovie.getOriginalTitle()));
                                }
                                // The search index is recomputed from the final titles, joined by
                                // a space, so it follows any title TMDb replaced.
                                xbmcMovie.setSearchIndex(MediaUtils.normalizeForSearch(xbmcMovie.getTitle() + " " + xbmcMovie.getOriginalTitle()));

                                if (tmdbMovie.getBelongsToCollection() != null) {
                                    final Collection collection = tmdbMovie.getBelongsToCollection();
                                    synchronized (LibraryCache.getInstance().getMovieCollections()) {
                                        MovieCollection movieCollection = (MovieCollection) LibraryCache.getInstance().getMovieCollections().get("" + collection.getId());
                                        if (movieCollection == null) {
                                            movieCollection = new MovieCollection();
                                            movieCollection.id = collection.getId();
                                            movieCollection.name = collection.getName();
                                            movieCollection.posterPath = collection.getPosterPath();
                                            movieCollection.setMovieIds(new HashSet<Integer>());
                                            movieCollection.getMovieIds().add(tmdbMovie.getId());
                                            LibraryCache.getInstance().getMovieCollections().put("" + collection.getId(), movieCollection);
                                        } else {
                                            synchronized (movieCollection.getMovieIds()) {
                                                movieCollection.getMovieIds().add(tmdbMovie.getId());
                                            }
                                        }
                                    }
                                }

                                // Stamped once per enriched movie, so the next idle-timeout notify
                                // or the final notify reports it.
                                LibraryUpdater2.touchMovies();

                            } catch (final SourceException e) {

                                Log.e("LibraryUpdater", "Error fetching data for movie " + xbmcMovie.getXbmcId()
                                        + " - " + xbmcMovie.getImdbId() + " - " + xbmcMovie.getOriginalTitle() + " - "
                                        + xbmcMovie.getTitle() + " - " + xbmcMovie.getYear());
                                Log.e("LibraryUpdater", "TMDB GetMovieDetails failed", e);
                                // 429: rate limited, retry on a later sync
                                if (e.getCode() == null || (int) e.getCode() != 429) {
                                    // Any other TMDb error, or one without a code, marks the movie
                                    // -1 so later normal syncs skip it.
                                    xbmcMovie.setTmdbId(-1);
                                }

                            } catch (final Exception e) {
                                Log.e("LibraryUpdater", "Error fetching data for movie " + xbmcMovie.getXbmcId()
                                        + " - " + xbmcMovie.getImdbId() + " - " + xbmcMovie.getOriginalTitle() + " - "
                                        + xbmcMovie.getTitle() + " - " + xbmcMovie.getYear());
                                Log.e("LibraryUpdater", "TMDB GetMovieDetails failed", e);
                                // Unexpected errors always mark the movie -1, with no exception
                                // for rate limiting.
                                xbmcMovie.setTmdbId(-1);
                            }
                        }

                        if ("omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))) {
                            if (!MediaUtils.isBlank(xbmcMovie.getImdbId())) {
                                // Ratings are downloaded only when none are cached for this IMDb
                                // id, so each id costs one OMDb request until its ratings are
                                // removed.
                                if (LibraryCache.getFeatureRatings(xbmcMovie.getImdbId()) == null) {
                                    try {
                                        LibraryUpdater2.downloadMovieRatings(xbmcMovie.getImdbId());
                                    } catch (final Exception e) {
                                        Log.e("LibraryUpdater", "IMDB get ratings failed", e);
                                    }
                                }
                            }
                        }
                    }
                    // A final index rebuild and notify cover changes made since the last
                    // idle-timeout flush.
                    LibraryCache.rebuildMovieIndex();
                    LibraryUpdater2.notifyMoviesChanged();

                }

                // The image cache is trimmed once, after both loops.
                ImageCache.trimCache();

                if (LibraryUpdater2.getListener() != null) {
                    ((BaseActivity) LibraryUpdater2.getListener()).showProgress(null, null);
                }

                // Waiting here puts the final save after the music update has been written to the
                // cache.
                try {
                    musicTask.get();
                } catch (final Exception e) {
                    // the music task logs its own errors; it may also not have been started
                }

                // The final save passes true, unlike the periodic saves, and ratings are saved
                // alongside; both are skipped when the sync was cancelled.
                if (!isCancelled()) {
                    LibraryProvider.saveLibrary(true);
                    LibraryProvider.saveRatings();
                }
            }

            return null;
        }

        /**
         * Saves the library and ratings when more than 60000 ms have passed since the last save.
         * For example, with lastCheckTime 0, a call at 61000 saves, sets lastCheckTime to 61000
         * and returns true, and a call at 90000 returns false.
         */
        public final boolean checkIdleTimeout() {
            if ((System.currentTimeMillis() - lastCheckTime) > (1 * 60 * 1000)) {
                LibraryProvider.saveLibrary(false);
                LibraryProvider.saveRatings();
                lastCheckTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }

        @Override
        public void onPreExecute() {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                ((BaseActivity) libraryListener).showProgress(null, null);
            }
        }

        @Override
        public void onProgressUpdate(final Object... values) {
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                ((BaseActivity) libraryListener).showProgress((Integer) values[0], (Integer) values[1]);
            }
        }

        @Override
        public void onPostExecute(final Object result) {
            if (mode == SyncMode.REBUILD) {
                ImageCache.clearImageDir();
            }
            final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
            if (libraryListener != null) {
                if (error != null) {
                    libraryListener.onError(error);
                }
                if (LibraryUpdater2.getListener() != null) {
                    notifyMoviesChanged();
                    notifyMusicChanged();
                    notifyTvShowsChanged();
                    LibraryUpdater2.getListener().onSyncFinished();
                }
            }

        }

        @Override
        public void onCancelled(final Object result) {
            if (movieFastRequest != null) {
                movieFastRequest.cancel(true);
            }
            if (movieRequest != null) {
                movieRequest.cancel(true);
            }
            if (sourcesRequest != null) {
                sourcesRequest.cancel(true);
            }
            if (tvShowsRequest != null) {
                tvShowsRequest.cancel(true);
            }
            if (musicTask != null) {
                musicTask.cancel(true);
            }
        }

        /**
         * Tests bit 1, so flags 7 or 5 include movies and flags 6 do not; in OPTIONAL and SWITCH
         * mode the library_sync_auto_video preference, true by default, can still switch it off.
         */
        public final boolean hasMoviesFlag() {
            boolean retVal = (flags & 1) == 1;
            if (retVal && (mode == SyncMode.OPTIONAL || mode == SyncMode.SWITCH)) {
                retVal = MediaUtils.getBooleanPrefOr(PrefKey.library_sync_auto_video, true);
            }
            return retVal;
        }

        /**
         * Tests bit 2; TV shows share the video preference with movies, so turning that preference
         * off stops both in OPTIONAL and SWITCH mode.
         */
        public final boolean hasTvShowsFlag() {
            boolean retVal = (flags & 2) == 2;
            if (retVal && (mode == SyncMode.OPTIONAL || mode == SyncMode.SWITCH)) {
                retVal = MediaUtils.getBooleanPrefOr(PrefKey.library_sync_auto_video, true);
            }
            return retVal;
        }

        /**
         * Tests bit 4, so flags 3 mean no music; in OPTIONAL and SWITCH mode the
         * library_sync_auto_audio preference decides.
         */
        public final boolean hasMusicFlag() {
            boolean retVal = (flags & 4) == 4;
            if (retVal && (mode == SyncMode.OPTIONAL || mode == SyncMode.SWITCH)) {
                retVal = MediaUtils.getBooleanPrefOr(PrefKey.library_sync_auto_audio, true);
            }
            return retVal;
        }

    }

    /**
     * Decides whether and how to start a sync, then queues a LibrarySyncTask. The class lock
     * serializes this with startSync, queueMovieRefresh and updateMovieCollections, which lock the
     * same object.
     */
    public static void startSyncTask(final SyncMode mode, int flags) {
        synchronized (LibraryUpdater2.class) {
            if (!enabled) {
                return;
            }

            // A SWITCH to the library that is already loaded does nothing.
            if (mode == SyncMode.SWITCH && LibraryCache.instance != null
                    && MediaUtils.objectsEqual(LibraryCache.instance.instanceName, LibraryProvider.currentLibraryName())) {
                return;
            }

            // FAST cancels earlier FAST syncs; REBUILD cancels REBUILD and FAST; SWITCH cancels
            // all four modes; OPTIONAL and null cancel nothing. The null check keeps the switch
            // from failing on a null mode.
            if (mode != null) {
                switch (mode) {
                    case FAST:
                        cancelTasks(SyncMode.FAST);
                        break;
                    case REBUILD:
                        cancelTasks(SyncMode.REBUILD);
                        cancelTasks(SyncMode.FAST);
                        break;
                    case SWITCH:
                        cancelTasks(SyncMode.SWITCH);
                        cancelTasks(SyncMode.OPTIONAL);
                        cancelTasks(SyncMode.REBUILD);
                        cancelTasks(SyncMode.FAST);
                        break;
                    default:
                        break;
                }
            }

            final long currentTime = System.currentTimeMillis();

            // SWITCH and REBUILD install a new empty library named after the current one and stamp
            // and notify every kind, so the listener immediately shows empty lists while the sync
            // runs.
            if (mode == SyncMode.SWITCH || mode == SyncMode.REBUILD) {
                final PlayerInstanceDB library = new PlayerInstanceDB();
                library.instanceName = LibraryProvider.currentLibraryName();
                library.version = LibraryProvider.appVersionCode();
                LibraryCache.instance = library;
                LibraryCache.rebuildMovieIndex();
                LibraryCache.rebuildMusicIndex();
                LibraryCache.rebuildTvShowIndex();
                LibraryUpdater2.touchMovies();
                LibraryUpdater2.touchMusic();
                LibraryUpdater2.touchTvShows();
                LibraryUpdater2.notifyTvShowsChanged();
                LibraryUpdater2.notifyMusicChanged();
                LibraryUpdater2.notifyMoviesChanged();
            } else if (mode == SyncMode.OPTIONAL) {
                // An OPTIONAL sync within 300000 ms (five minutes) of the last one is dropped. For
                // example, with the last sync at 1000000, a call at 1300000 returns, while one at
                // 1300001 goes ahead.
                if ((currentTime - lastSyncTime) <= (5 * 60 * 1000)) {
                    return;
                }
            }

            if (Application.canUseXbmc()) {
                // lastSyncTime moves only when the media center can be used; otherwise the task
                // gets the previous value, which still matches, so it runs.
                lastSyncTime = currentTime;
            }

            // The task is queued on the serial executor and recorded in runningTasks for
            // cancelTasks and setListener.
            final LibrarySyncTask task = new LibrarySyncTask(lastSyncTime, mode, flags);
            task.execute(BackgroundTask2.SERIAL_EXECUTOR);
            synchronized (runningTasks) {
                runningTasks.add(task);
            }
        }
    }

    /**
     * Requests all three kinds; the class lock is re-entered by startSyncTask.
     */
    public static synchronized void startSync(final SyncMode mode) {
        // 7: movies, tv shows and music
        LibraryUpdater2.startSyncTask(mode, 7);
    }

    /**
     * Starts a show refresh under the key "TV" plus its id, for example "TV7". A running task for
     * the same key is cancelled without interruption and stops at its next isCancelled check,
     * while a queued one is not cancelled.
     */
    public static void startTvShowRefresh(final int tvShowId) {
        final String key = "TV" + tvShowId;
        synchronized (taskMap) {
            final BackgroundTask2<?, ?, ?> task = taskMap.get(key);
            if (task != null && task.status == BackgroundTask2.TaskStatus.RUNNING) {
                task.cancel(false);
            }
            final LibraryUpdater2.TvShowRefreshTask tvShowRefreshTask = new LibraryUpdater2.TvShowRefreshTask();
            tvShowRefreshTask.execute(BackgroundTask2.SERIAL_EXECUTOR, tvShowId);
            taskMap.put(key, tvShowRefreshTask);
        }
    }

    /**
     * Finds the show that holds the episode, locking the show list, each show's sorted seasons and
     * each season's episodes in turn, and refreshes the first match. When no episode matches, the
     * library is saved and no refresh starts.
     */
    public static void startTvShowRefreshByEpisodeId(final int episodeId) {
        synchronized (LibraryCache.instance.tvShows) {
            for (final TvShow tvShow : LibraryCache.getTvShows()) {
                synchronized (tvShow.getSortedSeasons()) {
                    for (final TvShowSeason tvShowSeason : tvShow.getSortedSeasons()) {
                        synchronized (tvShowSeason.getEpisodes()) {
                            for (final TvShowEpisode tvShowEpisode : tvShowSeason.getEpisodes()) {
                                if (tvShowEpisode.xbmcId == episodeId) {
                                    startTvShowRefresh(tvShow.xbmcId);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        LibraryProvider.saveLibrary(false);
    }

    /**
     * Like startTvShowRefresh but keyed "M" plus the movie id, and it returns the new task so the
     * caller can wait for or cancel it.
     */
    public static synchronized LibraryUpdater2.MovieRefreshTask queueMovieRefresh(final int movieId) {
        final String key = "M" + movieId;
        synchronized (taskMap) {
            final BackgroundTask2<?, ?, ?> task = taskMap.get(key);
            if (task != null && task.status == BackgroundTask2.TaskStatus.RUNNING) {
                task.cancel(false);
            }
            final LibraryUpdater2.MovieRefreshTask movieRefreshTask = new LibraryUpdater2.MovieRefreshTask();
            movieRefreshTask.execute(BackgroundTask2.SERIAL_EXECUTOR, movieId);
            taskMap.put(key, movieRefreshTask);
            return movieRefreshTask;
        }
    }

    public static class SyncTimestamps {
        public long movieTime;
        public long musicTime;
        public long tvTime;
    }

    /**
     * Implemented by the screen that shows the library; implementations are also cast to
     * BaseActivity for progress and for the update times the notify methods keep.
     */
    public interface LibraryListener {

        void onMoviesChanged();

        void onMusicChanged();

        void onTvShowsChanged();

        void onSyncFinished();

        void onError(final SourceException error);

    }

    /**
     * FAST diffs the movie list and replaces earlier FAST syncs. OPTIONAL is throttled to one
     * every five minutes and can be turned off by preferences. REBUILD starts from an empty
     * library, looks every item up again and clears images. SWITCH loads another stored library.
     */
    public enum SyncMode {
        FAST, OPTIONAL, REBUILD, SWITCH
    }

    public static LibraryUpdater2.LibraryListener getListener() {
        return listener;
    }

    /**
     * Installs the listener and brings it up to date: while a sync is running it gets that sync's
     * progress, otherwise onSyncFinished. The listener must not be null, since one of the two
     * calls is always made.
     */
    public static void setListener(final LibraryUpdater2.LibraryListener listener) {
        LibraryUpdater2.listener = listener;

        boolean inProgress = false;
        Integer synced = 0;
        Integer total = 0;
        synchronized (runningTasks) {
            final Iterator<LibraryUpdater2.LibrarySyncTask> it = runningTasks.iterator();
            while (it.hasNext()) {
                final LibraryUpdater2.LibrarySyncTask task = it.next();
                // Finished tasks are pruned here; when several tasks run, the progress of the last
                // running one in the list wins.
                switch (task.status) {
                    case RUNNING:
                        synced = task.currentIndex;
                        total = task.totalCount;
                        inProgress = true;
                        break;
                    case FINISHED:
                        it.remove();
                        break;
                    default:
                        break;
                }
            }
        }
        if (inProgress) {
            ((BaseActivity) listener).showProgress(synced, total);
        } else {
            listener.onSyncFinished();
        }
    }

    public static long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Cancels without interruption every unfinished task of the given mode and removes it from
     * runningTasks; finished tasks of that mode stay until setListener prunes them.
     */
    public static void cancelTasks(final SyncMode syncMode) {
        synchronized (runningTasks) {
            final Iterator<LibraryUpdater2.LibrarySyncTask> it = runningTasks.iterator();
            while (it.hasNext()) {
                final LibraryUpdater2.LibrarySyncTask task = it.next();
                if (task.mode == syncMode && task.status != BackgroundTask2.TaskStatus.FINISHED) {
                    task.cancel(false);
                    it.remove();
                }
            }
        }
    }

    /**
     * Fetches OMDb data for one IMDb id and turns the string fields into numbers, leaving a field
     * at its default when it is blank or "N/A". A blank id returns null without a request.
     */
    public static FeatureRatings fetchRatings(final String imdbId) {
        if (!MediaUtils.isBlank(imdbId)) {
            final OmdbFeature omdbFeature = new OmdbFeatureLoader(CachingRequest.CachePolicy.NETWORK).execute(new String[]{imdbId});

            final FeatureRatings ratings = new FeatureRatings();
            ratings.queryDate = new Date();
            if (!MediaUtils.isBlank(omdbFeature.imdbVotes) && !"N/A".equals(omdbFeature.imdbVotes)) {
                // Thousands separators are stripped before parsing; for example, "1,234,567"
                // becomes 1234567.
                ratings.imdbUserCount = Integer.parseInt(omdbFeature.imdbVotes.replaceAll(",", ""));
            }
            if (!MediaUtils.isBlank(omdbFeature.imdbRating) && !"N/A".equals(omdbFeature.imdbRating)) {
                // The rating is parsed as a float, for example "7.5" becomes 7.5.
                ratings.imdbUserRating = Float.parseFloat(omdbFeature.imdbRating);
            }
            if (!MediaUtils.isBlank(omdbFeature.metascore) && !"N/A".equals(omdbFeature.metascore)) {
                ratings.metacriticRating = Integer.parseInt(omdbFeature.metascore);
            }
            return ratings;
        }
        return null;
    }

    /**
     * Fetches ratings and stores them in the shared TV ratings map under the IMDb id; the TV stamp
     * is set only when at least one value is non-zero. For example, a rating of 7.5 with 0 votes
     * and no metascore gives a sum of 7.5 and stamps.
     */
    public static FeatureRatings downloadTvShowRatings(final String imdbId) {
        if (!MediaUtils.isBlank(imdbId)) {
            final FeatureRatings ratings = LibraryUpdater2.fetchRatings(imdbId);

            if (ratings != null) {

                if ((ratings.imdbUserRating + ratings.imdbUserCount + ratings.metacriticRating) > 0) {
                    touchTvShows();
                }

                synchronized (LibraryCache.shared.tvShowRatings) {
                    LibraryCache.shared.tvShowRatings.put(imdbId, ratings);
                }

                return ratings;
            }
        }
        return null;
    }

    /**
     * The movie version stores in the shared movie ratings map before stamping, with the same
     * non-zero-sum test; a result with every value 0 is still stored, but no change is announced.
     */
    public static FeatureRatings downloadMovieRatings(final String imdbId) {
        if (!MediaUtils.isBlank(imdbId)) {
            final FeatureRatings ratings = LibraryUpdater2.fetchRatings(imdbId);

            if (ratings != null) {

                synchronized (LibraryCache.shared.movieRatings) {
                    LibraryCache.shared.movieRatings.put(imdbId, ratings);
                }

                if ((ratings.imdbUserRating + ratings.imdbUserCount + ratings.metacriticRating) > 0) {
                    touchMovies();
                }

                return ratings;
            }
        }
        return null;
    }

    public static Map<String, BackgroundTask2<?, ?, ?>> getTaskMap() {
        return taskMap;
    }

    /**
     * Stamps are wall-clock milliseconds; the notify methods only test them for inequality, so
     * their order does not matter.
     */
    public static void touchMovies() {
        LibraryUpdater2.movieUpdateTime = System.currentTimeMillis();
    }

    public static void touchTvShows() {
        LibraryUpdater2.tvUpdateTime = System.currentTimeMillis();
    }

    public static void touchMusic() {
        LibraryUpdater2.musicUpdateTime = System.currentTimeMillis();
    }

    /**
     * Calls onMoviesChanged only when the listener's stored movie time differs from
     * movieUpdateTime, then stores that time. For example, after a stamp T the first notify fires
     * and records T, and a second notify without a new stamp does nothing.
     */
    public static void notifyMoviesChanged() {
        final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
        if (libraryListener != null && ((BaseActivity) libraryListener).listeners.movieTime != movieUpdateTime) {
            ((BaseActivity) libraryListener).listeners.movieTime = movieUpdateTime;
            libraryListener.onMoviesChanged();
        }
    }

    /**
     * Same rule for music, comparing with musicUpdateTime.
     */
    public static void notifyMusicChanged() {
        final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
        if (libraryListener != null && ((BaseActivity) libraryListener).listeners.musicTime != musicUpdateTime) {
            ((BaseActivity) libraryListener).listeners.musicTime = musicUpdateTime;
            libraryListener.onMusicChanged();
        }
    }

    /**
     * Same rule for TV shows, comparing with tvUpdateTime.
     */
    public static void notifyTvShowsChanged() {
        final LibraryUpdater2.LibraryListener libraryListener = LibraryUpdater2.getListener();
        if (libraryListener != null && ((BaseActivity) libraryListener).listeners.tvTime != tvUpdateTime) {
            ((BaseActivity) libraryListener).listeners.tvTime = tvUpdateTime;
            libraryListener.onTvShowsChanged();
        }
    }

    /**
     * Returns true only when newDate is a real date and is later than oldDate, or oldDate is null.
     * For example, a null old date and a date from last week give true, and two equal dates give
     * false.
     */
    public static boolean isNewerDate(final Date oldDate, final Date newDate) {
        final boolean newDateValid = LibraryUpdater2.isRealDate(newDate);
        if (!newDateValid) {
            return false;
        }
        if (newDate == null || oldDate == null) {
            return newDate != null;
        }
        return !newDate.equals(oldDate) && newDate.after(oldDate);
    }

    /**
     * The comparison point is the current moment moved into the year 1999, so any date before
     * that, for example one in 1970, and a null date both return false.
     */
    public static boolean isRealDate(final Date date) {
        final Calendar comparison = Calendar.getInstance();
        comparison.set(Calendar.YEAR, 1999);
        final Date realDate = comparison.getTime();
        return date != null && date.after(realDate);
    }

    /**
     * Rebuilds the cached movie list from a full media-center list, reusing cached Movie objects
     * through updateMovieFromXbmc. A null list is treated as empty, which clears every movie and
     * collection.
     */
    public static void updateMovies(final List<XbmcMovie> movies) {
        final List<XbmcMovie> xbmcMovies = movies != null ? movies : new ArrayList<XbmcMovie>();

        final List<Movie> newMovies = new ArrayList<Movie>(xbmcMovies.size());

        final Set<Integer> loadedTmdbIds = new HashSet<Integer>();

        for (final XbmcMovie xbmcMovie : xbmcMovies) {

            final Movie item = LibraryUpdater2.updateMovieFromXbmc(xbmcMovie);

            newMovies.add(item);

            // Only positive TMDb ids are collected; null and the -1 marker never keep a collection
            // entry alive.
            if (item.tmdbId != null && item.tmdbId > 0) {
                loadedTmdbIds.add(item.tmdbId);
            }
        }

        // Collection members whose TMDb id was not loaded are removed, and a collection left empty
        // is dropped. For example, a collection {10,11} with only 10 loaded keeps {10}, and with
        // neither loaded it disappears.
        synchronized (LibraryCache.getMovieCollections()) {
            final Iterator<Map.Entry<String, MovieCollection>> collections = LibraryCache.getMovieCollections().entrySet().iterator();
            while (collections.hasNext()) {

                final MovieCollection movieCollection = collections.next().getValue();
                synchronized (movieCollection.movieIds) {

                    final Iterator<Integer> it = movieCollection.movieIds.iterator();
                    while (it.hasNext()) {
                        if (!loadedTmdbIds.contains(it.next())) {
                            LibraryUpdater2.touchMovies();
                            it.remove();
                        }
                    }

                    if (movieCollection.movieIds.isEmpty()) {
                        LibraryUpdater2.touchMovies();
                        collections.remove();
                    }

                }
            }
        }

        // The list object is cleared and refilled rather than replaced, so code holding a
        // reference to it sees the new contents.
        synchronized (LibraryCache.instance.movies) {
            LibraryCache.instance.movies.clear();
            LibraryCache.instance.movies.addAll(newMovies);
        }

        LibraryCache.rebuildMovieIndex();

        LibraryUpdater2.notifyMoviesChanged();
    }

    /**
     * Drops from every genre and language the media-center ids that no longer belong to a cached
     * movie, and removes genres and languages left empty.
     */
    public static void removeStaleMovies() {
        final List<Integer> moviesToLoad = new ArrayList<Integer>();
        synchronized (LibraryCache.instance.movies) {
            for (final Movie movie : LibraryCache.instance.movies) {
                moviesToLoad.add(movie.xbmcId);
            }
        }

        List<Integer> tempMovieList;

        synchronized (LibraryCache.instance.movieGenres) {
            synchronized (LibraryCache.instance.movieGenres) {
                final Iterator<String> it = LibraryCache.instance.movieGenres.keySet().iterator();
                while (it.hasNext()) {
                    final String key = it.next();
                    final MovieGenre genre = LibraryCache.instance.movieGenres.get(key);

                    synchronized (genre.movies) {
                        // The copy minus the live ids gives the stale ids, which are then removed.
                        // For example, genre {1,5} with live ids {1,2} yields stale {5} and keeps
                        // {1}.
                        tempMovieList = new ArrayList<Integer>(genre.movies);
                        tempMovieList.removeAll(moviesToLoad);
                        genre.movies.removeAll(tempMovieList);

                        if (genre.movies.isEmpty()) {
                            it.remove();
                            LibraryUpdater2.touchMovies();
                        }
                    }
                }
            }
        }
        synchronized (LibraryCache.instance.movieLanguages) {
            synchronized (LibraryCache.instance.movieLanguages) {
                final Iterator<String> it = LibraryCache.instance.movieLanguages.keySet().iterator();
                while (it.hasNext()) {
                    final String key = it.next();
                    final Language language = LibraryCache.instance.movieLanguages.get(key);

                    synchronized (language.movies) {
                        tempMovieList = new ArrayList<Integer>(language.movies);
                        tempMovieList.removeAll(moviesToLoad);
                        language.movies.removeAll(tempMovieList);
                        if (language.movies.isEmpty()) {
                            it.remove();
                            LibraryUpdater2.touchMovies();
                        }
                    }
                }
            }
        }

        LibraryUpdater2.notifyMoviesChanged();
    }

    /**
     * Converts the media-center show list into a map keyed by media-center id, skipping shows with
     * no episodes; a null list gives an empty map, and a repeated id keeps the last show.
     */
    public static Map<Integer, TvShow> toTvShowMap(final List<XbmcTvShow> tvShows) {
        final List<XbmcTvShow> xbmcTvShows = tvShows != null ? tvShows : new ArrayList<XbmcTvShow>();
        final Map<Integer, TvShow> retVal = new HashMap<Integer, TvShow>(xbmcTvShows.size());
        for (final XbmcTvShow xbmcTvShow : xbmcTvShows) {
            if (xbmcTvShow.episodeCount > 0) {
                retVal.put(xbmcTvShow.xbmcId, LibraryUpdater2.toTvShow(xbmcTvShow));
            }
        }
        return retVal;
    }

    @SuppressLint("UseSparseArrays")
    public static void refreshShow(final TvShow tvShow) {
        LibraryUpdater2.refreshSeasonsAndEpisodes(tvShow);
    }

    /**
     * Returns the cached show when its IMDb id equals the incoming one, otherwise a new TvShow,
     * and copies the media-center fields onto it. The art block must not be null.
     */
    public static TvShow toTvShow(final XbmcTvShow tvShow) {
        TvShow retVal = LibraryCache.getTvShow(tvShow.xbmcId);

        if (retVal == null || retVal.imdbId == null || !retVal.imdbId.equals(tvShow.imdbId)) {
            retVal = new TvShow();
            LibraryUpdater2.touchTvShows();
        }
        retVal.genres = tvShow.genres;
        retVal.banner = tvShow.art.banner;
        retVal.fanart = tvShow.art.fanart;
        retVal.thumbnail = tvShow.art.poster;
        retVal.setImdbId(tvShow.imdbId);
        retVal.xbmcId = tvShow.xbmcId;
        retVal.premiered = tvShow.premiered;
        retVal.rating = tvShow.rating;
        retVal.title = tvShow.title;
        retVal.originalTitle = tvShow.originalTitle;
        retVal.plot = tvShow.plot;
        retVal.year = tvShow.year;
        retVal.file = tvShow.file;
        // A newer last-added date, a newer last-played date or different episode counts clear
        // lastRefresh, which makes the sync loop and refreshShowIfNeeded refresh the show's
        // episodes.
        if (isNewerDate(retVal.lastEpisodeAdded, tvShow.lastEpisodeAdded)) {
            retVal.lastEpisodeAdded = tvShow.lastEpisodeAdded;
            retVal.lastRefresh = null;
            LibraryUpdater2.touchTvShows();
        }
        if (isNewerDate(retVal.lastPlayed, tvShow.lastPlayed)) {
            retVal.lastPlayed = tvShow.lastPlayed;
            retVal.lastRefresh = null;
            LibraryUpdater2.touchTvShows();
        }
        if (retVal.episodeCount != tvShow.episodeCount
                || retVal.watchedEpisodeCount != tvShow.watchedEpisodeCount) {
            retVal.episodeCount = tvShow.episodeCount;
            retVal.watchedEpisodeCount = tvShow.watchedEpisodeCount;
            retVal.lastRefresh = null;
            LibraryUpdater2.touchTvShows();
        }
        return retVal;
    }

    @SuppressLint("UseSparseArrays")
    public static void refreshSeasonsAndEpisodes(final TvShow tvShow) {
        final GetTvShowSeasonsResponse episodeSeasonResponse = new XbmcJsonRpcRequest<GetTvShowSeasonsResponse>(
                R.string.xbmc_rest_get_tvshow_seasons, GetTvShowSeasonsResponse.class).execute(tvShow.xbmcId);
        Date tvShowLastEpisodeAdded = null;
        Date tvShowLastPlayed = null;

        if (tvShow.seasons == null) {
            tvShow.setSeasons(new HashMap<String, TvShowSeason>(0));
        }

        final Map<String, TvShowSeason> seasons = new HashMap<String, TvShowSeason>();
        // Collects episodes fetched for each season, keyed by season number, before any season is
        // touched, so a failed episode request leaves the old episodes in place.
        final SparseArray<Map<String, TvShowEpisode>> fetchedEpisodes = new SparseArray<Map<String, TvShowEpisode>>();
        if (episodeSeasonResponse.result != null
                && episodeSeasonResponse.result.seasons != null
                && !episodeSeasonResponse.result.seasons.isEmpty()) {
            for (final XbmcTvShowSeason xbmcSeason : episodeSeasonResponse.result.seasons) {
                // An existing season object is reused when the show has one with this number;
                // otherwise a new one is created and the show is stamped.
                TvShowSeason season = tvShow.getSeason(xbmcSeason.season);
                if (season == null) {
                    season = new TvShowSeason();
                    LibraryUpdater2.touchTvShows();
                }

                season.fanart = xbmcSeason.fanart;
                season.label = xbmcSeason.label;
                season.seasonNumber = xbmcSeason.season;
                season.thumbnail = xbmcSeason.thumbnail;

                if (season.episodes == null) {
                    season.setEpisodes(new HashMap<String, TvShowEpisode>());
                }

                seasons.put("" + season.seasonNumber, season);
                fetchedEpisodes.put(season.seasonNumber, new HashMap<String, TvShowEpisode>());
            }

            final GetTvShowEpisodesResponse episodeResponse = new XbmcJsonRpcRequest<GetTvShowEpisodesResponse>(
                    R.string.xbmc_rest_get_tvshow_episodes, GetTvShowEpisodesResponse.class).execute(tvShow.xbmcId);

            if (episodeResponse.result != null && episodeResponse.result.episodes != null
                    && !episodeResponse.result.episodes.isEmpty()) {

                for (final XbmcTvShowEpisode xbmcEpisode : episodeResponse.result.episodes) {
                    // Episodes of a season the seasons request did not list are skipped.
                    final TvShowSeason temp = seasons.get("" + xbmcEpisode.season);
                    if (temp != null) {

                        TvShowEpisode episode = seasons.get("" + xbmcEpisode.season).getEpisode(xbmcEpisode.episode);
                        if (episode == null) {
                            episode = new TvShowEpisode();
                            LibraryUpdater2.touchTvShows();
                        }
                        // A tvShowXbmcId of 0 means not yet linked; the link is set once and
                        // stamped.
                        if (episode.tvShowXbmcId == 0) {
                            episode.tvShowXbmcId = tvShow.xbmcId;
                            LibraryUpdater2.touchTvShows();
                        }
                        episode.xbmcId = xbmcEpisode.episodeId;

                        episode.season = xbmcEpisode.season;
                        episode.episode = xbmcEpisode.episode;
                        episode.title = xbmcEpisode.title;
                        episode.plot = xbmcEpisode.plot;
                        episode.rating = xbmcEpisode.rating;
                        episode.firstAired = xbmcEpisode.firstAired;
                        episode.runtime = xbmcEpisode.runtime;
                        episode.thumbnail = xbmcEpisode.thumbnail;
                        episode.dateAdded = xbmcEpisode.dateAdded;
                        episode.file = xbmcEpisode.file;

                        Date lastPlayed = null;

                        // A real last-played date is used as is; a played episode without one
                        // falls back to its date added.
                        if (isRealDate(xbmcEpisode.lastPlayed)) {
                            lastPlayed = xbmcEpisode.lastPlayed;
                        }
                        if (xbmcEpisode.playCount > 0) {
                            if (lastPlayed == null) {
                                lastPlayed = episode.dateAdded;
                            }
                        }

                        // local watched state not yet sent to the media center
                        if (episode.fourheadUpdate) {

                            final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss",
                                    Locale.ENGLISH);
                            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                            // Sends the local play count and resume values, in the order id, play
                            // count, position, total, without waiting for the answer; the flag is
                            // cleared as soon as the request has started, and the local values are
                            // kept.
                            final Object[] params = new Object[]{episode.xbmcId, episode.playCount, episode.resumePosition,
                                    episode.resumeTotal};

                            new XbmcRequestTask<GenericResponse>(R.string.xbmc_rest_set_tvshow_episode_watched,
                                    GenericResponse.class).execute(BackgroundTask2.THREAD_POOL_EXECUTOR, params);
                            episode.fourheadUpdate = false;
                        } else {

                            // Otherwise the media center's values win, and the show is stamped
                            // only when the resume position or play count changed.
                            if (episode.resumePosition != xbmcEpisode.resume.position
                                    || episode.playCount != xbmcEpisode.playCount) {
                                LibraryUpdater2.touchTvShows();
                            }

                            episode.lastPlayed = lastPlayed;
                            episode.playCount = xbmcEpisode.playCount;
                            episode.resumePosition = xbmcEpisode.resume.position;
                            episode.resumeTotal = xbmcEpisode.resume.total;
                        }

                        // The newest date added and the newest last played across all episodes
                        // become the show's dates below.
                        if (isNewerDate(tvShowLastEpisodeAdded, episode.dateAdded)) {
                            tvShowLastEpisodeAdded = episode.dateAdded;
                        }

                        if (isNewerDate(tvShowLastPlayed, episode.lastPlayed)) {
                            tvShowLastPlayed = episode.lastPlayed;
                        }

                        fetchedEpisodes.get(xbmcEpisode.season).put("" + episode.episode, episode);

                    }
                }

                // Each season's episode map is cleared and refilled with what was fetched, so
                // episodes no longer listed disappear.
                for (final TvShowSeason tvShowSeason : seasons.values()) {
                    synchronized (tvShowSeason.episodes) {
                        tvShowSeason.episodes.clear();
                        tvShowSeason.episodes.putAll(fetchedEpisodes.get(tvShowSeason.seasonNumber));
                    }
                }
                // The show's seasons become exactly the ones just returned, so seasons no longer
                // listed drop away.
                tvShow.setSeasons(seasons);
                tvShow.lastEpisodeAdded = tvShowLastEpisodeAdded;
                // The show's last-played date only moves forward, while the last-added date is set
                // to the fetched value.
                if (isNewerDate(tvShow.lastPlayed, tvShowLastPlayed)) {
                    tvShow.lastPlayed = tvShowLastPlayed;
                }
                tvShow.lastRefresh = new Date();
            }
        } else {
            // With no seasons returned, the existing seasons are kept and the show is only marked
            // as refreshed. When seasons exist but no episodes come back, neither the seasons nor
            // lastRefresh change.
            tvShow.lastRefresh = new Date();
        }

    }

    /**
     * Builds new music objects from the media-center lists and swaps them into the cache. Null
     * albums, artists or genres count as empty, while songs must not be null.
     */
    public static void updateMusicLibrary(List<XbmcMusicAlbum> albums, List<XbmcMusicArtist> albumArtists,
                                          List<XbmcMusicArtist> artists, List<XbmcMusicGenre> genres, List<XbmcMusicSong> songs) {
        if (albums == null) {
            albums = new ArrayList<XbmcMusicAlbum>();
        }
        if (albumArtists == null) {
            albumArtists = new ArrayList<XbmcMusicArtist>();
        }
        if (artists == null) {
            artists = new ArrayList<XbmcMusicArtist>();
        }
        if (genres == null) {
            genres = new ArrayList<XbmcMusicGenre>();
        }

        final List<MusicAlbum> newAlbums = new ArrayList<MusicAlbum>(albums.size());
        for (final XbmcMusicAlbum album : albums) {
            newAlbums.add(LibraryUpdater2.toMusicAlbum(album));
        }
        final List<MusicArtist> newArtists = new ArrayList<MusicArtist>(albumArtists.size());
        // Entries equal to an album artist are removed from the general artist list first, so each
        // artist is added once, flagged as album artist or not.
        artists.removeAll(albumArtists);
        for (final XbmcMusicArtist artist : artists) {
            final MusicArtist x = toMusicArtist(artist);
            x.isAlbumArtist = false;
            newArtists.add(x);
        }
        for (final XbmcMusicArtist artist : albumArtists) {
            final MusicArtist x = toMusicArtist(artist);
            x.isAlbumArtist = true;
            newArtists.add(x);
        }

        final List<MusicGenre> newGenres = new ArrayList<MusicGenre>(genres.size());
        for (final XbmcMusicGenre genre : genres) {
            final MusicGenre newGenre = new MusicGenre();
            newGenre.id = genre.id;
            newGenre.sortKey = genre.sortKey;
            newGenre.name = genre.name;
            newGenres.add(newGenre);
        }

        final List<MusicSong> newSongs = new ArrayList<MusicSong>(songs.size());
        for (final XbmcMusicSong song : songs) {
            newSongs.add(LibraryUpdater2.toMusicSong(song));
        }

        // The three lists are sorted before the swap; genres keep the media center's order.
        MediaUtils.sortSafely(newArtists, new ArtistNameComparator());
        MediaUtils.sortSafely(newAlbums, new AlbumTitleComparator());
        MediaUtils.sortSafely(newSongs, new SongTitleComparator());

        // Each list is cleared and refilled under its own lock, one after another, and the music
        // index is rebuilt afterwards.
        synchronized (LibraryCache.instance.musicAlbums) {
            LibraryCache.instance.musicAlbums.clear();
            LibraryCache.instance.musicAlbums.addAll(newAlbums);
        }
        synchronized (LibraryCache.instance.musicArtists) {
            LibraryCache.instance.musicArtists.clear();
            LibraryCache.instance.musicArtists.addAll(newArtists);
        }

        synchronized (LibraryCache.instance.musicGenres) {
            LibraryCache.instance.musicGenres.clear();
            LibraryCache.instance.musicGenres.addAll(newGenres);
        }

        synchronized (LibraryCache.instance.musicSongs) {
            LibraryCache.instance.musicSongs.clear();
            LibraryCache.instance.musicSongs.addAll(newSongs);
        }

        LibraryCache.rebuildMusicIndex();

        LibraryUpdater2.notifyMusicChanged();
    }

    /**
     * The name must not be null; the stored name is trimmed, while the search index is built from
     * the untrimmed name.
     */
    public static Person createPerson(final Integer id, final String name, final String profilePath) {
        final Person person = new Person();
        person.id = id;
        person.name = name.trim();
        person.profilePath = profilePath;
        person.searchIndex = MediaUtils.normalizeForSearch(name);
        return person;
    }

    /**
     * "cn" matched in any case and exactly "zh" use app strings; any other code uses the
     * platform's display name in the default locale, for example "fr" gives "French" in an English
     * locale.
     */
    public static String getLanguageName(final String language) {
        if ("cn".equalsIgnoreCase(language)) {
            return MediaUtils.getStringById(R.string.language_cn);
        }
        if ("zh".equals(language)) {
            return MediaUtils.getStringById(R.string.language_zh);
        }
        return new Locale(language).getDisplayLanguage();
    }

    /**
     * Returns the cached Movie for this media-center id, or a new one, updated from the
     * media-center record; the caller decides whether to store a new object.
     */
    public static Movie updateMovieFromXbmc(final XbmcMovie xbmcMovie) {
        Movie retval = LibraryCache.getMovie(xbmcMovie.xbmcId);
        if (retval == null) {
            retval = new Movie();
            LibraryUpdater2.touchMovies();
        }

        // The date added is taken only when real, so a placeholder date never overwrites a good
        // one.
        if (LibraryUpdater2.isRealDate(xbmcMovie.dateAdded)) {
            retval.dateAdded = xbmcMovie.dateAdded;
        }

        final boolean imdbIdDifferent = !MediaUtils.objectsEqual(retval.imdbId, xbmcMovie.imdbId);
        boolean imageChanged = false;

        // Identity fields are copied only when the IMDb id differs; clearing tmdbId then makes the
        // sync look the movie up again, and a runtime of 0 keeps the old value.
        if (imdbIdDifferent) {
            retval.setImdbId(xbmcMovie.imdbId);
            retval.tmdbId = null;
            retval.xbmcId = xbmcMovie.xbmcId;
            retval.originalTitle = xbmcMovie.originalTitle;
            if (xbmcMovie.runtime > 0) {
                retval.runtime = xbmcMovie.runtime;
            }
            retval.title = xbmcMovie.title;
            retval.year = xbmcMovie.year;
            retval.file = xbmcMovie.file;
        }

        // The original title without article comes from the incoming record, while the title
        // without article comes from the stored title.
        retval.titleWithoutArticle = MediaUtils.moveArticleToEnd(retval.title);
        retval.originalTitleWithoutArticle = MediaUtils.moveArticleToEnd(xbmcMovie.originalTitle);

        // Cached images are evicted only when a previously stored poster or fanart path changes,
        // not when one appears for the first time.
        if (xbmcMovie.art != null) {
            if (!MediaUtils.isBlank(retval.thumbnail) && !retval.thumbnail.equals(xbmcMovie.art.poster)) {
                imageChanged = true;
            }
            if (!MediaUtils.isBlank(retval.fanart) && !retval.fanart.equals(xbmcMovie.art.fanart)) {
                imageChanged = true;
            }
            retval.thumbnail = xbmcMovie.art.poster;
            retval.fanart = xbmcMovie.art.fanart;

            if (imageChanged) {
                AppImageFetcher.evictMovie(retval);
                LibraryUpdater2.touchMovies();
            }
        }

        retval.streamDetails = xbmcMovie.streamDetails;

        Date lastPlayed = null;

        if (LibraryUpdater2.isRealDate(xbmcMovie.lastPlayed)) {
            lastPlayed = xbmcMovie.lastPlayed;
        }
        // A played movie without a real last-played date falls back to its date added.
        if (xbmcMovie.playCount > 0 && lastPlayed == null) {
            lastPlayed = retval.dateAdded;
        }

        // local watched state not yet sent to the media center
        if (retval.fourheadUpdate) {

            // Sends the local play count and resume values to the media center without waiting,
            // clears the flag, and keeps the local values instead of the remote ones.
            final Object[] params = new Object[]{retval.xbmcId, retval.playCount, retval.resumePosition,
                    retval.resumeTotal};

            new XbmcRequestTask<GenericResponse>(R.string.xbmc_rest_set_movie_watched, GenericResponse.class).execute(
                    BackgroundTask2.THREAD_POOL_EXECUTOR, params);
            retval.fourheadUpdate = false;
        } else {

            // Otherwise the remote values win; only a changed play count or resume position stamps
            // a change.
            retval.lastPlayed = lastPlayed;
            if (!MediaUtils.objectsEqual(retval.playCount, xbmcMovie.playCount)) {
                retval.playCount = xbmcMovie.playCount;
                LibraryUpdater2.touchMovies();
            }

            retval.resumeTotal = xbmcMovie.resume.total;

            if (!MediaUtils.objectsEqual(retval.resumePosition, xbmcMovie.resume.position)) {
                retval.resumePosition = xbmcMovie.resume.position;
                LibraryUpdater2.touchMovies();
            }

        }

        // The search index is built only when blank, so titles from TMDb set by the sync are not
        // overwritten here.
        if (MediaUtils.isBlank(retval.searchIndex)) {
            retval.searchIndex = MediaUtils.normalizeForSearch(retval.title + " " + retval.originalTitle);
        }
        // A null rating leaves the stored rating as it was.
        if (xbmcMovie.rating != null) {
            retval.rating = xbmcMovie.rating;
        }

        return retval;
    }

    /**
     * Adds a movie's TMDb id to its collection, creating the collection on first sight, or, when
     * TMDb reports no collection, removes the id from all collections and drops any left empty.
     * Nothing happens while the cache is not ready.
     */
    public static synchronized void updateMovieCollections(final TmdbMovieDetails tmdbMovie) {
        if (LibraryCache.isReady()) {
            final Collection collection = tmdbMovie.belongsToCollection;
            synchronized (LibraryCache.instance.movieCollections) {
                if (collection != null) {
                    MovieCollection movieCollection = LibraryCache.instance.movieCollections.get("" + collection.id);
                    if (movieCollection == null) {
                        movieCollection = new MovieCollection();
                        movieCollection.id = collection.id;
                        movieCollection.backdropPath = collection.backdropPath;
                        movieCollection.name = collection.name;
                        movieCollection.posterPath = collection.posterPath;
                        LibraryCache.instance.movieCollections.put("" + collection.id, movieCollection);
                    }
                    movieCollection.movieIds.add(tmdbMovie.id);
                } else {
                    final Iterator<String> it2 = LibraryCache.instance.movieCollections.keySet().iterator();
                    while (it2.hasNext()) {
                        final String key = it2.next();
                        final MovieCollection movieCollection = LibraryCache.instance.movieCollections.get(key);
                        final Iterator<Integer> it3 = movieCollection.movieIds.iterator();
                        while (it3.hasNext()) {
                            if (it3.next() == tmdbMovie.id) {
                                it3.remove();
                            }
                        }
                        if (movieCollection.movieIds.size() == 0) {
                            it2.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives a show a TMDb id and fetches its external ids and ratings. The show's imdbId field may
     * hold an IMDb id, starting with "tt", or a TVDB id, and the prefix picks the TMDb find
     * endpoint. Failures set tmdbId to -1, except on rate limiting.
     */
    public static TvShow resolveTvShowIds(TvShow tvShow) {
        if (tvShow.tmdbId == null && !MediaUtils.isBlank(tvShow.imdbId)) {
            try {
                // The age of the cached answer for this id decides below whether an empty answer
                // is worth asking again.
                final long imdbAge = MediaUtils.getCacheAgeMillis(tvShow.imdbId.startsWith("tt")
                        ? R.string.tmdb_rest_find_by_imdb : R.string.tmdb_rest_find_by_tvdbid,
                        tvShow.imdbId);
                // The preferred TMDb language defaults to "en".
                final String language = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
                if (!MediaUtils.isBlank(tvShow.imdbId)) {

                    final ConfigRequest<FindByIdResponse> request = tvShow.imdbId.startsWith("tt") ? new ConfigRequest<FindByIdResponse>(
                            R.string.tmdb_rest_find_by_imdb, FindByIdResponse.class, CachingRequest.CachePolicy.CACHE_NETWORK)
                            : new ConfigRequest<FindByIdResponse>(R.string.tmdb_rest_find_by_tvdbid,
                            FindByIdResponse.class, CachingRequest.CachePolicy.CACHE_NETWORK);

                    FindByIdResponse tmdbResponse = request.execute(tvShow.imdbId, language);

                    // an empty result older than 30 days is requested again
                    if (tmdbResponse.tvResults.isEmpty() && imdbAge > (30L * 24L * 60L * 60L * 1000L)) {
                        // The long literals keep 30 days, 2592000000 ms, from overflowing int
                        // arithmetic. The retry uses the NETWORK_CACHE policy instead of
                        // CACHE_NETWORK.
                        final ConfigRequest<FindByIdResponse> updRequest = tvShow.imdbId.startsWith("tt") ? new ConfigRequest<FindByIdResponse>(
                                R.string.tmdb_rest_find_by_imdb, FindByIdResponse.class, CachingRequest.CachePolicy.NETWORK_CACHE)
                                : new ConfigRequest<FindByIdResponse>(R.string.tmdb_rest_find_by_tvdbid,
                                FindByIdResponse.class, CachingRequest.CachePolicy.NETWORK_CACHE);
                        tmdbResponse = updRequest.execute(tvShow.imdbId, language);
                    }

                    if (!tmdbResponse.tvResults.isEmpty()) {
                        // The first TV match wins; its title is then replaced by the name and
                        // original name from the full details.
                        final FindByIdResponse.FindResult findResult = tmdbResponse.tvResults.get(0);
                        tvShow.tmdbId = findResult.id;
                        tvShow.title = findResult.title;

                        final TmdbTvShowDetails details = MediaUtils.fetchTvShowDetailsWithPolicy(findResult.id,
                                CachingRequest.CachePolicy.CACHE_NETWORK);
                        tvShow.title = details.name;
                        tvShow.originalTitle = details.originalName;
                    } else {
                        try {
                            // With no match, a purely numeric id is taken as the TMDb id, for
                            // example "12345" gives 12345, while "tt123" fails to parse and gives
                            // -1.
                            tvShow.tmdbId = Integer.parseInt(tvShow.imdbId);
                        } catch (final Exception e) {
                            tvShow.tmdbId = -1;
                        }
                    }
                }
            } catch (final SourceException e) {
                Log.w("LibraryUpdater", "TMDB FindResponse failed", e);
                // 429: rate limited, retry on a later sync
                if (e.code == null || e.code.intValue() != 429) {
                    // Other errors mark -1, so later lookups skip the show until the marker is
                    // cleared.
                    tvShow.tmdbId = -1;
                }

            } catch (final Exception e) {
                Log.e("LibraryUpdater", "TMDB FindResponse failed", e);
                tvShow.tmdbId = -1;
            }
        }

        // Runs for any positive TMDb id, whether found just now or stored earlier.
        if (tvShow.tmdbId != null && tvShow.tmdbId > 0) {
            try {
                final TmdbTvShowDetails.ExternalIds externalIds = MediaUtils.fetchTvShowDetailsWithPolicy(tvShow.tmdbId,
                        CachingRequest.CachePolicy.CACHE_NETWORK).externalIds;
                if (externalIds != null) {
                    tvShow.imdbRealId = externalIds.imdbId;
                    // The IMDb id moves to imdbRealId and the imdbId field takes the TVDB id, so a
                    // later find on this show uses the TVDB endpoint.
                    tvShow.setImdbId(externalIds.tvdbId);
                }
                if (tvShow.imdbRealId != null) {
                    if ("omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))) {
                        // Ratings are keyed by the real IMDb id and downloaded only when the
                        // ratings source is "omdb" and none are cached.
                        if (LibraryCache.getFeatureRatingsByKey(tvShow.imdbRealId) == null) {
                            try {
                                LibraryUpdater2.downloadTvShowRatings(tvShow.imdbRealId);
                            } catch (final Exception e) {
                                Log.e("LibraryUpdater", "IMDB get ratings failed", e);
                            }
                        }
                    }
                }
            } catch (final SourceException e) {

                Log.e("LibraryUpdater", "TMDB find ERROR - " + tvShow.tmdbId + " - " + tvShow.title, e);
                // A failing details request marks the show -1 even when a valid TMDb id was known.
                tvShow.tmdbId = -1;
            }
        }

        return tvShow;
    }

    /**
     * Starts a background run of LibraryUpdater when more than 7200000 ms (two hours) have passed
     * since the last one; the time is recorded before the run starts.
     */
    public static void refreshPeriodically() {
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastPeriodicTime > (2 * 60 * 60 * 1000)) {
            lastPeriodicTime = currentTime;
            new LibraryUpdater().execute(BackgroundTask2.BACKGROUND_EXECUTOR);

        }
    }

    /**
     * Builds a new album on each call; nothing is reused from the cache, unlike movies and shows.
     */
    public static MusicAlbum toMusicAlbum(final XbmcMusicAlbum album) {
        final MusicAlbum retval = new MusicAlbum();
        retval.id = album.id;
        retval.title = album.title;
        retval.displayArtist = album.displayArtist;
        retval.year = album.year;
        retval.genre = album.genre;
        retval.artistIds = album.artist;
        retval.thumbnail = album.thumbnail;
        retval.rating = album.rating;
        return retval;
    }

    /**
     * Builds a new song from the media-center record on each call; artistIds takes the record's
     * artist field.
     */
    public static MusicSong toMusicSong(final XbmcMusicSong song) {
        final MusicSong retval = new MusicSong();
        retval.albumId = song.albumId;
        retval.album = song.album;
        retval.artistIds = song.artist;
        retval.duration = song.duration;
        retval.file = song.file;
        retval.playCount = song.playCount;
        retval.id = song.id;
        retval.thumbnail = song.thumbnail;
        retval.title = song.title;
        retval.trackNumber = song.trackNumber;
        retval.dateAdded = song.dateAdded;
        return retval;
    }

    /**
     * The album-artist flag is left to updateMusicLibrary, which sets it after conversion.
     */
    public static MusicArtist toMusicArtist(final XbmcMusicArtist artist) {
        final MusicArtist retval = new MusicArtist();
        retval.name = artist.name;
        retval.id = artist.id;
        retval.sortName = artist.sortName;
        retval.musicBrainzId = artist.musicBrainzId;
        retval.genre = artist.genre;
        retval.description = artist.description;
        return retval;
    }

    /**
     * Starts a music scan on the serial executor and records it under "MusicLibrary"; a new scan
     * is skipped only while the recorded task is still pending.
     */
    public static void startMusicLibraryScan() {
        synchronized (taskMap) {
            final BackgroundTask2<?, ?, ?> task = taskMap.get("MusicLibrary");

            if (task == null || task.status != BackgroundTask2.TaskStatus.PENDING) {
                final LibraryUpdater2.MusicLibraryTask musicLibraryTask = new LibraryUpdater2.MusicLibraryTask();
                musicLibraryTask.execute(BackgroundTask2.SERIAL_EXECUTOR);
                taskMap.put("MusicLibrary", musicLibraryTask);
            }
        }
    }

    /**
     * Loads one movie's media-center details, merges them through updateMovieFromXbmc and adds
     * TMDb and IMDb ids. TMDb errors are logged and leave the ids untouched, while media-center
     * errors propagate.
     */
    public static Movie fetchMovie(final int movieId) {

        final XbmcJsonRpcRequest<GetMovieDetailsResponse> request = new XbmcJsonRpcRequest<GetMovieDetailsResponse>(
                R.string.xbmc_rest_get_movie_details, GetMovieDetailsResponse.class);

        final GetMovieDetailsResponse details = request.execute(movieId);

        final Movie movie = LibraryUpdater2.updateMovieFromXbmc(details.result.movieDetails);

        final String imdbId = movie.imdbId;
        TmdbMovieDetails tmdbMovie;
        if (!MediaUtils.isBlank(imdbId)) {
            final ConfigRequest<TmdbMovieDetails> tmdbRequest = new ConfigRequest<TmdbMovieDetails>(
                    R.string.tmdb_rest_get_movie_by_imdbid, TmdbMovieDetails.class,
                    CachingRequest.CachePolicy.CACHE_NETWORK);
            try {
                tmdbMovie = MediaUtils.fetchMovieDetails(tmdbRequest, imdbId);
                if (tmdbMovie != null) {
                    LibraryUpdater2.updateMovieCollections(tmdbMovie);
                }
            } catch (final SourceException e) {
                Log.e("TmdbController", "Error loading movie details", e);
                tmdbMovie = null;
            }
        } else {
            tmdbMovie = null;
        }

        if (tmdbMovie != null) {
            movie.tmdbId = tmdbMovie.id;
            if (!MediaUtils.isBlank(tmdbMovie.imdbId)) {
                movie.setImdbId(tmdbMovie.imdbId);
            }
        }

        return movie;
    }

    /**
     * Builds a fully refreshed show from the media center and TMDb without adding it to the cache;
     * returns null when the media center has no details for the id.
     */
    public static TvShow fetchTvShow(final int tvshowId) {
        final XbmcJsonRpcRequest<GetTvShowDetailsResponse> request = new XbmcJsonRpcRequest<GetTvShowDetailsResponse>(
                R.string.xbmc_rest_get_tvshow_details, GetTvShowDetailsResponse.class);

        final GetTvShowDetailsResponse response = request.execute(tvshowId);

        if (response.result != null && response.result.tvshowdetails != null) {
            TvShow tvShow = LibraryUpdater2.toTvShow(response.result.tvshowdetails);
            LibraryUpdater2.refreshSeasonsAndEpisodes(tvShow);
            tvShow = LibraryUpdater2.resolveTvShowIds(tvShow);
            return tvShow;
        }
        return null;

    }

    /**
     * Refreshes a show only when it is marked stale with a null lastRefresh and the media center
     * can be used; source errors are logged and the show keeps its old data.
     */
    public static void refreshShowIfNeeded(final TvShow tvShow) {
        if (tvShow.lastRefresh == null) {
            if (Application.canUseXbmc()) {
                try {
                    LibraryUpdater2.refreshSeasonsAndEpisodes(tvShow);
                    LibraryUpdater2.resolveTvShowIds(tvShow);
                } catch (final SourceException e) {
                    Log.w("LibraryUpdater", "Error occured", e);
                }
            }
        }
    }

}
