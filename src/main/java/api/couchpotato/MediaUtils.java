/*
 * Shared static helpers for preferences, TMDb lookups, library-cache loading, player services and
 * detail-screen views. Preference access goes through the static prefs field. The boolean and int
 * getters tolerate it being null, but the string getter and the setters do not. TMDb show data
 * flows from loadTvShow through fetchTvShowFromTmdb, fetchTvShowDetails and
 * fetchTvShowDetailsWithPolicy, then per season through fetchTvSeason and fetchSeasonDetails;
 * there, cache age from getCacheAgeMillis picks the cache policy and up to three configured
 * languages fill gaps. Results are merged with LibraryCache entries, and the merged show is kept
 * in the static currentShow for reuse.
 */
package api.couchpotato;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.core.app.NotificationCompat;

import com.zendezo.fourhead.MainActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.couchpotato.model.CouchPotatoProfile;
import com.zendezo.fourhead.couchpotato.model.CouchPotatoQuality;
import com.zendezo.fourhead.library.model.FeatureRatings;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.remotecontrol.RemoteMediaService;
import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;
import com.zendezo.fourhead.tmdb.model.Genre;
import com.zendezo.fourhead.tmdb.model.MovieCast;
import com.zendezo.fourhead.tmdb.model.MovieCrew;
import com.zendezo.fourhead.tmdb.model.TmdbMovieDetails;
import com.zendezo.fourhead.tmdb.model.TmdbTvEpisodeSummary;
import com.zendezo.fourhead.tmdb.model.TmdbTvSeasonDetails;
import com.zendezo.fourhead.tmdb.model.TmdbTvSeasonSummary;
import com.zendezo.fourhead.tmdb.model.TmdbTvShowDetails;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.ui.LoadingImageViewPerson;
import com.zendezo.fourhead.widget.PlayerWidgetProvider;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;
import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.material.tabs.TabLayout;


import app.adapter.BackgroundTask2;
import app.adapter.PrefixFilenameFilter;
import app.adapter.CachingRequest;
import app.adapter.CachingRequest.CachePolicy;
import app.adapter.DateTimeConverter;
import app.adapter.DeviceUtils;
import app.adapter.FileModifiedOrderComparator;
import app.adapter.PrefKey;
import app.adapter.PrefixFilenameFilter;
import app.adapter.PrefixFilenameFilter;
import app.download.DownloadController;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.image.ScaleMode;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.loader.tasks.LoadCallback;
import app.loader.tasks.MovieLoadTask;
import app.loader.tasks.MusicDetails;
import app.loader.tasks.MusicLoadTask;
import app.loader.tasks.TvShowLoadTask;
import app.loader.tasks.TvShowSaveTask;
import app.navdrawer.BaseImageView;
import app.navdrawer.CastMoreClickListener;
import app.navdrawer.MovieClickListener;
import app.navdrawer.PersonClickListener;
import app.navdrawer.PosterClickListener;
import app.navdrawer.TvShowClickListener;
import app.player.PlayerManager;
import app.rpc.XbmcController;
import app.sort.MovieDate2AscComparator;
import app.sort.MovieDate2DescComparator;
import app.sort.MovieDateAscComparator;
import app.sort.MovieDateDescComparator;
import app.sort.MovieNumberAscComparator;
import app.sort.MovieNumberDescComparator;
import app.sort.MovieRankAscComparator;
import app.sort.MovieRankDescComparator;
import app.sort.MovieRatingAscComparator;
import app.sort.MovieRatingDescComparator;
import app.sort.MovieTitleComparator;
import app.sort.MovieTitleDescComparator;
import app.sort.MovieVotesAscComparator;
import app.sort.MovieVotesDescComparator;
import app.sort.tvshow.EpisodeAirDateComparator;
import app.sort.tvshow.EpisodeNumberComparator;
import app.sort.tvshow.EpisodeSecondDateDescComparator;
import app.tmdb.sort.MovieCastComparator;
import app.tmdb.task.ConfigRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for preferences, TMDb and library lookups, player services and detail views.
 */
public class MediaUtils {

	public static List<CouchPotatoQuality> qualities;
	
	/**
	 * Starts RemoteMediaService only while enable_notification is on, which counts as on when
	 * unset or when prefs is still null. Oreo and later require startForegroundService for a
	 * service launched this way; older releases use startService. The passed context only builds
	 * the Intent, while Application.instance issues the start.
	 */
	public static void startPlayerService(Context applicationContext) {
		if(MediaUtils.getBooleanPrefOr(PrefKey.enable_notification, true)) {
			Intent serviceIntent = new Intent(applicationContext, RemoteMediaService.class);
			if(DeviceUtils.isOreoOrLater()) {
				Application.instance.startForegroundService(serviceIntent);
			} else {
				Application.instance.startService(serviceIntent);
			}
		}
	}

	/**
	 * Accepts colon or hyphen separators, even mixed as in 00:1a-2B:3c-4d:5e, and requires exactly
	 * six groups. Each group is parsed in base 16 and narrowed to a signed byte, so ff becomes -1.
	 * A wrong group count and a non-hex digit both surface as IllegalArgumentException; the parse
	 * error is replaced rather than attached as a cause.
	 */
	public static byte[] parseMacAddress(String macStr) {
		byte[] bytes = new byte[6];
		String[] hex = macStr.split("(:|\\-)");
		if (hex.length != 6) {
			throw new IllegalArgumentException("Invalid MAC address.");
		}
		try {
			for (int i = 0; i < 6; i++) {
				bytes[i] = (byte) Integer.parseInt(hex[i], 16);
			}
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid hex digit in MAC address.");
		}
		return bytes;
	}
	
	public static List<String> splitMultiPath(String path) {
		ArrayList<String> paths = new ArrayList<String>();
		
		if(!path.startsWith("multipath://")) {
			paths.add(MediaUtils.normalizePath(path));
		} else {
			try {
				path = URLDecoder.decode(path, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.w("XbmcUtil", "Unexpected exception", e);
			}
			path = path.replaceFirst("multipath://", "");
			
			Pattern pattern = Pattern.compile("/[a-zA-Z]*:");
			Matcher matcher = pattern.matcher(path);
			int start = 0;
			while(matcher.find()) {
				paths.add(MediaUtils.normalizePath(path.substring(start, matcher.start()-1)));
				start = matcher.start()+1;
			}
			paths.add(MediaUtils.normalizePath(path.substring(start, path.length()-2)));
		}
		
		for(int i=0; i<paths.size(); i++) {
			String pathShort = paths.get(i);
		}
		
		return paths;
	}

	/**
	 * Stops both remote services, then clears the widget provider's static title, subtitle and
	 * thumb before redrawing each placed player widget, so every redraw runs after those fields
	 * are null. With no placed widgets nothing is redrawn.
	 */
	public static void stopPlayerServices(Context applicationContext) {
		applicationContext.stopService(new Intent(applicationContext, RemoteMediaService.class));
		applicationContext.stopService(new Intent(applicationContext, RemoteVolumeService.class));
		PlayerWidgetProvider.title = null;
		PlayerWidgetProvider.subtitle = null;
		PlayerWidgetProvider.thumb = null;
			
		// Refresh the widgets so they no longer show the last item
		ComponentName componentName = new ComponentName(applicationContext, PlayerWidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(applicationContext);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
		if(appWidgetIds.length > 0) {
			for(int i = 0; i < appWidgetIds.length; i++) {
				PlayerWidgetProvider.updatePlayerWidget(applicationContext, appWidgetManager, appWidgetIds[i]);
			}
		}
	}
	
	/**
	 * Holds the last show built by loadTvShow, which returns it directly on a later call whose
	 * positive xbmcId or tmdbId matches. Nothing here clears it, so it keeps the previous merge
	 * until another successful loadTvShow replaces it.
	 */
	public static TvShow currentShow;
	
	/**
	 * Built once by getBackgroundNotification and reused afterwards; later calls get the same
	 * object whatever context they pass.
	 */
	public static Notification notification;

	/**
	 * Lazily builds a notification on the default_channel channel with priority -1 and visibility
	 * 1, which the platform defines as PRIORITY_LOW and VISIBILITY_PUBLIC. Tapping it starts
	 * MainActivity with the now_playing extra in a cleared new task. The request code comes from
	 * Application.nextId, and FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent. The
	 * context parameter is used only for the PendingIntent; the builder uses Application.instance.
	 */
	public static Notification getBackgroundNotification(Context context) {
		if(notification == null) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(Application.instance, "default_channel");
			builder.setContentTitle("Working in the background...");
			builder.setSmallIcon(R.drawable.ic_stat_media);
			builder.setVisibility(1);
			builder.setPriority(-1);

			Intent mainPlayerIntent = new Intent(context, MainActivity.class);
			mainPlayerIntent.putExtra("now_playing", true);
			mainPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent mainPlayer = PendingIntent.getActivity(context, Application.nextId(), mainPlayerIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			builder.setContentIntent(mainPlayer);

			notification = builder.build();
		}
		return notification;
	}

	/**
	 * Stored values are resource entry names written by setResourceNamePref, resolved back to an
	 * id of type id on each call, so the stored name stays resolvable even if the numeric id
	 * changes. A blank or missing value, or a null prefs, gives defaultResId. A name with no
	 * matching resource makes getIdentifier return 0, which is returned as is. Example: a stored
	 * order_title resolves to R.id.order_title.
	 */
	public static int getPreferenceResourceId(PrefKey key, int defaultResId) {
		String pref = null;
		if(prefs != null) {
			pref = prefs.getString(key.name(), null);
		}
		if(MediaUtils.isBlank(pref)) {
			return defaultResId;
		}
		return Application.instance.getResources().getIdentifier(pref, "id", Application.instance.getPackageName());
	}

	public static String getStringById(int resId) {
		return Application.instance.getString(resId);
	}

	public static String getFormattedString(int resId, Object... args) {
		return Application.instance.getString(resId, args);
	}

	public static String[] getStringArrayById(int resId) {
		return Application.instance.getResources().getStringArray(resId);		
	}

	/**
	 * Requires prefs to be set, since unlike the boolean and int getters it does not check for
	 * null. A stored value that is null, empty or whitespace-only counts as missing. Callers such
	 * as isXbmcConfigured therefore see defValue, often null, rather than a blank string.
	 */
	public static String getStringPref(PrefKey preference, String defValue) {
		String value = prefs.getString(preference.name(), null);
		if(MediaUtils.isBlank(value)) {
			return defValue;
		}
		return value;
	}

	/**
	 * Looks up a string resource by its entry name at runtime. Returns null when no string of that
	 * name exists, because getIdentifier reports a missing name as 0.
	 */
	public static String getStringResourceByName(String aString) {
		String packageName = Application.instance.getPackageName();
		int resId = Application.instance.getResources().getIdentifier(aString, "string", packageName);
		if (resId == 0) {
			return null;
		} else {
			return Application.instance.getString(resId);
		}
	}
	
	/**
	 * Moves a leading article to the end unless movie_sort_without_article is off; that preference
	 * defaults to on.
	 */
	public static String getSortableTitle(String title) {
		return applySortArticle(title, getBooleanPrefOr(PrefKey.movie_sort_without_article, true));
	}

	public static String applySortArticle(String title, boolean sortWithoutArticle) {
		if(sortWithoutArticle) {
			return moveArticleToEnd(title);
		} else {
			return title;
		}
	}

	/**
	 * Uses the article-moved title only when the article preference is on and the current movie
	 * sort is by title; order_title is also the default sort. Every other sort gets the plain
	 * title.
	 */
	public static String getSortableMovieTitle(Movie movie) {
		return pickMovieTitle(movie, getBooleanPrefOr(PrefKey.movie_sort_without_article, true) && getPreferenceResourceId(PrefKey.movie_list_sort_id, R.id.order_title) == R.id.order_title);
	}

	/**
	 * With sortWithoutArticle, a cached titleWithoutArticle is returned first. Otherwise it is
	 * computed from title through moveArticleToEnd and stored on the movie, so the Movie is
	 * changed on first use. Without sortWithoutArticle the plain title is returned. Both branches
	 * fall back to an empty string when the needed title is blank, so callers never get null.
	 */
	public static String pickMovieTitle(Movie movie, boolean sortWithoutArticle) {
		if(sortWithoutArticle) {
			if(!isBlank(movie.titleWithoutArticle)) {
				return movie.titleWithoutArticle;
			} else if(!isBlank(movie.title)) {
				movie.titleWithoutArticle = MediaUtils.moveArticleToEnd(movie.title);
				return movie.titleWithoutArticle;
			}
		} else {
			if(!isBlank(movie.title)) {
				return movie.title;
			} 
		}
		return "";
	}

	/**
	 * Cache files share a name prefix built by CachingRequest.buildCacheKey from the request id
	 * and parameters, so every cached variant counts and the newest lastModified wins. Returns 0
	 * both when no file exists and when listFiles returns null, and callers read 0 as a brand-new
	 * cache. Example: a newest file written three days ago gives 259,200,000.
	 */
	public static long getCacheAgeMillis(int requestId, Object... parameters) {
		long newestCache = 0;
		String filePrefix = CachingRequest.buildCacheKey(requestId, parameters);
		File[] cacheFiles = Application.instance.getFilesDir().listFiles(new PrefixFilenameFilter(filePrefix));
		if(cacheFiles != null && cacheFiles.length > 0) {
			for(File file : cacheFiles) {
				newestCache = Math.max(newestCache, file.lastModified());
			}
		}
		return newestCache > 0 ? System.currentTimeMillis() - newestCache : 0;
	}

	public static List<CouchPotatoProfile> profiles;

	/**
	 * Must be assigned before use. getBooleanPref, getBooleanPrefOr, getIntPref, getIntPrefOr and
	 * getPreferenceResourceId fall back to defaults while it is null. getStringPref, the setters
	 * and the source filter in filterAndSortMovies use it directly.
	 */
	public static SharedPreferences prefs;

	/**
	 * Languages are the preferred one (en when unset) plus up to two non-blank additional ones, in
	 * that order. Each request passes its language followed by the others and then null; for fr,
	 * de, en the second request gets de,fr,en,null. The first result with a non-blank overview has
	 * that overview copied into the preferred-language result, which is returned so its other
	 * fields stay in the preferred language. With no overview anywhere, the preferred-language
	 * result is returned unchanged.
	 */
	public static TmdbMovieDetails fetchMovieDetails(ConfigRequest<TmdbMovieDetails> request, Object id) {
		List<String> languages = new ArrayList<String>(3);
		languages.add(getStringPref(PrefKey.tmdb_preferred_language, "en"));
		if(!isBlank(getStringPref(PrefKey.tmdb_additional_language1, null))) {
			languages.add(getStringPref(PrefKey.tmdb_additional_language1, null));
		}
		if(!isBlank(getStringPref(PrefKey.tmdb_additional_language2, null))) {
			languages.add(getStringPref(PrefKey.tmdb_additional_language2, null));
		}

		TmdbMovieDetails[] details = new TmdbMovieDetails[languages.size()];

		for(int i=0; i<languages.size(); i++) {
			// Get the TMDb information, falling back to the other languages if the preferred one is not available
			StringBuilder fallbackLanguage = new StringBuilder(languages.get(i));
			for(int j=0; j<languages.size(); j++) {
				if(j != i) {
					fallbackLanguage.append(",");
					fallbackLanguage.append(languages.get(j));
				}
			}
			
			details[i] = request.execute(id, languages.get(i), fallbackLanguage + ",null");

			if(details[i] != null && !isBlank(details[i].overview)) {
				details[0].overview = details[i].overview;

				return details[0];
			}
		}
		
		return details[0];
	}

	/**
	 * Clears the layout and hides the label, then sorts casts in place with MovieCastComparator,
	 * which reorders the caller's list. Each entry makes the label and layout visible, and only
	 * the first four become person views. A null casts list leaves the layout empty and the label
	 * hidden.
	 */
	public static List<BaseImageView> buildCastViews(final Activity activity, LayoutInflater inflater, AppImageFetcher imageLoader, View labelView, LinearLayout layout, List<MovieCast> casts) {
		List<BaseImageView> castViews = new ArrayList<BaseImageView>();
		layout.removeAllViews();
		labelView.setVisibility(View.GONE);
		if (casts != null) {
			int cast = 1;

			sortSafely(casts, new MovieCastComparator());

			for (Iterator<MovieCast> iterator = casts.iterator(); iterator.hasNext();) {
				MovieCast currentCast = iterator.next();

				labelView.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				if(cast <= 4) {
					BaseImageView imageView = MediaUtils.createPersonView(activity, inflater, layout, imageLoader, 
							currentCast.id,
							currentCast.name,
							currentCast.profilePath,
							currentCast.character,
							null
							);
					if(imageView != null) {
						castViews.add(imageView);
					}
				} else {
					break;
				}
				cast++;
			}

			// Try to center cast members
			final View marginView = inflater.inflate(R.layout.activity_feature_details_person_margin, layout, false);
			// More than four members adds a more view, whose CastMoreClickListener gets the full
			// sorted list; otherwise the margin view is added instead, even for an empty list.
			// Example: six members give four person views plus the more view, and three members
			// give three views plus the margin.
			if(casts.size() > 4) {
				final View moreView = inflater.inflate(R.layout.activity_feature_details_person_more, layout, false);
				layout.addView(moreView);

				OnClickListener castMoreListener = new CastMoreClickListener(casts, activity, inflater, layout, imageLoader, moreView);

				moreView.setOnClickListener(castMoreListener);		
			} else {
				layout.addView(marginView);
			}
		}
		return castViews;
	}

	/**
	 * Finds label_actor and layout_stars inside view and passes them to buildCastViews, so both
	 * ids must exist in the given layout.
	 */
	public static List<BaseImageView> buildCastSection(Activity activity, LayoutInflater inflater, AppImageFetcher imageLoader, View view, List<MovieCast> casts) {
		return buildCastViews(activity, inflater, imageLoader, view.findViewById(R.id.label_actor),
				(LinearLayout) view.findViewById(R.id.layout_stars), casts);
	}

	/**
	 * duration is in seconds, and minutes are not wrapped into hours: 125 gives 2:05 and 3725
	 * gives 62:05. Returns null for a null song or for a duration of zero or less.
	 */
	public static String formatSongDuration(MusicSong song) {
		String time = null;
		if(song != null && song.duration > 0) {
			int min = song.duration / 60;
			int sec = song.duration % 60;
			time = String.format(Locale.ENGLISH, "%01d:%02d", min, sec);
		}
		return time;
	}

	/**
	 * A cached movie reaches callback.onSuccess synchronously on the calling thread. Otherwise
	 * MovieLoadTask loads it on BackgroundTask2.defaultExecutor and reports later, so callers must
	 * handle both timings.
	 */
	public static void loadMovie(int xbmcId, LoadCallback<Movie> callback) {
		Movie movie = LibraryCache.getMovie(xbmcId);
		if(movie == null) {
			new MovieLoadTask(xbmcId, callback).executeOn(BackgroundTask2.defaultExecutor);
		} else {
			callback.onSuccess(movie);
		}
	}

	/**
	 * Deletes depth first: the files in each directory, subdirectories by recursion, then the
	 * directory itself. Only the final delete of the argument decides the result. Failures on
	 * children are ignored, and a child left behind makes the parent's delete fail and return
	 * false. A plain file or a missing path goes straight to that final delete.
	 */
	public static boolean deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if(children != null) {
				for (int i = 0; i < children.length; i++) {
					if(children[i].isDirectory()) {
						deleteRecursively(children[i]);
					} else {
						children[i].getName();
						children[i].delete();
					}
				}
			}
		}
		return fileOrDirectory.delete();
	}

	/**
	 * Writes nothing for a null value. The Date converter is registered before each call so Date
	 * fields are written through DateTimeConverter, matching the parse helpers below.
	 */
	public static <E> void serializeToStream(OutputStream stream, E value) throws IOException {
		if (value != null) {
			LoganSquare.registerTypeConverter(Date.class, new DateTimeConverter());
			LoganSquare.serialize(value, stream);
		}
	}

	/**
	 * Returns null when tvShowId is null or not positive. Languages are tried in preference order.
	 * The first response with an episode list becomes the base in the first slot, and its episodes
	 * missing a name or an overview are collected by episode number. Later languages fill only the
	 * blank fields of those same episode objects, editing the base season in place. Returns once
	 * nothing is pending, otherwise after the last language. If no language gave episodes, the
	 * result is the first slot: null or a response without episodes.
	 */
	public static TmdbTvSeasonDetails fetchSeasonDetails(Integer tvShowId, int season, CachePolicy cachePolicy) {
		TmdbTvSeasonDetails[] seasonList = null;
		HashMap<Integer, TmdbTvEpisodeSummary> needAltTitles = null;
		if(tvShowId != null && tvShowId > 0) {
			ConfigRequest<TmdbTvSeasonDetails> request = new ConfigRequest<TmdbTvSeasonDetails>(R.string.tmdb_rest_get_tv_seasons, TmdbTvSeasonDetails.class, cachePolicy);

			// Get the TMDb information, falling back to the other languages if the preferred one is not available
			List<String> languages = new ArrayList<String>(3);
			languages.add(getStringPref(PrefKey.tmdb_preferred_language, "en"));
			if(!isBlank(getStringPref(PrefKey.tmdb_additional_language1, null))) {
				languages.add(getStringPref(PrefKey.tmdb_additional_language1, null));
			}
			if(!isBlank(getStringPref(PrefKey.tmdb_additional_language2, null))) {
				languages.add(getStringPref(PrefKey.tmdb_additional_language2, null));
			}
			
			seasonList = new TmdbTvSeasonDetails[languages.size()];

			for(int i=0; i<languages.size(); i++) {
				seasonList[i] = request.execute(tvShowId, season, languages.get(i));

				if(seasonList[i] != null && seasonList[i].episodes != null) {
					if(needAltTitles == null) {
						seasonList[0] = seasonList[i];
						needAltTitles = new HashMap<Integer, TmdbTvEpisodeSummary>();
						for(TmdbTvEpisodeSummary episode : seasonList[i].episodes) {
							if(isBlank(episode.name) || isBlank(episode.overview)) {
								needAltTitles.put(episode.episodeNumber, episode);
							}
						}
						if(needAltTitles.isEmpty()) {
							return seasonList[0];
						}
					} else {
						for(TmdbTvEpisodeSummary episode : seasonList[i].episodes) {
							TmdbTvEpisodeSummary alt = needAltTitles.get(episode.episodeNumber);
							if(alt != null) {
								if(!isBlank(episode.name) && isBlank(alt.name)) {
									alt.name = episode.name;
								}
								if(!isBlank(episode.overview) && isBlank(alt.overview)) {
									alt.overview = episode.overview;
								}
								// An episode leaves the pending map only when this language has
								// both a name and an overview. One with a name but no overview
								// fills what it can and stays pending for the next language.
								// Example: base episode 3 lacks an overview, and the second
								// language's episode 3 has both, so the overview is copied and
								// episode 3 is removed.
								if(!isBlank(episode.name) && !isBlank(episode.overview)) {
									needAltTitles.remove(episode.episodeNumber);
								}
								if(needAltTitles.isEmpty()) {
									return seasonList[0];
								}
							}
						}
					}
				}
			}
			return seasonList[0];
		} 

		return null;
	}

	/**
	 * Builds a TvShow skeleton from TMDb details: title, plot, premiere date, ids, and one empty
	 * season per numbered season summary. Each season is keyed by its number as text and named
	 * Season N, with episodes left empty for fetchTvSeason to fill. details and its seasons list
	 * must be non-null. rating is left untouched when voteAverage is null. imdbRealId receives the
	 * IMDb id, while setImdbId is given the tvdbId value.
	 */
	public static TvShow fetchTvShowFromTmdb(int tmdbId) {
		TmdbTvShowDetails details = fetchTvShowDetails(tmdbId);
		TvShow show = new TvShow();
		show.tmdbId = tmdbId;
		show.title = details.name;
		show.originalTitle = details.originalName;
		show.plot = details.overview;
		show.premiered = details.firstAirDate;
		if(details.voteAverage != null) {
			show.rating = details.voteAverage;
		}
		TmdbTvShowDetails.ExternalIds ids = details.externalIds;
		if(ids != null) {
			show.imdbRealId = ids.imdbId;
			show.setImdbId(ids.tvdbId);
		}
		show.setSeasons(new HashMap<String, TvShowSeason>());
		for(TmdbTvSeasonSummary summary : details.seasons) {
			if(summary.seasonNumber != null) {
				TvShowSeason season = new TvShowSeason();
				season.seasonNumber = summary.seasonNumber;
				season.name = new StringBuilder("Season ").append(season.seasonNumber).toString();
				season.setEpisodes(new HashMap<String, TvShowEpisode>());
				show.seasons.put(new StringBuilder("").append(season.seasonNumber).toString(), season);
			}
		}
		return show;
	}

	/**
	 * Picks the cache policy for the season request, then converts the TMDb season to a
	 * TvShowSeason with episodes keyed by episode number as text. Show details are read with the
	 * CACHE policy only to find this season's airDate. NETWORK_CACHE is the default. CACHE_NETWORK
	 * is chosen when the cached season is under a week old, which includes having no cache because
	 * its age is then 0. It is also chosen when a regular season aired over a year ago and the
	 * cache postdates that one-year mark.
	 */
	public static TvShowSeason fetchTvSeason(int tmdbId, int seasonNumber) {
		CachePolicy cachePolicy = CachePolicy.NETWORK_CACHE;

		TmdbTvShowDetails details = fetchTvShowDetailsWithPolicy(tmdbId, CachePolicy.CACHE);
		final long SEASON_DETAILS_YEAR_TIMEOUT = 1l * 365 * 24 * 3600 * 1000;
		final long SEASON_DETAILS_WEEK_TIMEOUT = 7l * 24 * 3600 * 1000;
		if(details != null && details.seasons != null) {
			for(TmdbTvSeasonSummary summary : details.seasons) {
				if(summary.seasonNumber != null && summary.seasonNumber == seasonNumber) {
					// Read from the cache first when it is recent enough,
					// or when the season aired long before the cache was written
					long cacheAge = MediaUtils.getCacheAgeMillis(R.string.tmdb_rest_get_tv_seasons, tmdbId, seasonNumber);
					boolean useCache = false;
					// A year is 31,536,000,000 ms and a week 604,800,000 ms. Example: a season
					// aired 1,095 days ago with a 10-day-old cache is 730 days past the year mark,
					// more than 10, so the cache is used. A season aired 400 days ago with a
					// 40-day-old cache is only 35 days past the mark, and 40 days exceeds a week,
					// so NETWORK_CACHE stays. Season 0 never takes this route.
					if(seasonNumber > 0 && summary.airDate != null) {
						long airedAge = System.currentTimeMillis() - summary.airDate.getTimeInMillis();
						if(airedAge > SEASON_DETAILS_YEAR_TIMEOUT && airedAge - SEASON_DETAILS_YEAR_TIMEOUT > cacheAge) {
							useCache = true;
						}
					}
					if(useCache || cacheAge < SEASON_DETAILS_WEEK_TIMEOUT) {
						cachePolicy = CachePolicy.CACHE_NETWORK;
					}
					break;
				}
			}
		}

		final TmdbTvSeasonDetails season = MediaUtils.fetchSeasonDetails(tmdbId, seasonNumber, cachePolicy);

		TvShowSeason seasonResult = null;
		if(season != null) {
			seasonResult = new TvShowSeason();
			seasonResult.seasonNumber = seasonNumber;
			// A blank TMDb season name falls back to Season N; season.episodes must be non-null
			// for the loop below.
			if(!isBlank(season.name)) {
				seasonResult.name = season.name;
			} else {
				seasonResult.name = new StringBuilder("Season ").append(seasonResult.seasonNumber).toString();
			}
			seasonResult.setEpisodes(new HashMap<String, TvShowEpisode>());
			for(TmdbTvEpisodeSummary episode : season.episodes) {
				TvShowEpisode episodeResult = new TvShowEpisode();
				episodeResult.season = seasonResult.seasonNumber;
				episodeResult.episode = episode.episodeNumber;
				episodeResult.title = episode.name;
				episodeResult.plot = episode.overview;
				episodeResult.firstAired = episode.airDate;
				if(episode.voteAverage != null) {
					episodeResult.rating = episode.voteAverage;
				}
				seasonResult.episodes.put(new StringBuilder("").append(episodeResult.episode).toString(), episodeResult);
			}
		}
		return seasonResult;
	}

	/**
	 * On a cache hit, MusicDetails is built synchronously from LibraryCache: the song's album,
	 * which may be null, and those artists the cache holds, skipping missing ids. A miss hands the
	 * load to MusicLoadTask on the default executor.
	 */
	public static void loadSong(final int songId, final LoadCallback<MusicDetails> callback) {
		MusicSong song = LibraryCache.getSong(songId);
		if(song == null) {
			new MusicLoadTask(songId, callback).executeOn(BackgroundTask2.defaultExecutor);
		} else {
			MusicDetails details = new MusicDetails();
			details.song = song;
			details.album = LibraryCache.getAlbum(song.albumId);
			details.artists = new ArrayList<MusicArtist>();
			for(Integer artistId : song.artistIds) {
				MusicArtist artist = LibraryCache.getArtist(artistId);
				if(artist != null) {
					details.artists.add(artist);
				}
			}
			callback.onSuccess(details);
		}
	}

	/**
	 * Picks a plural form by count: more than one album, exactly one album, then, with no albums,
	 * more than one song; anything else uses the single-song form, zero songs included. Album
	 * strings receive both counts. Example: one album and 12 songs uses number_of_albums_single
	 * with 1 and 12. The songs list must be non-null.
	 */
	public static String getAlbumAndSongSummary(int artistId) {
		List<MusicAlbum> albums = LibraryCache.getAlbumsByArtist(artistId);
		List<MusicSong> songs = LibraryCache.getSongsByArtist(artistId);

		String counterLabel = null;
		if(albums != null && albums.size() > 1) {
			counterLabel = getFormattedString(R.string.number_of_albums_multiple, albums.size(), songs.size());
		} else if(albums != null && albums.size() > 0) {
			counterLabel = getFormattedString(R.string.number_of_albums_single, albums.size(), songs.size());
		} else if(songs.size() > 1) {
			counterLabel = getFormattedString(R.string.number_of_songs_multiple, songs.size());
		} else {
			counterLabel = getFormattedString(R.string.number_of_songs_single, songs.size());
		}
		return counterLabel;
	}

	/**
	 * Two weeks is 1,209,600,000 ms. A cache older than that is requested with NETWORK_CACHE. A
	 * younger cache, or none at all since its age is then 0, uses CACHE_NETWORK.
	 */
	public static TmdbTvShowDetails fetchTvShowDetails(int tmdbId) {
		long cacheAge = getCacheAgeMillis(R.string.tmdb_rest_get_tv_by_id, tmdbId);
		if(cacheAge > (7l * 24 * 3600 * 1000) * 2) {
			return fetchTvShowDetailsWithPolicy(tmdbId, CachePolicy.NETWORK_CACHE);
		} else {
			return fetchTvShowDetailsWithPolicy(tmdbId, CachePolicy.CACHE_NETWORK);
		}
	}

	/**
	 * Uses the same language order and overview fallback as fetchMovieDetails, but each request
	 * passes only its one language. The first non-blank overview is copied into the
	 * preferred-language result, which is returned. Without any overview that result is returned
	 * as it came back.
	 */
	public static TmdbTvShowDetails fetchTvShowDetailsWithPolicy(int tmdbId, CachePolicy cachePolicy) {
		ConfigRequest<TmdbTvShowDetails> request = new ConfigRequest<TmdbTvShowDetails>(R.string.tmdb_rest_get_tv_by_id, TmdbTvShowDetails.class, cachePolicy);

		// Get the TMDb information, falling back to the other languages if the preferred one is not available
		List<String> languages = new ArrayList<String>(3);
		languages.add(getStringPref(PrefKey.tmdb_preferred_language, "en"));
		if(!isBlank(getStringPref(PrefKey.tmdb_additional_language1, null))) {
			languages.add(getStringPref(PrefKey.tmdb_additional_language1, null));
		}
		if(!isBlank(getStringPref(PrefKey.tmdb_additional_language2, null))) {
			languages.add(getStringPref(PrefKey.tmdb_additional_language2, null));
		}
		
		TmdbTvShowDetails[] details = new TmdbTvShowDetails[languages.size()];

		for(int i=0; i<languages.size(); i++) {
			details[i] = request.execute(tmdbId, languages.get(i));

			if(details[i] != null && !isBlank(details[i].overview)) {
				details[0].overview = details[i].overview;
				return details[0];
			}
		}
		return details[0];
	}

	/**
	 * Drops one trailing slash or backslash, then doubles every backslash: C:\Movies\ becomes
	 * C:\Movies, then C:\\Movies. Null or blank input is returned unchanged.
	 */
	public static String normalizePath(String value) {
		if(!MediaUtils.isBlank(value)) {
			if(value.endsWith("/") || value.endsWith("\\")) {
				value = value.substring(0, value.length() - 1);
			}
			value = value.replace("\\", "\\\\");
		}
		return value;
	}

	/**
	 * Every entry of the articles array is tested as a case-insensitive prefix of the original
	 * title. Each match rebuilds title from the original, so the last matching entry wins. The
	 * remainder and the article each get a capitalized first letter. Example with an entry The
	 * followed by a space: The Matrix becomes Matrix, The once the trailing space is trimmed. Null
	 * input returns null.
	 */
	public static String moveArticleToEnd(String originalTitle) {
		if(originalTitle != null) {
			String articles[] = getStringArrayById(R.array.articles);
			String title = originalTitle;
			for(String article : articles) {
				if(originalTitle.toLowerCase(Locale.getDefault()).startsWith(article.toLowerCase(Locale.getDefault()))) {
					String first = originalTitle.substring(article.length());
					title = Character.toString(first.charAt(0)).toUpperCase(Locale.getDefault()) + first.substring(1) 
							+ ", "
							+ Character.toString(article.charAt(0)).toUpperCase(Locale.getDefault()) + article.substring(1);
				}
			}
			return title.trim();
		} else {
			return null;
		}
	}

	/**
	 * Returns null for null input instead of throwing. The Date converter is registered before
	 * parsing so Date fields go through DateTimeConverter; parse errors propagate as IOException.
	 */
	public static <E> E parseJson(String json, Class<E> clazz) throws IOException {
		long startTime = System.currentTimeMillis();
		if(json == null) {
			return null;
		}

		LoganSquare.registerTypeConverter(Date.class, new DateTimeConverter());
		E result = LoganSquare.parse(json, clazz);

		long diffTime = System.currentTimeMillis() - startTime;
		String log = "Time parsing " + clazz + " : " + diffTime + "ms";
		return result;
	}

	/**
	 * Stream counterpart of parseJson, with the same null handling and converter registration.
	 */
	public static <E> E parseStream(InputStream in, Class<E> clazz) throws IOException {
		long startTime = System.currentTimeMillis();
		if(in == null) {
			return null;
		}

		LoganSquare.registerTypeConverter(Date.class, new DateTimeConverter());
		E result = LoganSquare.parse(in, clazz);

		long diffTime = System.currentTimeMillis() - startTime;
		String log = "Time parsing " + clazz + " : " + diffTime + "ms";
		return result;
	}
	
	/**
	 * Parses a JSON array into a list of clazz; null input gives null rather than an empty list.
	 */
	public static <E> List<E> parseStreamList(InputStream in, Class<E> clazz) throws IOException {
		long startTime = System.currentTimeMillis();
		if(in == null) {
			return null;
		}

		LoganSquare.registerTypeConverter(Date.class, new DateTimeConverter());
		List<E> result = LoganSquare.parseList(in, clazz);

		long diffTime = System.currentTimeMillis() - startTime;
		String log = "Time parsing " + clazz + " : " + diffTime + "ms";
		return result;
	}

	/**
	 * Each space-separated search word must begin the text or follow a space in it, so words match
	 * as prefixes of text words, case-sensitively. It pairs with normalizeForSearch, which
	 * lowercases and adds a leading space. Example: mat rel against the matrix reloaded with its
	 * leading space finds both words. Blank text always fails, even for an empty search.
	 */
	public static boolean matchesAllWords(String searchWords, String text) {
		if(!isBlank(text)) {
			String allWords[] = searchWords.split(" ");
			for(String word : allWords) {
				if(!text.contains(" " + word) && !text.startsWith(word)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Removes color and bold markup and keeps the enclosed text: [COLOR red]New[/COLOR] [B]HD[/B]
	 * becomes New HD. Color tags whose attribute holds anything other than letters, digits and
	 * spaces stay in place. Null or blank text is returned as is.
	 */
	public static String stripColorTags(String text) {
		if(!isBlank(text)) {
			return text.replaceAll("\\[\\/COLOR\\]", "").replaceAll("\\[COLOR [a-zA-Z0-9 ]+\\]", "")
					.replaceAll("\\[\\/B\\]", "").replaceAll("\\[B\\]", "");
		} else {
			return text;
		}
	}

	/**
	 * Copies the season's episodes while holding their collection's lock, filters the copy and
	 * sorts it by EpisodeNumberComparator, so the season itself never changes. Either hide-watched
	 * key drops played episodes. tvshow_episodetmdb_list_hide_owned drops unplayed library
	 * episodes, those with a positive xbmcId. tvshow_episode_list_hide_missing drops episodes
	 * without a library id. Example: with hide-watched and hide-owned both set, every library
	 * episode is dropped and only unplayed non-library episodes remain.
	 */
	public static List<TvShowEpisode> getFilteredEpisodes(TvShowSeason tvShowSeason, List<PrefKey> keys) {
		ArrayList<TvShowEpisode> episodes = null;
		boolean hideWatched = keys.contains(PrefKey.tvshow_episode_list_hide_watched)
				|| keys.contains(PrefKey.tvshow_episodetmdb_list_hide_watched);
		boolean hideMissing = keys.contains(PrefKey.tvshow_episode_list_hide_missing);
		boolean onlyOwned = keys.contains(PrefKey.tvshow_episodetmdb_list_hide_owned);
		synchronized (tvShowSeason.getEpisodes()) {
			episodes = new ArrayList<TvShowEpisode>(tvShowSeason.getEpisodes());
		}
		final ArrayList<TvShowEpisode> filteredEpisodes = new ArrayList<TvShowEpisode>();
		if(hideWatched || hideMissing || onlyOwned) {
			for(TvShowEpisode episode : episodes) {
				if((hideWatched && episode.playCount > 0)
						|| (onlyOwned && episode.xbmcId > 0 && episode.playCount == 0)
						|| (hideMissing && episode.xbmcId <= 0)) {
					continue;
				}
				filteredEpisodes.add(episode);
			}
			episodes = filteredEpisodes;
		}

		sortSafely(episodes, new EpisodeNumberComparator());

		return episodes;
	}

	/**
	 * The album-wide disc check runs only when this song has both a disc and a track number. Any
	 * album song on a disc above 1 switches the format. Results: 2.7 for disc 2, track 7 of a
	 * multi-disc album; 7. for track 7 otherwise; and - when the track number is 0 or less.
	 */
	public static String formatTrackNumber(MusicSong musicSong) {
		boolean multiDiscs = false;
		if(musicSong.discNumber > 0 && musicSong.trackNumber > 0) {
			List<MusicSong> allSongs = LibraryCache.getSongsByAlbum(musicSong.albumId);
			for(MusicSong song : allSongs) {
				if(song.discNumber > 1) {
					multiDiscs = true;
					break;
				}
			}
		}

		String result = "-";
		if(multiDiscs) {
			result =  musicSong.discNumber + "." + musicSong.trackNumber;
		} else if (musicSong.trackNumber > 0) {
			result = musicSong.trackNumber + ".";
		}
		return result;
	}

	/**
	 * Moves the overflow_handle view found in the root to the right edge of view, in screen
	 * coordinates. Vertically it sits below the view when the view's top is nearer the middle of
	 * the display than its bottom, otherwise at its top. Example on a 2,000-pixel-tall display,
	 * middle 1,000: top 900 and height 300 compare 100 with 200, so Y is 1,200. Top 300 and height
	 * 200 compare 700 with 500, so Y is 300. Returns view itself when no handle exists.
	 */
	public static View positionOverflowHandle(View view) {
		 View overflowHandle = view.getRootView().findViewById(R.id.overflow_handle);
		 if(overflowHandle == null) {
			 return view;
		 }
		 Context context = view.getContext();
		 if(context != null) {
			 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			 Display display = wm.getDefaultDisplay();
			 DisplayMetrics outMetrics = new DisplayMetrics();
			 display.getRealMetrics(outMetrics);
			 View parentView = view;

			 int[] viewLocation = new int[2];
			 parentView.getLocationOnScreen(viewLocation);
			 overflowHandle.setTranslationX(viewLocation[0] + parentView.getWidth());
			 if(Math.abs(viewLocation[1] - (outMetrics.heightPixels / 2)) < Math.abs(viewLocation[1] + parentView.getHeight() - (outMetrics.heightPixels / 2))) {
				 overflowHandle.setTranslationY(viewLocation[1] + parentView.getHeight());
			 } else {
				 overflowHandle.setTranslationY(viewLocation[1]);
			 }
		 }
		 return overflowHandle;
	}

	/**
	 * Resets the label and layout to GONE without removing existing children;
	 * buildDirectorAndWriterViews empties them first. Any entry makes both visible again, and the
	 * first four become person views. group is null, so createPersonView always inflates a fresh
	 * view here. The margin view is then inflated straight into the layout, even for an empty
	 * collection, which leaves the layout hidden.
	 */
	public static List<BaseImageView> buildCrewViews(final Activity activity, LayoutInflater inflater, 
			AppImageFetcher imageLoader, View labelView, LinearLayout layout, Collection<MovieCrew> crews) {
		List<BaseImageView> crewViews = new ArrayList<BaseImageView>();
		labelView.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		if (crews != null) {
			int crew = 1;
			for (Iterator<MovieCrew> iterator = crews.iterator(); iterator.hasNext();) {
				MovieCrew currentCrew = iterator.next();

				labelView.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				if(crew <= 4) {
					crewViews.add(createPersonView(activity, inflater, layout, imageLoader, 
							currentCrew.id,
							currentCrew.name,
							currentCrew.profilePath,
							currentCrew.job,
							null));
				} else {
					break;
				}
				crew++;
			}

			// Try to center cast members
			inflater.inflate(R.layout.activity_feature_details_person_margin, layout, true);
		}
		return crewViews;
	}

	/**
	 * Hides and empties both sections, then sorts crew into directors and writers. A Director job
	 * goes only to directors because of the continue, even when its department is Writing; other
	 * Writing-department entries go to writers. Maps keyed by person id keep first-seen order, and
	 * a repeated id replaces the stored credit without moving it. A person with two writing
	 * credits therefore appears once, with the later job. Both sections' views are returned as one
	 * list, directors first.
	 */
	public static List<BaseImageView> buildDirectorAndWriterViews(Activity activity, LayoutInflater inflater,
			AppImageFetcher imageLoader, View view, List<MovieCrew> crews) {
		List<BaseImageView> crewViews = new ArrayList<BaseImageView>();
		View directorLabel = view.findViewById(R.id.label_director);
		LinearLayout directorLayout = (LinearLayout) view.findViewById(R.id.layout_directors);
		directorLabel.setVisibility(View.GONE);
		directorLayout.setVisibility(View.GONE);
		directorLayout.removeAllViews();
		View writerLabel = view.findViewById(R.id.label_writer);
		LinearLayout writerLayout = (LinearLayout) view.findViewById(R.id.layout_writers);
		writerLabel.setVisibility(View.GONE);
		writerLayout.setVisibility(View.GONE);
		writerLayout.removeAllViews();
		// Keyed by person id so that each person is shown once
		LinkedHashMap<Integer, MovieCrew> directors = new LinkedHashMap<Integer, MovieCrew>();
		LinkedHashMap<Integer, MovieCrew> writers = new LinkedHashMap<Integer, MovieCrew>();
		if(crews != null) {
			for(MovieCrew crew : crews) {
				if("Director".equals(crew.job)) {
					directors.put(crew.id, crew);
					continue;
				}
				if("Writing".equals(crew.department)) {
					writers.put(crew.id, crew);
				}
			}
		}
		crewViews.addAll(buildCrewViews(activity, inflater, imageLoader, directorLabel, directorLayout, directors.values()));
		crewViews.addAll(buildCrewViews(activity, inflater, imageLoader, writerLabel, writerLayout, writers.values()));
		return crewViews;
	}
	
	public static String getLocalIpAddress(){
		try {
			WifiManager wifiManager = (WifiManager) Application.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

			String ip = Formatter.formatIpAddress(ipAddress);
			if(!"0.0.0.0".equals(ip) && !"127.0.0.1".equals(ip)) {
				return ip;
			} else {
				return null;
			}
		} catch (Exception ex) {
			Log.e("NetworkHelper", "Error", ex);
		}

		return null;
	}

	/**
	 * The local currentShow shadows the static field and never updates it. A cached show that was
	 * already refreshed (lastRefresh set) is delivered synchronously. A cached but never-refreshed
	 * show goes to TvShowSaveTask, and an unknown id goes to TvShowLoadTask, both on
	 * BackgroundTask2.serialExecutor.
	 */
	public static void loadTvShowAsync(int xbmcId, LoadCallback<TvShow> callback) {
		TvShow currentShow = LibraryCache.getTvShow(xbmcId);
		if(currentShow != null) {
			if(currentShow.lastRefresh == null) {
				new TvShowSaveTask(currentShow, callback).executeOn(BackgroundTask2.serialExecutor);
			} else {
				callback.onSuccess(currentShow);
			}
		} else {
			new TvShowLoadTask(xbmcId, callback).executeOn(BackgroundTask2.serialExecutor);
		}
	}

	/**
	 * Builds a show from its library entry and TMDb and merges them. It then rebuilds each season
	 * from both sources and stores the result in the static currentShow. Throws SourceException
	 * NOTVSHOW only when neither source gives a show. A TMDb SourceException is logged, and the
	 * library data is then used alone.
	 */
	public static TvShow loadTvShow(int xbmcId, int tmdbId) throws SourceException {
		// A repeated call is served from the static cache. xbmcId matches only when positive,
		// while tmdbId matches whenever the cached tmdbId is non-null and equal. Example: after
		// loading xbmcId 12, loadTvShow(12, 0) returns at once with no lookup or network call.
		if(currentShow != null && ((currentShow.xbmcId > 0 && currentShow.xbmcId == xbmcId) || (currentShow.tmdbId != null && currentShow.tmdbId == tmdbId))) {
			return currentShow;
		}

		TvShow local = null;
		// A positive xbmcId selects the library show directly; otherwise tmdbId is used as the
		// library group id. A show that was never refreshed is refreshed before its data is
		// copied.
		if(xbmcId > 0) {
			local = LibraryCache.getTvShow(xbmcId);
		} else {
			local = LibraryCache.getTvShowByGroupId(tmdbId);
		}
		if(local != null && local.lastRefresh == null) {
			LibraryUpdater2.refreshShowIfNeeded(local);
		}

		TvShow global = null;
		try {
			// TMDb is queried with the given tmdbId, else with the library show's tmdbId when
			// positive. With neither, global stays null.
			if(tmdbId > 0) {
				global = MediaUtils.fetchTvShowFromTmdb(tmdbId);
			} else if(local != null && local.tmdbId != null && local.tmdbId > 0) {
				global = MediaUtils.fetchTvShowFromTmdb(local.tmdbId);
			}

		} catch (SourceException ex) {
			Log.w("DataProvider", "Error fetching TMDb", ex);
		}

		TvShow currentShow = null;
		// With only one source available, it is used as is. With both, TMDb supplies title, plot,
		// premiere date and season list. The library overrides artwork, file, ids, play
		// statistics, episode counts and rating.
		if(local == null || global == null) {
			currentShow = local != null ? local : global;
		} else {
			global.fanart = local.fanart;
			global.banner = local.banner;
			global.file = local.file;
			global.thumbnail = local.thumbnail;
			global.imdbRealId = local.imdbRealId;
			global.xbmcId = local.xbmcId;
			global.setImdbId(local.imdbId);
			global.lastEpisodeAdded = local.lastEpisodeAdded;
			global.lastPlayed = local.lastPlayed;
			global.lastRefresh = local.lastRefresh;
			global.episodeCount = local.episodeCount;
			global.watchedEpisodeCount = local.watchedEpisodeCount;
			global.rating = local.rating;
			
			// Local seasons replace the TMDb ones with the same number
			for(TvShowSeason localSeason : local.getSortedSeasons()) {
				global.seasons.put(new StringBuilder("").append(localSeason.seasonNumber).toString(), localSeason);
			}
			currentShow = global;
		}

		if(currentShow == null) {
			throw new SourceException(SourceException.Provider.INTERNAL, SourceException.ErrorKind.NOTVSHOW);
		}

		// Rebuilds every season of the merged show into a new map. For each season number, the
		// full library season is reloaded through LibraryCache and refreshed if needed, and the
		// TMDb season comes from fetchTvSeason. A season missing from both sources is dropped.
		HashMap<String, TvShowSeason> mergedSeasons = new HashMap<String, TvShowSeason>();
		for(TvShowSeason localSeason : currentShow.getSortedSeasons()) {
			TvShowSeason season = null;
			TvShowSeason localSeasonFull = null;

			int localId = currentShow.xbmcId;
			Integer globalid = currentShow.tmdbId;
			int seasonNumber = localSeason.seasonNumber;

			TvShow localSeasonTvshow = null;
			if(localId > 0) {
				localSeasonTvshow = LibraryCache.getTvShow(localId);
			} else {
				localSeasonTvshow = LibraryCache.getTvShowByGroupId(globalid);
			}
			if(localSeasonTvshow != null) {
				// The library show found by id or group id is looked up again by its own xbmcId
				// before the season is taken from it.
				TvShow fullTvshow = LibraryCache.getTvShow(localSeasonTvshow.xbmcId);
				if(fullTvshow != null) {
					LibraryUpdater2.refreshShowIfNeeded(fullTvshow);
					localSeasonFull = fullTvshow.getSeason(seasonNumber);
				}
			}

			TvShowSeason globalSeason = null;
			try {
				if(globalid != null && globalid > 0) {
					globalSeason = fetchTvSeason(globalid, seasonNumber);
				} else if(localSeasonTvshow != null && localSeasonTvshow.tmdbId != null && localSeasonTvshow.tmdbId > 0) {
					globalSeason = fetchTvSeason(localSeasonTvshow.tmdbId, seasonNumber);
				} 

			} catch (SourceException ex) {
				Log.w("DataProvider", "Error fetching TMDb", ex);
			}

			// If either season is missing, the other is used whole. Otherwise TMDb episodes are
			// inserted first and library episodes second, so a library episode replaces the TMDb
			// one with the same number. Example: TMDb episodes 1 to 10 and library episodes 1 to 3
			// give library objects for 1 to 3 and TMDb objects for 4 to 10. Season poster, name,
			// label, number, air date and overview then come from the library.
			if(localSeasonFull == null || globalSeason == null) {
				season = localSeasonFull != null ? localSeasonFull : globalSeason;
			} else {
				// Merge season based on global
				HashMap<String, TvShowEpisode> mergedEpisodes = new HashMap<String, TvShowEpisode>();
				for(TvShowEpisode episode : globalSeason.getEpisodes()) {
					mergedEpisodes.put(new StringBuilder("").append(episode.episode).toString(), episode);
				}
				for(TvShowEpisode episode : localSeasonFull.getEpisodes()) {
					mergedEpisodes.put(new StringBuilder("").append(episode.episode).toString(), episode);
				}

				globalSeason.setEpisodes(mergedEpisodes);
				globalSeason.posterPath = localSeasonFull.posterPath;
				globalSeason.name = localSeasonFull.name;
				globalSeason.label = localSeasonFull.label;
				globalSeason.seasonNumber = localSeasonFull.seasonNumber;
				globalSeason.airDate = localSeasonFull.airDate;
				globalSeason.overview = localSeasonFull.overview;
				season = globalSeason;
			}
			if(season != null) {
				mergedSeasons.put(new StringBuilder("").append(season.seasonNumber).toString(), season);
			}
		}

		// The static field is assigned last, so a call that throws earlier leaves the previously
		// cached show in place.
		currentShow.setSeasons(mergedSeasons);
		MediaUtils.currentShow = currentShow;
		return currentShow;
	}

	/**
	 * Copies the sorted seasons while holding a lock on that list. Library shows, those with a
	 * positive xbmcId, keep only seasons where getFilteredEpisodes leaves at least one episode
	 * under the same keys. Shows known only from TMDb return every season unfiltered.
	 */
	public static List<TvShowSeason> getFilteredSeasons(TvShow tvshow, List<PrefKey> keys) {
		ArrayList<TvShowSeason> seasons;
		synchronized (tvshow.getSortedSeasons()) {
			seasons = new ArrayList<TvShowSeason>(tvshow.getSortedSeasons());
		}

		final ArrayList<TvShowSeason> filteredSeasons = new ArrayList<TvShowSeason>();

		if(tvshow.xbmcId > 0) {
			for(TvShowSeason season : seasons) {
				List<TvShowEpisode> filteredEpisodes = MediaUtils.getFilteredEpisodes(season, keys);
				if(filteredEpisodes.size() > 0) {
					filteredSeasons.add(season);
				}
			}
			return filteredSeasons;
		} else {
			return seasons; 
		}
	}

	public static void buildMediaItemView(final Activity activity,
			int id,
			Integer xbmcId,
			final boolean isTvShow,
			String title,
			String original,
			Calendar firstAired,
			String posterPath,
			Integer episodeCount,
			AppImageFetcher fetcher, ArtworkType type, final View view) {
		// Binds one list tile for a movie or show identified by id. A match in LibraryCache gets
		// library artwork, ratings and a detail click listener; shows are matched by group id,
		// movies by xbmcId when given, else by group id. Without a match, artwork loads from
		// posterPath, rating views are hidden and the own indicator is removed.
		View watchIndicator = view.findViewById(R.id.watch_indicator);
		watchIndicator.setVisibility(View.GONE);
		View wantedindicator = view.findViewById(R.id.wanted_indicator);
		wantedindicator.setVisibility(View.GONE);
		View ownindicator = view.findViewById(R.id.own_indicator);
		ownindicator.setVisibility(View.VISIBLE);
		ImageView poster = (ImageView) view.findViewById(R.id.thumb);
		Movie movie = null;
		TvShow tvShow = null;
		if(isTvShow) {
			tvShow = LibraryCache.getTvShowByGroupId(id);
		} else {
			if(xbmcId != null) {
				movie = LibraryCache.getMovie(xbmcId);
			} else {
				movie = LibraryCache.getMovieByGroupId(id);
			}
		}
		if(tvShow != null) {
			fetcher.loadTvShow(tvShow, type, poster);

			MediaUtils.bindShowRatings(
					tvShow,
					(TextView)view.findViewById(R.id.movie_rating_label),
					(TextView)view.findViewById(R.id.movie_rating),
					(TextView)view.findViewById(R.id.movie_critic_label),
					(TextView)view.findViewById(R.id.movie_critic),
					false);
			OnClickListener clickAdapter = new TvShowClickListener(
					activity, tvShow, poster);

			view.setOnClickListener(clickAdapter);
		} else if(movie != null){
			fetcher.loadMovie(movie, type, poster);

			// The watched indicator is set only for library movies; shows never get it here.
			if(movie.playCount > 0) {
				watchIndicator.setVisibility(View.VISIBLE);
			}
			MediaUtils.bindMovieRatings(
					movie,
					(TextView)view.findViewById(R.id.movie_rating_label),
					(TextView)view.findViewById(R.id.movie_rating),
					(TextView)view.findViewById(R.id.movie_critic_label),
					(TextView)view.findViewById(R.id.movie_critic),
					false);
			OnClickListener clickAdapter = new MovieClickListener(
					activity, movie, poster);

			view.setOnClickListener(clickAdapter);
		} else {
			if(isTvShow) {
				fetcher.loadTvShowById(id, type, posterPath, poster);
			} else {
				fetcher.loadMovieById(id, type, posterPath, poster);

				// Only movies missing from the library can get the wanted indicator, and only when
				// the id is in the wanted list.
				if(LibraryCache.getWantedMovie(id) != null) {
					wantedindicator.setVisibility(View.VISIBLE);
				}
			}
			ownindicator.setVisibility(View.GONE);
			// The rating and critic labels are optional in the tile layouts and checked for null,
			// while movie_rating and movie_critic must exist.
			if(view.findViewById(R.id.movie_rating_label) != null)
				view.findViewById(R.id.movie_rating_label).setVisibility(View.GONE);
			view.findViewById(R.id.movie_rating).setVisibility(View.GONE);
			if(view.findViewById(R.id.movie_critic_label) != null)
				view.findViewById(R.id.movie_critic_label).setVisibility(View.GONE);
			view.findViewById(R.id.movie_critic).setVisibility(View.GONE);

			OnClickListener clickAdapter = new PosterClickListener(
					isTvShow, activity, id, firstAired,
					title, posterPath, poster);

			view.setOnClickListener(clickAdapter);
		}
		// Example captions: a show with 24 episodes and a first-air date gives <year> - TV Series
		// - 24 episodes. One episode uses the singular, and a movie without a date gives Movie.
		// The original-title line shows As followed by the quoted title, only when that title is
		// non-blank.
		String additional1 = "Movie";
		if(isTvShow) {
			additional1 = "TV Series";
			if(episodeCount != null) {
				if(episodeCount > 1) {
					additional1 += " - " + episodeCount + " episodes";
				} else {
					additional1 += " - " + episodeCount + " episode";
				}
			}
		}
		if(firstAired != null) {
			additional1 = firstAired.get(Calendar.YEAR) + " - " + additional1;
		}
		((TextView)view.findViewById(R.id.title)).setText(title);
		((TextView)view.findViewById(R.id.additional1)).setText(additional1);
		if(!isBlank(original)) {
			((TextView)view.findViewById(R.id.additional2)).setText("As \"" + original + "\"");
			view.findViewById(R.id.additional2).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.additional2).setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes every file with the prefix when the first file returned is older than the cutoff,
	 * otherwise nothing. listFiles guarantees no order, so only that one file's age is checked.
	 * When no file matches, it returns at once.
	 */
	public static void deleteOldFiles(String imageFilePrefix) {
		File[] files = Application.instance.getFilesDir().listFiles(new PrefixFilenameFilter(imageFilePrefix));
		if(files == null || files.length <= 0) {
			return;
		}

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// The cutoff is today's midnight moved back by (6 - day) % 7 - 7 days. Calendar numbers
		// Sunday 1 through Saturday 7, and Java's % keeps the sign. Monday (2) moves back 3 days
		// and Thursday (5) moves back 6, both to the previous Friday. Saturday (7) gives -1 - 7,
		// so 8 days back, the Friday eight days earlier. On a Friday the cutoff is that day's
		// midnight.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		// Move back to a past Friday
		if(dayOfWeek != Calendar.FRIDAY) {
			cal.add(Calendar.DAY_OF_YEAR, (Calendar.SATURDAY - dayOfWeek - 1) % 7 - 7);
		}

		// Delete all the files when the first one predates that day
		if(files[0].lastModified() < cal.getTimeInMillis()) {
			for (int i = 0; i < files.length; i++) {
				if(files[i].delete()) {
					files[i].getName();
				}
			}
		}
	}

	/**
	 * On API 23 and later the broadcast is dropped, not queued, while the device is in idle mode;
	 * earlier releases always send.
	 */
	@TargetApi(23)
	public static void sendBroadcastIfAllowed(Context context, Intent intent) {
		boolean canBroadcast = true;
		if(Build.VERSION.SDK_INT >= 23) {
			if(((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isDeviceIdleMode()) {
				canBroadcast = false;
			}
		}
		if(canBroadcast) {
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Returns early without touching any view when ratingScore is null. A positive rating shows
	 * exactly 10 as 10, otherwise one decimal in English format. It is colored by band: 7.5 and up
	 * green, 5.0 up to 7.5 yellow, below that red. Bands use the raw value, so 7.46 displays 7.5
	 * yet is yellow. Large mode paints a colored badge with contrasting text and 5-pixel side
	 * padding; small mode colors only the text.
	 */
	public static void bindRatingViews(final Double rating, final Integer votes, final View ratingScoreLabel, TextView ratingScore, View ratingVotingLabel, TextView ratingVotes, boolean large) {
		if (ratingScore == null) return;

		Application app = Application.instance;

		if (rating != null && rating > 0) {
			if (rating == 10) {
				ratingScore.setText("10");
			} else {
				ratingScore.setText(String.format(Locale.ENGLISH, "%.1f", rating));
			}
			int textColor;
			int ratingColor;
			int drawable;
			if(rating >= 7.5) {
				textColor = ContextCompat.getColor(app, R.color.white);
				ratingColor = ContextCompat.getColor(app, R.color.green);
				drawable = R.drawable.bg_user_rating_green;
			} else if(rating >= 5.0) {
				textColor = ContextCompat.getColor(app, R.color.black);
				ratingColor = ContextCompat.getColor(app, R.color.yellow);
				drawable = R.drawable.bg_user_rating_yellow;
			} else {
				textColor = ContextCompat.getColor(app, R.color.white);
				ratingColor = ContextCompat.getColor(app, R.color.red);
				drawable = R.drawable.bg_user_rating_red;
			}
			if(large) {
				ratingScore.setTextColor(textColor);
				ratingScore.setBackgroundResource(drawable);
				ratingScore.setPadding(5, 0, 5, 0);
			} else {
				ratingScore.setTextColor(ratingColor);
			}
			ViewGroup.LayoutParams layoutParams = ratingScore.getLayoutParams();
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			ratingScore.setLayoutParams(layoutParams);
			ratingScore.setVisibility(View.VISIBLE);
		} else {
			// A missing or non-positive rating collapses the score to zero height and makes it
			// invisible, and the score label copies that visibility.
			ViewGroup.LayoutParams layoutParams = ratingScore.getLayoutParams();
			layoutParams.height = 0;
			ratingScore.setLayoutParams(layoutParams);
			ratingScore.setVisibility(View.INVISIBLE);
		}

		if (ratingScoreLabel != null) {
			ratingScoreLabel.setVisibility(ratingScore.getVisibility());
		}

		// The votes value is shown when positive and banded: 61 and above green, 41 to 60 yellow,
		// 1 to 40 red. Null or non-positive hides it with GONE, and its label follows. When
		// ratingVotes is null these views are skipped entirely.
		if (ratingVotes != null) {
			if (votes != null && votes > 0) {
				ratingVotes.setText(votes + "");
				int textColor;
				int ratingColor;
				int drawable;
				if(votes >= 61) {
					textColor = ContextCompat.getColor(app, R.color.white);
					ratingColor = ContextCompat.getColor(app, R.color.green);
					drawable = R.drawable.bg_user_rating_green;
				} else if(votes > 40) {
					textColor = ContextCompat.getColor(app, R.color.black);
					ratingColor = ContextCompat.getColor(app, R.color.yellow);
					drawable = R.drawable.bg_user_rating_yellow;
				} else {
					textColor = ContextCompat.getColor(app, R.color.white);
					ratingColor = ContextCompat.getColor(app, R.color.red);
					drawable = R.drawable.bg_user_rating_red;
				}
				if(large) {
					ratingVotes.setTextColor(textColor);
					ratingVotes.setBackgroundResource(drawable);
					ratingVotes.setPadding(5, 0, 5, 0);
				} else {
					ratingVotes.setTextColor(ratingColor);
				}
				ratingVotes.setVisibility(View.VISIBLE);
			} else {
				ratingVotes.setVisibility(View.GONE);
			}
			if (ratingVotingLabel != null) {
				ratingVotingLabel.setVisibility(ratingVotes.getVisibility());
			}
		}
	}

	/**
	 * Shows a TMDb score without votes. The label text is set after binding, so it reads the TMDb
	 * string, while bindRatingViews only sets the label's visibility.
	 */
	public static void bindTmdbRating(double tmdbRating, final TextView ratingScoreLabel, TextView ratingScore, View ratingVotingLabel, TextView ratingVotes, boolean large) {
		bindRatingViews(tmdbRating, null, ratingScoreLabel, ratingScore, ratingVotingLabel, ratingVotes, large);
		if (ratingScoreLabel != null) {
			ratingScoreLabel.setText(R.string.rating_tmdb);
		}
	}

	/**
	 * When ratings_source keeps its default value and LibraryCache has FeatureRatings for the
	 * movie's imdbId, imdbUserRating fills the score. metacriticRating fills the votes views,
	 * where the 61/41 color bands apply. Otherwise movie.rating is shown with null votes, which
	 * hides the votes views. A non-default source skips the FeatureRatings lookup.
	 */
	public static void bindMovieRatings(final Movie movie, TextView ratingScoreLabel, TextView ratingScore, View ratingVotesLabel, TextView ratingVotes, boolean large) {
		FeatureRatings featureRatings;
		if("omdb".equals(getStringPref(PrefKey.ratings_source, "omdb"))
				&& (featureRatings = LibraryCache.getFeatureRatings(movie.imdbId)) != null) {
			if (ratingScoreLabel != null) {
				ratingScoreLabel.setText(R.string.rating_imdb);
			}
			bindRatingViews(featureRatings.imdbUserRating, featureRatings.metacriticRating, ratingScoreLabel, ratingScore, ratingVotesLabel, ratingVotes, large);
		} else {
			if (ratingScoreLabel != null) {
				ratingScoreLabel.setText(R.string.rating_other);
			}
			bindRatingViews(movie.rating, null, ratingScoreLabel, ratingScore, ratingVotesLabel, ratingVotes, large);
		}
	}

	/**
	 * Makes the same choice as bindMovieRatings, keyed by the show's imdbRealId through
	 * getFeatureRatingsByKey.
	 */
	public static void bindShowRatings(final TvShow tvShow, TextView ratingScoreLabel, TextView ratingScore, View ratingVotesLabel, TextView ratingVotes, boolean large) {
		final FeatureRatings featureRatings;
		if("omdb".equals(getStringPref(PrefKey.ratings_source, "omdb"))
				&& (featureRatings = LibraryCache.getFeatureRatingsByKey(tvShow.imdbRealId)) != null) {
			if (ratingScoreLabel != null) {
				ratingScoreLabel.setText(R.string.rating_imdb);
			}
			bindRatingViews(featureRatings.imdbUserRating, featureRatings.metacriticRating, ratingScoreLabel, ratingScore, ratingVotesLabel, ratingVotes, large);
		} else {
			if (ratingScoreLabel != null) {
				ratingScoreLabel.setText(R.string.rating_other);
			}
			bindRatingViews(tvShow.rating, null, ratingScoreLabel, ratingScore, ratingVotesLabel, ratingVotes, large);
		}
	}

	/**
	 * Only the score views are bound; the votes views are passed as null and left untouched.
	 * Outside the FeatureRatings branch, a missing season or episode uses 0.0, which hides the
	 * score.
	 */
	public static void bindEpisodeRatings(final TvShow showDetails, int season, int episode, TextView ratingScoreLabel, TextView ratingScoreView, View ratingVotingLabel, TextView ratingVotes, boolean large) {
		final FeatureRatings featureRatings;
		if("omdb".equals(getStringPref(PrefKey.ratings_source, "omdb"))
				&& (featureRatings = LibraryCache.getFeatureRatingsFor(showDetails.imdbRealId, season, episode)) != null) {
			if (ratingScoreLabel != null) {
				ratingScoreLabel.setText(R.string.rating_imdb);
			}
			bindRatingViews(featureRatings.imdbUserRating, featureRatings.metacriticRating, ratingScoreLabel, ratingScoreView, null, null, large);
		} else {
			Double noRating = 0.0;
			TvShowSeason seasonDetail = showDetails.getSeason(season);
			TvShowEpisode episodeDetail = seasonDetail != null ? seasonDetail.getEpisode(episode) : null;
			bindRatingViews(episodeDetail != null ? episodeDetail.rating : noRating, null, ratingScoreLabel, ratingScoreView, null, null, large);
			if (ratingScoreLabel != null) {
				ratingScoreLabel.setText(R.string.rating_other);
			}
		}
	}

	/**
	 * Counts as configured only when server, port and notification port are all non-blank. prefs
	 * must be set, since getStringPref does not check it.
	 */
	public static boolean isXbmcConfigured() {
		return !isBlank(getStringPref(PrefKey.xbmc_server, null))
				&& !isBlank(getStringPref(PrefKey.xbmc_port, null))
				&& !isBlank(getStringPref(PrefKey.xbmc_notif_port, null));
	}

	/**
	 * Returns the plain number unless sound_upnp is on and sound_system is set. The lowercased
	 * sound_system must also start with one of the two listed prefixes, or sound_protocol must
	 * equal the matching value. Then 0 to 10 maps to -81 + 3v dB and 11 to 100 maps to -51 + 0.5(v
	 * - 10) dB. So 0 gives -81.0 dB, 10 gives -51.0 dB, 50 gives -31.0 dB and 100 gives -6.0 dB.
	 * Values outside 0 to 100 give 0.0 dB.
	 */
	public static String formatVolume(int volume) {
		String volumeStr = Integer.toString(volume);
		Boolean soundUpnp = getBooleanPref(PrefKey.sound_upnp);
		String soundSystem = getStringPref(PrefKey.sound_system, null);
		if(soundUpnp && soundSystem != null) {
			soundSystem = soundSystem.toLowerCase();
			String protocol = MediaUtils.getStringPref(PrefKey.sound_protocol, "upnp");
			if(soundSystem.startsWith("marantz") || soundSystem.startsWith("denon") 
					|| "denon".equals(protocol)) {
				float db = 0;
				if(volume <= 10 && volume >= 0) {
					db = -81 + (3 * volume);
				} else if(volume > 10  && volume <= 100){
					db = -51 + ((volume - 10) * 0.5f);
				}
				volumeStr = db + " dB";
			}
		}
		return volumeStr;
	}

	/**
	 * Holds the LibraryCache.instance lock through both filtering and sorting of
	 * LibraryCache.getMovies().
	 */
	public static List<Movie> getFilteredMovies() {
		synchronized(LibraryCache.instance) {
			final List<Movie> filteredMovies = filterAndSortMovies(LibraryCache.getMovies());
			return filteredMovies;
		}
	}
	
	/**
	 * Adds a leading space so every word, the first included, follows a space for matchesAllWords.
	 * After lowercasing, NFD splits each accented letter into a base letter and a combining mark.
	 * Anything other than digits, commas and a to z, the marks included, becomes a space, and runs
	 * of spaces collapse. Example: Amélie becomes ame lie with a leading space. Null gives an
	 * empty string.
	 */
	public static String normalizeForSearch(String value) {
		if(value != null) {
			value = new StringBuilder(" ").append(value.toLowerCase(Locale.FRENCH)).toString();
			return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("[^0-9,a-z]", " ").replaceAll(" +", " ");
		} else {
			return "";
		}
	}
	
	/**
	 * Works in three passes: filters by watch state, then by enabled source, then sorts by the
	 * movie_list_sort_id preference (order_title when unset) and its direction.
	 */
	public static List<Movie> filterAndSortMovies(List<Movie> movies) {
		boolean hideWatched = MediaUtils.getBooleanPref(PrefKey.movie_list_hide_watched);
		int hierarchyId = MediaUtils.getPreferenceResourceId(PrefKey.movie_list_sort_id, R.id.order_title);
		boolean descendingOrder = MediaUtils.getBooleanPref(PrefKey.movie_list_sort_order_desc);

		ArrayList<Movie> filteredMovies = new ArrayList<Movie>();

		synchronized (movies) {
			// The last-played sort keeps only movies that were played or hold a resume position,
			// and it ignores hideWatched. Otherwise hideWatched keeps unplayed movies, and with
			// neither a full copy is made. All three read the input while holding its lock.
			if(hierarchyId == R.id.order_lastplayed) {
				// Only show played movies and movies with a resume position as recently played
				for (Iterator<Movie> iterator = movies.iterator(); iterator.hasNext();) {
					final Movie movie = iterator.next();
					if(movie.playCount > 0 || movie.hasResumePosition()) {
						filteredMovies.add(movie);
					}
				}
			} else if (hideWatched) {
				for (Iterator<Movie> iterator = movies.iterator(); iterator.hasNext();) {
					final Movie movie = iterator.next();
					if(movie.playCount <= 0) {
						filteredMovies.add(movie);
					}
				}
			} else {
				filteredMovies = new ArrayList<Movie>(movies);
			}
		}

		// Keep only the movies of the enabled sources
		ArrayList<String> selectedKeys = new ArrayList<String>();
		// Each feature-map key is a source, and its values are path fragments. A source counts as
		// enabled unless its source.<key> preference is false. Filtering runs only when at least
		// one source is disabled, and it keeps movies whose file contains a fragment of any
		// enabled source. Example: source A with /mnt/a/ enabled and source B disabled removes
		// /mnt/b/film.mkv. With every source disabled, the fragment set is empty and all movies
		// are removed.
		synchronized (LibraryCache.getFeatureMap()) {
			for(String source : LibraryCache.getFeatureMap().keySet()) {
				if(prefs.getBoolean("source." + source, true)) {
					selectedKeys.add(source);
				}
			}
		}

		if(selectedKeys.size() < LibraryCache.getFeatureMap().size()) {
			HashSet<String> filterList = new HashSet<String>();
			for(String selectedKey : selectedKeys) {
				filterList.addAll(LibraryCache.getFeatureMap().get(selectedKey));
			}
			for (Iterator<Movie> iterator = filteredMovies.iterator(); iterator.hasNext();) {
				final Movie movie = iterator.next();
				boolean validVideo = false;
				for(String filter : filterList) {
					if(movie.file.contains(filter)) {
						validVideo = true;
						break;
					}
				}
				if(!validVideo) {
					iterator.remove();
				}
			}
		}

		// Sort with the proper comparator
		if(hierarchyId == R.id.order_rating) {
			if(descendingOrder) {
				try {
					sortSafely(filteredMovies, new MovieRatingAscComparator(false));
				} catch (Exception e) {
					sortSafely(filteredMovies, new MovieRatingAscComparator(true));
				}
			} else {
				try {
					sortSafely(filteredMovies, new MovieRatingDescComparator(false));
				} catch (Exception e) {
					sortSafely(filteredMovies, new MovieRatingDescComparator(true));
				}
			}
		} else if(hierarchyId == R.id.order_metascore) {
			if(descendingOrder)
				sortSafely(filteredMovies, new MovieVotesAscComparator());
			else
				sortSafely(filteredMovies, new MovieVotesDescComparator());
		} else if(hierarchyId == R.id.order_year) {
			if(descendingOrder)
				sortSafely(filteredMovies, new MovieRankDescComparator());
			else
				sortSafely(filteredMovies, new MovieRankAscComparator());
		} else if(hierarchyId == R.id.order_latest) {
			if(descendingOrder)
				sortSafely(filteredMovies, new MovieDateAscComparator());
			else
				sortSafely(filteredMovies, new MovieDateDescComparator());
		} else if(hierarchyId == R.id.order_random) {
			// A fresh nanoTime seed gives a new random order on every call.
			long seed = System.nanoTime();
			Collections.shuffle(filteredMovies, new Random(seed));
		} else if(hierarchyId == R.id.order_title) {
			if(descendingOrder)
				sortSafely(filteredMovies, new MovieTitleDescComparator());
			else
				sortSafely(filteredMovies, new MovieTitleComparator());
		} else if(hierarchyId == R.id.order_runtime) {
			if(descendingOrder)
				sortSafely(filteredMovies, new MovieNumberDescComparator());
			else
				sortSafely(filteredMovies, new MovieNumberAscComparator());
		} else if(hierarchyId == R.id.order_lastplayed) {
			if(descendingOrder)
				sortSafely(filteredMovies, new MovieDate2AscComparator());
			else
				sortSafely(filteredMovies, new MovieDate2DescComparator());
		}

		return filteredMovies;
	}
	
	/**
	 * True for null, empty or whitespace-only text. trim strips only characters up to U+0020, so
	 * other Unicode spaces count as content.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.isEmpty() || text.trim().isEmpty();
	}

	/**
	 * FIT returns the largest rectangle with the source's aspect ratio that fits inside the
	 * destination, anchored at 0,0. Example: 1000x500 into 300x300 compares ratio 2 with 1 and
	 * gives 300x150; 500x1000 gives 150x300. Any other mode returns the full destination.
	 */
	public static Rect computeFitRect(int originalWidth, int originalHeight,
			int destinationWidth, int destinationHeight, ScaleMode scalingType) {
		Rect rect;
		if(scalingType == ScaleMode.FIT) {
			float ratio = (float)originalWidth / originalHeight;
			float ratioDestination = (float)destinationWidth / (float)destinationHeight;
			if(ratio > ratioDestination) {
				int height = (int) ((float)destinationWidth / ratio);
				rect = new Rect(0, 0, destinationWidth, height);
			} else {
				int width = (int) ((float)destinationHeight * ratio);
				rect = new Rect(0, 0, width, destinationHeight);
			}
		} else {
			rect = new Rect(0, 0, destinationWidth, destinationHeight);
		}
		return rect;
	}

	/**
	 * CROP returns the centered region of the source that has the destination's aspect ratio.
	 * Example: 1000x500 for a 300x300 destination gives width 500 and offset 250, so Rect(250, 0,
	 * 750, 500); 500x1000 gives Rect(0, 250, 500, 750). Any other mode returns the whole source.
	 */
	public static Rect computeCropRect(int originalWidth, int originalHeight,
			int destinationWidth, int destinationHeight, ScaleMode scalingType) {
		Rect rect;
		if(scalingType == ScaleMode.CROP) {
			float ratio = (float)originalWidth / (float)originalHeight;
			float ratioDestination = (float)destinationWidth / destinationHeight;
			if(ratio > ratioDestination) {
				int width = (int) ((float)originalHeight * ratioDestination);
				int offset = (originalWidth - width) / 2;
				rect = new Rect(offset, 0, width + offset, originalHeight);
			} else {
				int height = (int) ((float)originalWidth / ratioDestination);
				int offset = (originalHeight - height) / 2;
				rect = new Rect(0, offset, originalWidth, height + offset);
			}
		} else {
			rect = new Rect(0, 0, originalWidth, originalHeight);
		}
		return rect;
	}

	/**
	 * Combines the two rectangles. CROP draws the centered crop into a bitmap of exactly width by
	 * height. FIT draws the whole image into the smaller fitted bitmap, without padding. Any other
	 * mode stretches the whole image to width by height. Bitmap filtering smooths the scaling.
	 * Example: 1000x500 with FIT into 300x300 returns a 300x150 bitmap.
	 */
	public static Bitmap cropBitmap(Bitmap fullImage, int width, int height, ScaleMode scalingType) {
		Rect borders = computeCropRect(fullImage.getWidth(), fullImage.getHeight(), 
				width, height, scalingType);
		Rect fit = computeFitRect(fullImage.getWidth(), fullImage.getHeight(), 
				width, height, scalingType);
		Bitmap croppedImage = Bitmap.createBitmap(fit.width(), fit.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(croppedImage);
		canvas.drawBitmap(fullImage, borders, fit, new Paint(Paint.FILTER_BITMAP_FLAG));
		return croppedImage;
	}
	
	/**
	 * Removes surplus tabs from the end, renames the remaining tabs in place and appends new tabs
	 * for extra titles, so existing Tab objects are reused. Example: five tabs and three titles
	 * remove index 3 twice, then rename tabs 0 to 2.
	 */
	public static void updateTabs(TabLayout tabHost, List<CharSequence> tabTitles) {
		while(tabHost.getTabCount() > tabTitles.size()) {
			int numToDelete = tabTitles.size();
			tabHost.removeTabAt(numToDelete);
		}
		for(int i = 0; i < tabTitles.size(); i++) {
			if(tabHost.getTabCount() > i) {
				TabLayout.Tab tab = tabHost.getTabAt(i);
				tab.setText(tabTitles.get(i));
			} else {
				TabLayout.Tab tabSpec = tabHost.newTab();
				tabSpec.setText(tabTitles.get(i));
				tabHost.addTab(tabSpec);
			}
		}
	}
	
	/**
	 * Joins genre names with a comma and space, as in Drama, Comedy, while holding the list's
	 * lock, and makes the view visible. A null list only clears the text and leaves visibility
	 * unchanged. An empty list gives an empty, visible view.
	 */
	public static void setGenreText(TextView textView, List<Genre> genres) {
		if(genres != null) {
			StringBuffer buffer = new StringBuffer();
			synchronized (genres) {
				for(Genre genre : genres) {
					if (buffer.length() > 0) {
						buffer.append(", ");
					}
					buffer.append(genre.name);
				}
			}
			textView.setText(buffer);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setText(null);
		}
	}

	/**
	 * Defaults to false when the key is unset or prefs is still null.
	 */
	public static boolean getBooleanPref(PrefKey preference) {
		return prefs != null ? prefs.getBoolean(preference.name(), false) : false;
	}

	/**
	 * apply updates the in-memory preferences at once and writes to disk in the background. value
	 * must be non-null because putBoolean takes a primitive.
	 */
	public static void setBooleanPref(PrefKey preference, Boolean value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(preference.name(), value);
		edit.apply();
    }
    
    /**
     * Stores an int through apply; prefs must already be set.
     */
    public static void setIntPref(PrefKey preference, int value) {
	    	SharedPreferences.Editor edit = MediaUtils.prefs.edit();
	    	edit.putInt(preference.name(), value);
	    	edit.apply();
	}
	
	/**
	 * Stores a string through apply; a null value removes the key, as SharedPreferences defines
	 * for putString.
	 */
	public static void setStringPref(PrefKey preference, String value) {
	    	SharedPreferences.Editor edit = MediaUtils.prefs.edit();
	    	edit.putString(preference.name(), value);
	    	edit.apply();
	}

    /**
     * Stores the resource entry name instead of the numeric id, for getPreferenceResourceId to
     * resolve later; R.id.order_title is stored as order_title.
     */
    public static void setResourceNamePref(PrefKey preference, int resourceId) {
    	setStringPref(preference, Application.instance.getResources().getResourceEntryName(resourceId));
    }

	/**
	 * Returns 0 when the key is unset or prefs is null.
	 */
	public static int getIntPref(PrefKey preference) {
		if(prefs != null) {
			return prefs.getInt(preference.name(), 0);
		} else {
			return 0;
		}
	}

	/**
	 * Uses defaultValue both when the key is unset and when prefs has not been assigned.
	 */
	public static boolean getBooleanPrefOr(PrefKey preference, boolean defaultValue) {
		if(prefs != null) {
			return prefs.getBoolean(preference.name(), defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	public static int getIntPrefOr(PrefKey preference, int defaultValue) {
		if(prefs != null) {
			return prefs.getInt(preference.name(), defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * Returns null when the directory cannot be listed. A sorting failure is logged, and the array
	 * keeps whatever order the failed sort left.
	 */
	public static File[] listFilesSortedByAge(File directory, String filePrefix) {
		File[] files = directory.listFiles(new PrefixFilenameFilter(filePrefix));
		if(files != null) {
			try {
				Arrays.sort(files, new FileModifiedOrderComparator());
			} catch(Exception ex) {
				Log.w("FileHelper", "Error sorting files by age", ex);
			}
		}
		return files;
	}

	public static String getAlbumArtistNames(MusicAlbum album) {
		return joinArtistNames(album.artistIds);
	}

	/**
	 * Names come from LibraryCache in id order, joined with a comma and space; ids the cache lacks
	 * are skipped. Returns an empty string for null, empty or wholly missing ids. Example: ids 3
	 * and 9 with only 3 cached give just artist 3's name.
	 */
	public static String joinArtistNames(List<Integer> artistIds) {
		StringBuilder artistNames = null;
		if(artistIds != null) {
			for(int i = 0; i < artistIds.size(); i++) {
				MusicArtist artist = LibraryCache.getArtist(artistIds.get(i).intValue());
				if(artist != null) {
					if(artistNames == null) {
						artistNames = new StringBuilder(artist.name);
					} else {
						artistNames.append(", ");
						artistNames.append(artist.name);
					}
				}
			}
		}
		return artistNames != null ? artistNames.toString() : "";
	}

	/**
	 * Collections.sort throws IllegalArgumentException when a comparator breaks its contract, and
	 * whether this is detected can depend on the input's order. The sort is tried up to three
	 * times, each on the list as the previous attempt left it. A third failure propagates, and
	 * other exceptions pass straight through.
	 */
	public static void sortSafely(List list, Comparator comparator) {
	    try {
	        Collections.sort(list, comparator);
	    } catch(IllegalArgumentException ex) {
	        try {
	            // Retry the sort when the comparator reports an inconsistent order
	            Collections.sort(list, comparator);
	        } catch (IllegalArgumentException ex2) {
	            Collections.sort(list, comparator);
	        }
	    }
	}
	
	/**
	 * Views are tagged group_name. With a non-null group, an existing view with that tag gets this
	 * job appended, giving text such as Director / Writer, and null is returned. With a null group
	 * no lookup happens, so a new view is always made. A new view is added to layout with name and
	 * job text. Its LoadingImageViewPerson receives the loader, person id, profile path and poster
	 * type, and a PersonClickListener with the same id, name and path is attached.
	 */
	public static BaseImageView createPersonView(final Activity activity, LayoutInflater inflater, LinearLayout layout,
			AppImageFetcher imageLoader, final int id, String name, String path, String job, String group) {
		String viewTag = group + "_" + name;
		View personContainer = null;
		if(group != null) {
			personContainer = layout.findViewWithTag(viewTag);
		}

		if(personContainer == null) {
			personContainer = inflater.inflate(R.layout.activity_feature_details_person, layout, false);
			personContainer.setTag(viewTag);
			layout.addView(personContainer);
			final LoadingImageViewPerson imageView = (LoadingImageViewPerson) personContainer.findViewById(R.id.person_picture);
			TextView nameView = (TextView) personContainer.findViewById(R.id.person_name);
			TextView jobView = (TextView) personContainer.findViewById(R.id.person_job);
			View detailsView = personContainer.findViewById(R.id.details);

			nameView.setText(name);
			jobView.setText(job);

			ArtworkType imageType = ArtworkType.poster;

			imageView.imageLoader = imageLoader;
			imageView.personId = id;
			imageView.profilePath = path;
			imageView.imageType = imageType;

			OnClickListener showDetailsAction = new PersonClickListener(activity, id, name, path, imageView, detailsView);
			personContainer.setOnClickListener(showDetailsAction);
			return (BaseImageView) imageView;
		} else {
			TextView jobView = (TextView) personContainer.findViewById(R.id.person_job);
			jobView.setText(jobView.getText() + " / " + job);
		}
		return null;
	}

	/**
	 * Toggles play/pause, through the media service when notifications are enabled
	 */
	public static void togglePlayPause(Context applicationContext) {
		if(MediaUtils.getBooleanPrefOr(PrefKey.enable_notification, true)) {
			Intent serviceIntent = new Intent(applicationContext, RemoteMediaService.class);
			// Sends the action_play_pause action on the service Intent. With notifications off,
			// PlayerManager.currentPlayer is called directly and must be non-null.
			serviceIntent.setAction("action_play_pause");
			if(DeviceUtils.isOreoOrLater()) {
				Application.instance.startForegroundService(serviceIntent);
			} else {
				Application.instance.startService(serviceIntent);
			}
		} else {
			PlayerManager.currentPlayer.playPause();
		}
	}
	
	/**
	 * Sizes are truncated to whole kilobytes per file before summing: three 1,500-byte files give
	 * 3, not 4, and a file under 1,024 bytes adds 0. Subdirectories are summed by recursion, and a
	 * non-directory argument returns its own size.
	 */
	public static long getFolderSizeKb(File dir) {
		long size = 0;
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				if (file.isFile()) {
					size += file.length() / 1024;
				} else {
					size += getFolderSizeKb(file);
				}
			}
		} else {
			size += dir.length() / 1024;
		}
		return size;
	}
	
	/**
	 * Builds the next-to-watch list for a show: library episodes in air order, starting after the
	 * last played one. The current player must be an XbmcController, because its currentItem is
	 * read to leave out the episode now playing. Nothing is collected until LibraryCache is ready.
	 */
	public static ArrayList<TvShowEpisode> getUnwatchedEpisodes(TvShow tvShow) {
		final ArrayList<TvShowEpisode> unwatchedEpisodes = new ArrayList<TvShowEpisode>();
		if(LibraryCache.isReady()) {
			final GetPlayerItemResponse.PlayerItem currentItem = ((XbmcController) PlayerManager.currentPlayer).currentItem;

			synchronized (tvShow.getSortedSeasons()) {
				for(TvShowSeason season : tvShow.getSortedSeasons()) {
					synchronized (season.getEpisodes()) {
						for(TvShowEpisode episode : season.getEpisodes()) {
							if(episode.xbmcId > 0 && (currentItem == null || currentItem.id != episode.xbmcId)) {
								unwatchedEpisodes.add(episode);
							}
						}
					}
				}
			}
		}
		// This ordering only serves to pick the first element as the last-played episode, and only
		// when its lastPlayed is set.
		sortSafely(unwatchedEpisodes, new EpisodeSecondDateDescComparator());

		TvShowEpisode lastPlayed = null;
		if(!unwatchedEpisodes.isEmpty()) {
			TvShowEpisode firstEpisode = unwatchedEpisodes.get(0);
			if(firstEpisode.lastPlayed != null) {
				lastPlayed = firstEpisode;
			}
		}

		try {
			// Air-date order is the final order; if that sort throws, episode-number order is used
			// instead.
			Collections.sort(unwatchedEpisodes, new EpisodeAirDateComparator());
		} catch (Exception e) {
		    sortSafely(unwatchedEpisodes, new EpisodeNumberComparator());
		}

		// Trace with episodes 1 to 6 in air order, 3 last played, 4 and 6 played, 5 unplayed: 1
		// and 2 precede the last played and are removed. 3 is removed because it was played, and 4
		// is removed as played. Episode 5 stops the walk, leaving 5 and 6. Without a last-played
		// episode, only the leading played episodes are removed.
		for (Iterator<TvShowEpisode> iterator = unwatchedEpisodes.iterator(); iterator.hasNext();) {
			final TvShowEpisode tvShowEpisode = iterator.next();

			if(lastPlayed == null || tvShowEpisode == lastPlayed) {
				if(tvShowEpisode == lastPlayed) {
					if(tvShowEpisode.playCount > 0) {
						iterator.remove();
					}
					lastPlayed = null;
				} else {
					if(tvShowEpisode.playCount <= 0) {
						break;
					} else {
						iterator.remove();
					}
				}
			} else {
				iterator.remove();
			}
		}
		
		// When Application.canUseXbmc is false, only episodes that DownloadController reports as
		// downloaded stay.
		if(!Application.canUseXbmc()) {
			for (Iterator<TvShowEpisode> iterator = unwatchedEpisodes.iterator(); iterator.hasNext();) {
				final TvShowEpisode tvShowEpisode = iterator.next();
				
				if(!DownloadController.isEpisodeDownloaded(tvShow, tvShowEpisode)) {
					iterator.remove();
				}
			}
		}
		return unwatchedEpisodes;
	}

	/**
	 * Null-safe equality: two nulls are equal, a single null is not, and otherwise first.equals
	 * decides.
	 */
	public static boolean objectsEqual(Object first, Object second) {
		if(first == null && second == null) {
			return true;
		}
		if(first == null || second == null) {
			return false;
		}
		return first.equals(second);
	}

	/**
	 * Uses the window token of view, so view should be attached to the window that shows the
	 * keyboard.
	 */
	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Copies the listed player, connection, Wi-Fi and sound settings into targetPreferences with a
	 * single apply. A key missing from the source is written with the default shown (0, false or
	 * null), which overwrites the target's value. A null string removes the target key.
	 */
	public static void copyPreferences(SharedPreferences sourcePreferences, SharedPreferences targetPreferences) {
        SharedPreferences.Editor editor = targetPreferences.edit();

        editor.putInt(PrefKey.player_display_id.name(), sourcePreferences.getInt(PrefKey.player_display_id.name(), 0));
        editor.putString(PrefKey.player_display_name.name(), sourcePreferences.getString(PrefKey.player_display_name.name(), null));

        editor.putString(PrefKey.xbmc_username.name(), sourcePreferences.getString(PrefKey.xbmc_username.name(), null));
        editor.putString(PrefKey.xbmc_password.name(), sourcePreferences.getString(PrefKey.xbmc_password.name(), null));
        editor.putBoolean(PrefKey.xbmc_https.name(), sourcePreferences.getBoolean(PrefKey.xbmc_https.name(), false));
        editor.putString(PrefKey.xbmc_server.name(), sourcePreferences.getString(PrefKey.xbmc_server.name(), null));
        editor.putString(PrefKey.xbmc_server_mac.name(), sourcePreferences.getString(PrefKey.xbmc_server_mac.name(), null));
        editor.putString(PrefKey.xbmc_port.name(), sourcePreferences.getString(PrefKey.xbmc_port.name(), null));
        editor.putString(PrefKey.xbmc_notif_port.name(), sourcePreferences.getString(PrefKey.xbmc_notif_port.name(), null));
        editor.putBoolean(PrefKey.xbmc_wifi_only.name(), sourcePreferences.getBoolean(PrefKey.xbmc_wifi_only.name(), false));
        editor.putBoolean(PrefKey.xbmc_wifi_only_set.name(), sourcePreferences.getBoolean(PrefKey.xbmc_wifi_only_set.name(), false));
        editor.putBoolean(PrefKey.xbmc_download_wifi_only.name(), sourcePreferences.getBoolean(PrefKey.xbmc_download_wifi_only.name(), false));
        editor.putBoolean(PrefKey.xbmc_shared_db.name(), sourcePreferences.getBoolean(PrefKey.xbmc_shared_db.name(), false));
        editor.putString(PrefKey.xbmc_shared_db_name.name(), sourcePreferences.getString(PrefKey.xbmc_shared_db_name.name(), null));
        editor.putString(PrefKey.sound_system.name(), sourcePreferences.getString(PrefKey.sound_system.name(), null));
        editor.putString(PrefKey.sound_server.name(), sourcePreferences.getString(PrefKey.sound_server.name(), null));
        editor.putString(PrefKey.sound_protocol.name(), sourcePreferences.getString(PrefKey.sound_protocol.name(), null));
        editor.putBoolean(PrefKey.sound_upnp.name(), sourcePreferences.getBoolean(PrefKey.sound_upnp.name(), false));
        editor.putBoolean(PrefKey.upnp_wifi_only.name(), sourcePreferences.getBoolean(PrefKey.upnp_wifi_only.name(), false));
        editor.putBoolean(PrefKey.upnp_wifi_only_set.name(), sourcePreferences.getBoolean(PrefKey.upnp_wifi_only_set.name(), false));
        editor.putBoolean(PrefKey.upnp_wifi_only_set.name(), sourcePreferences.getBoolean(PrefKey.upnp_wifi_only_set.name(), false));

        editor.apply();
    }

	/**
	 * Only logs a warning; nothing is retried and no state changes.
	 */
	public static void onAudioFocusDenied(Context context) {
		Log.w("MediaUtils", "Audio focus request denied");
	}
}
