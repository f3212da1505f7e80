/*
 * Shows one paged TMDB movie list as a grid that switches between poster and backdrop layouts, and
 * marks each movie as owned, watched or wanted using the local library cache. onCreate reads the
 * request id, excluded ids and screen id from the arguments and sizes the items to the display.
 * fetchItems loads the first page through loadMovies and applies the hide filters stored in
 * preferences. When requestId is positive, LoadMoreListener runs LoadPageTask to append later
 * pages to the shared movies list and then refresh. Clicking an item opens the details list with
 * every loaded id and the paging state.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.DeviceUtils;
import app.adapter.DisplayMenu;
import app.adapter.DisplayMenu.ViewMode;
import app.adapter.Pair;
import app.adapter.PrefKey;
import app.adapter.CachingRequest.CachePolicy;
import app.error.SourceException;
import app.navdrawer.GridFragment;
import app.home.holder.DetailViewHolder;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.tmdb.task.ConfigRequest;
import app.ui.transition.SharedElements;
import api.couchpotato.MediaUtils;

import androidx.appcompat.widget.PopupMenu;

import com.zendezo.fourhead.MovieTmdbDetailsListActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The fields movies, currentPage and totalPages are the paging state shared by fetchItems,
 * LoadPageTask and the click handler; currentPage holds the next page to request, starting at 1.
 */
public class MoviesTmdbGridFragment extends GridFragment<GetMovieListResponse.MovieResult, DetailViewHolder> implements PopupMenu.OnMenuItemClickListener {
   public DisplayMenu displayMode;
   /**
    * TMDB ids removed from the first loaded page; null when the arguments carry no "exclude" list,
    * and then that step is skipped.
    */
   public ArrayList<Integer> excludedIds;
   public AppImageFetcher imageLoader;
   public List<GetMovieListResponse.MovieResult> movies;
   /**
    * The most recent page-load task; onMoreAsked starts a new one only when this is null or
    * finished.
    */
   public BackgroundTask<Void, Void, Void> pageTask;
   public int requestId;
   public int screenId;
   public boolean showRatings;
   public boolean showTitles;
   /**
    * The page count reported by the latest successful response; 0 until one arrives.
    */
   public int totalPages;
   public int currentPage;

   public MoviesTmdbGridFragment() {
      this.screenId = R.id.movie_tmdb;
      this.currentPage = 1;
   }

   // Fetches the current page and advances the page counter; returns an empty list on failure
   public final List<GetMovieListResponse.MovieResult> loadMovies() {
      String language = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
      try {
         // Requests page currentPage of the list given by requestId, in the preferred language
         // (default "en"), using the CACHE_NETWORK policy.
         GetMovieListResponse response = new ConfigRequest<>(this.requestId, GetMovieListResponse.class, CachePolicy.CACHE_NETWORK).execute(this.currentPage, language);
         // The counter advances only after execute returns, so a SourceException leaves the same
         // page to be requested again on the next call.
         this.currentPage++;
         this.totalPages = response.totalPages;
         return response.results;
      } catch (SourceException e) {
         Log.e("HTMLAdapter", "Error", e);
         return new ArrayList<>(0);
      }
   }

   public int getScreenId() {
      return this.screenId;
   }

   /**
    * Requires non-null arguments; a missing "req_id" gives 0, which later disables paging in
    * onCreateView.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setHasOptionsMenu(true);
      Bundle arguments = this.getArguments();
      this.requestId = arguments.getInt("req_id");
      this.excludedIds = arguments.getIntegerArrayList("exclude");
      // "screen_id_res" replaces the default screen id that is passed to DisplayMenu and returned
      // by getScreenId.
      if (arguments.containsKey("screen_id_res")) {
         this.screenId = arguments.getInt("screen_id_res");
      }

      // Offers poster and backdrop modes, with backdrop as the default; spanCount follows the
      // chosen mode's column count.
      DisplayMenu menu = new DisplayMenu(this.screenId, new ViewMode[]{ViewMode.POSTER, ViewMode.BACKDROP}, ViewMode.BACKDROP);
      this.displayMode = menu;
      this.spanCount = this.displayMode.getColumns();
      this.showTitles = MediaUtils.getBooleanPrefOr(PrefKey.movietmdb_grid_poster_show_titles, false);
      this.showRatings = MediaUtils.getBooleanPrefOr(PrefKey.movietmdb_grid_poster_show_ratings, false);
      Activity activity = this.getActivity();
      Display display = activity.getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      TypedValue value = new TypedValue();
      this.getResources().getValue(R.dimen.grid_fanart_height_count, value, true);
      float heightCount = value.getFloat();
      // Each column gets the screen width minus one spacing per column, split evenly: 1080 px
      // wide, 8 px spacing and 3 columns give (1080 - 24) / 3 = 352 px.
      this.itemWidth = (size.x - this.getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing) * this.spanCount) / this.spanCount;
      this.itemSpacing = this.getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);
      // Backdrop items take a fixed share of the screen height, e.g. 1920 / 4.0 = 480 px; poster
      // items use a 2:3 shape, so 352 px wide gives 528 px tall, with itemPadding reserved for a
      // title when titles are shown.
      if (ViewMode.BACKDROP == this.displayMode.getViewMode()) {
         this.itemHeight = (int) (size.y / heightCount);
      } else {
         this.itemHeight = (int) (this.itemWidth * 1.5);
         if (this.showTitles) {
            this.itemPadding = this.getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);
         }
      }

      // The image loader is given the item size so artwork is requested at grid size, and it is
      // registered in observers.
      AppImageFetcher fetcher = new AppImageFetcher();
      this.imageLoader = fetcher;
      this.imageLoader.requestWidth = this.itemWidth;
      this.imageLoader.requestHeight = this.itemHeight;
      this.observers.add(this.imageLoader);
      MoviesTmdbGridFragment.MovieGridAdapter movieAdapter = new MoviesTmdbGridFragment.MovieGridAdapter();
      // The new adapter is always a different instance, so the holders of any adapter from an
      // earlier onCreate are recycled before it is replaced.
      if (this.adapter != null && this.adapter != movieAdapter) {
         this.adapter.recycleAllHolders();
      }

      this.adapter = movieAdapter;
   }

   /**
    * Infinite scrolling is attached only for a positive requestId, with spanCount passed as the
    * threshold for asking for more items.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      String screenName = this.getResources().getResourceEntryName(this.getScreenId());
      if (MediaUtils.isBlank(screenName)) {
         Log.e("MoviesTmdbGridFragment", "Invalid parameter [ScreenId] is not set");
      }

      SuperRecyclerView recyclerView = (SuperRecyclerView) view.findViewById(R.id.gridView);
      int request = this.requestId;
      if (request > 0) {
         LoadMoreListener listener = new LoadMoreListener(this, recyclerView);
         int columns = this.spanCount;
         recyclerView.setOnMoreListener(listener);
         recyclerView.setNumberBeforeMoreIsCalled(columns);
      }

      return view;
   }

   /**
    * Each hide filter flips its check mark, stores the new state in its preference and refreshes,
    * so fetchItems reapplies the filters. The display toggle recreates the activity, so onCreate
    * rebuilds the column count, item sizes and adapter for the current view mode. Always returns
    * false.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      if (itemId == R.id.tmdb_hide_wanted) {
         item.setChecked(!item.isChecked());
         MediaUtils.setBooleanPref(PrefKey.movietmdb_list_hide_wanted, item.isChecked());
         this.refreshIfAdded();
      } else if (itemId == R.id.tmdb_hide_watched) {
         item.setChecked(!item.isChecked());
         MediaUtils.setBooleanPref(PrefKey.movietmdb_list_hide_watched, item.isChecked());
         this.refreshIfAdded();
      } else if (itemId == R.id.tmdb_hide_owned) {
         item.setChecked(!item.isChecked());
         MediaUtils.setBooleanPref(PrefKey.movietmdb_list_hide_owned, item.isChecked());
         this.refreshIfAdded();
      } else if (itemId == R.id.action_toggle_display) {
         Activity activity = this.getActivity();
         if (activity != null) {
            activity.recreate();
         }
      }

      return false;
   }

   /**
    * Popup filter items go through the same handler as toolbar items.
    */
   @Override
   public boolean onMenuItemClick(MenuItem item) {
      this.onOptionsItemSelected(item);
      return false;
   }

   /**
    * Returns the current time in milliseconds, so each call gives a different value.
    */
   @Override
   public long getTotalCount() {
      return System.currentTimeMillis();
   }

   /**
    * Loads only when nothing is held yet, or when the list is empty while still at page 1. A
    * failed first load leaves currentPage at 1 and is retried; a successful empty page moves it to
    * 2 and is not retried.
    */
   @Override
   public List<GetMovieListResponse.MovieResult> fetchItems() {
      if (this.movies == null || (this.movies.isEmpty() && this.currentPage == 1)) {
         List loaded = this.movies = this.loadMovies();
         // Exclusions apply to this first load only; pages appended by LoadPageTask are not
         // checked against excludedIds.
         if (this.excludedIds != null) {
            Iterator iterator = loaded.iterator();

            while (iterator.hasNext()) {
               GetMovieListResponse.MovieResult result = (GetMovieListResponse.MovieResult) iterator.next();
               if (this.excludedIds.contains(result.id)) {
                  iterator.remove();
               }
            }
         }
      }

      boolean hideWanted = MediaUtils.getBooleanPrefOr(PrefKey.movietmdb_list_hide_wanted, false);
      boolean hideWatched = MediaUtils.getBooleanPrefOr(PrefKey.movietmdb_list_hide_watched, false);
      boolean hideOwned = MediaUtils.getBooleanPrefOr(PrefKey.movietmdb_list_hide_owned, false);
      // With no filter on, the shared list itself is returned; otherwise a copy is filtered, so
      // movies keeps every loaded result for later refreshes.
      if (!hideWanted && !hideWatched && !hideOwned) {
         return this.movies;
      } else {
         ArrayList filtered = new ArrayList<>(this.movies);
         Iterator iterator = filtered.iterator();

         while (iterator.hasNext()) {
            GetMovieListResponse.MovieResult result = (GetMovieListResponse.MovieResult) iterator.next();
            Movie movie = LibraryCache.getMovieByGroupId(result.id);
            // A library match is dropped when hideWatched is set and it has been played, or when
            // hideOwned is set and it has not; a played movie with only hideOwned set stays. A
            // result outside the library is dropped only when hideWanted is set and the result is
            // on the wanted list.
            if (movie != null) {
               if (hideWatched && movie.playCount > 0) {
                  iterator.remove();
               } else if (hideOwned && movie.playCount == 0) {
                  iterator.remove();
               }
            } else if (hideWanted && LibraryCache.getWantedMovie(result.id) != null) {
               iterator.remove();
            }
         }

         return filtered;
      }
   }

   /**
    * Builds the sort/filter popup anchored at the action_sort_filter view and adds the
    * display-mode submenu with title and rating options. It then sets the three hide checks from
    * preferences, so each opening shows the stored state. Does nothing when detached from an
    * activity.
    */
   @Override
   public void handleMenuItem(MenuItem item) {
      Activity activity = this.getActivity();
      if (activity != null) {
         View anchor = activity.findViewById(R.id.action_sort_filter);
         PopupMenu popup = new PopupMenu(activity, MediaUtils.positionOverflowHandle(anchor));
         popup.setOnMenuItemClickListener(this);
         popup.inflate(R.menu.tmdb_list_filters);
         SubMenu subMenu = this.displayMode.buildSubMenu(popup.getMenu());
         DisplayMenu menu = this.displayMode;
         PrefKey key = PrefKey.movietmdb_grid_poster_show_titles;
         boolean titles = this.showTitles;
         boolean posterMode;
         if (ViewMode.POSTER == menu.getViewMode()) {
            posterMode = true;
         } else {
            posterMode = false;
         }

         // Each option is bound to its preference key and current value, and is told whether
         // poster mode is the current mode.
         menu.addOptionItem(subMenu, R.string.display_posters_only, key, titles, posterMode, true);
         menu = this.displayMode;
         key = PrefKey.movietmdb_grid_poster_show_ratings;
         boolean ratings = this.showRatings;
         if (ViewMode.POSTER == menu.getViewMode()) {
            posterMode = true;
         } else {
            posterMode = false;
         }

         menu.addOptionItem(subMenu, R.string.display_ratings, key, ratings, posterMode, false);
         boolean hideWanted = MediaUtils.getBooleanPrefOr(PrefKey.movietmdb_list_hide_wanted, false);
         boolean hideWatched = MediaUtils.getBooleanPrefOr(PrefKey.movietmdb_list_hide_watched, false);
         boolean hideOwned = MediaUtils.getBooleanPrefOr(PrefKey.movietmdb_list_hide_owned, false);
         popup.getMenu().findItem(R.id.tmdb_hide_wanted).setChecked(hideWanted);
         popup.getMenu().findItem(R.id.tmdb_hide_watched).setChecked(hideWatched);
         popup.getMenu().findItem(R.id.tmdb_hide_owned).setChecked(hideOwned);
         popup.show();
      }
   }

   /**
    * Binds movies to holders; each holder's layout depends on the view mode and showTitles at the
    * time it is inflated.
    */
   public class MovieGridAdapter extends GridAdapter {
      @Override
      public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return this.inflateHolder(parent, viewType);
      }

      /**
       * Clearing the image on recycle keeps a reused holder from showing the previous movie's
       * artwork.
       */
      @Override
      public void onViewRecycled(DetailViewHolder holder) {
         ((DetailViewHolder) holder).posterView.setImageDrawable(null);
      }

      /**
       * Items are keyed by TMDB id.
       */
      @Override
      public long getItemKey(GetMovieListResponse.MovieResult item) {
         return ((GetMovieListResponse.MovieResult) item).id;
      }

      /**
       * Library movies, matched by group id, get watched/owned badges and library data. Other
       * results use the TMDB fields and show the wanted badge when their id is on the wanted list.
       * The image is cleared first so a reused holder shows no stale artwork while the new one
       * loads.
       */
      @Override
      public void bindItem(DetailViewHolder holder, GetMovieListResponse.MovieResult result) {
         ArtworkType poster = ArtworkType.poster;
         ArtworkType fanart = ArtworkType.fanart;
         ViewMode posterMode = ViewMode.POSTER;
         holder.posterView.setImageDrawable(null);
         Movie movie = LibraryCache.getMovieByGroupId(result.id);
         if (movie != null) {
            // Played movies show the watch icon and unplayed library movies show the owned
            // overlay, so exactly one of the two is visible.
            if (movie.playCount > 0) {
               holder.iconView.setVisibility(View.VISIBLE);
               holder.overlayView.setVisibility(View.GONE);
            } else {
               holder.iconView.setVisibility(View.GONE);
               holder.overlayView.setVisibility(View.VISIBLE);
            }

            holder.posterFrame.setVisibility(View.GONE);
            if (posterMode == MoviesTmdbGridFragment.this.displayMode.getViewMode()) {
               holder.titleView.setText(MediaUtils.getSortableMovieTitle(movie));
               TextView subtitle = holder.runtimeView;
               if (subtitle != null) {
                  // runtime is stored in seconds
                  if (movie.year > 0 && movie.runtime > 0) {
                     // Year 2010 with runtime 5400 gives "2010 • 90 min".
                     subtitle.setText(movie.year + " \u2022 " + movie.runtime / 60 + " min");
                  } else if (movie.year > 0) {
                     subtitle.setText(new StringBuilder("").append(movie.year).toString());
                  } else if (movie.runtime > 0) {
                     subtitle.setText(movie.runtime / 60 + " min");
                  } else {
                     subtitle.setText("");
                  }
               }

               if (MoviesTmdbGridFragment.this.showRatings) {
                  MediaUtils.bindMovieRatings(movie, null, holder.statusView, null, holder.networkView, true);
               }

               // bindItem only ever hides the title in poster mode; the drawable callback added in
               // inflateHolder is what shows it again.
               if (!MoviesTmdbGridFragment.this.showTitles) {
                  holder.titleView.setVisibility(View.GONE);
               }

               // Poster mode loads poster artwork; backdrop mode below loads fanart into the same
               // view.
               MoviesTmdbGridFragment.this.imageLoader.loadMovie(movie, poster, holder.posterView);
            } else {
               holder.titleView.setText(MediaUtils.getSortableMovieTitle(movie));
               MediaUtils.bindMovieRatings(movie, holder.ratingView, holder.statusView, holder.genreView, holder.networkView, false);
               int year = movie.year;
               // Backdrop mode spells out the minutes, so year 2010 with 5400 seconds reads "2010
               // • 90 minutes".
               int minutes = movie.runtime / 60;
               if (year > 0 && minutes > 0) {
                  holder.durationView.setText(year + " \u2022 " + minutes + " minutes");
               } else if (year > 0) {
                  holder.durationView.setText("" + year);
               } else if (minutes > 0) {
                  holder.durationView.setText(minutes + " minutes");
               } else {
                  holder.durationView.setText("");
               }

               MoviesTmdbGridFragment.this.imageLoader.loadMovie(movie, fanart, holder.posterView);
            }
         } else {
            holder.titleView.setText(result.title);
            holder.overlayView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            // Only results outside the library can show the wanted badge.
            if (LibraryCache.getWantedMovie(result.id) != null) {
               holder.posterFrame.setVisibility(View.VISIBLE);
            } else {
               holder.posterFrame.setVisibility(View.GONE);
            }

            if (posterMode == MoviesTmdbGridFragment.this.displayMode.getViewMode()) {
               if (MoviesTmdbGridFragment.this.showRatings) {
                  MediaUtils.bindTmdbRating(result.voteAverage, holder.ratingView, holder.statusView, holder.genreView, holder.networkView, true);
               }

               TextView subtitle = holder.runtimeView;
               if (subtitle != null) {
                  // The subtitle is releaseDate.get(1) as text, or empty when there is no release
                  // date.
                  if (result.releaseDate != null) {
                     subtitle.setText(new StringBuilder("").append(result.releaseDate.get(1)).toString());
                  } else {
                     subtitle.setText("");
                  }
               }

               if (!MoviesTmdbGridFragment.this.showTitles) {
                  holder.titleView.setVisibility(View.GONE);
               }

               // Artwork for results outside the library is loaded by TMDB id with the result's
               // own poster or backdrop path.
               MoviesTmdbGridFragment.this.imageLoader.loadMovieById(result.id, poster, result.posterPath, holder.posterView);
            } else {
               MediaUtils.bindTmdbRating(result.voteAverage, holder.ratingView, holder.statusView, holder.genreView, holder.networkView, false);
               if (result.releaseDate != null) {
                  holder.durationView.setText(new StringBuilder("").append(result.releaseDate.get(1)).toString());
               } else {
                  holder.durationView.setText("");
               }

               MoviesTmdbGridFragment.this.imageLoader.loadMovieById(result.id, fanart, result.backdropPath, holder.posterView);
            }
         }

      }

      /**
       * Inflates a poster layout (with or without title) or the fanart layout, sizes it with
       * setItemLayoutParams, caches its child views in the holder and wires up the click handler.
       * Views absent from the chosen layout stay null, which is why runtimeView and the rating
       * views are null-checked. Returns null when the fragment has no activity.
       */
      public DetailViewHolder inflateHolder(ViewGroup parent, int viewType) {
         Activity activity = MoviesTmdbGridFragment.this.getActivity();
         if (activity != null) {
            View view;
            if (ViewMode.POSTER == MoviesTmdbGridFragment.this.displayMode.getViewMode()) {
               if (MoviesTmdbGridFragment.this.showTitles) {
                  view = activity.getLayoutInflater().inflate(R.layout.activity_movies_grid_movie_poster, parent, false);
               } else {
                  view = activity.getLayoutInflater().inflate(R.layout.activity_movies_grid_movie_poster_no_title, parent, false);
               }
            } else {
               view = activity.getLayoutInflater().inflate(R.layout.activity_movies_grid_movie_fanart, parent, false);
            }

            MoviesTmdbGridFragment.this.setItemLayoutParams(view);
            DetailViewHolder holder = new DetailViewHolder(view);
            holder.titleView = (TextView) view.findViewById(R.id.movie_title);
            holder.runtimeView = (TextView) view.findViewById(R.id.movie_subtitle);
            holder.posterFrame = view.findViewById(R.id.wanted_indicator);
            holder.overlayView = view.findViewById(R.id.own_indicator);
            holder.iconView = (ImageView) view.findViewById(R.id.watch_indicator);
            holder.posterView = (com.zendezo.fourhead.ui.ImageView) view.findViewById(R.id.movie_thumb);
            holder.statusView = (TextView) view.findViewById(R.id.movie_rating);
            holder.ratingView = (TextView) view.findViewById(R.id.movie_rating_label);
            holder.networkView = (TextView) view.findViewById(R.id.movie_critic);
            holder.genreView = (TextView) view.findViewById(R.id.movie_critic_label);
            holder.durationView = (TextView) view.findViewById(R.id.movie_duration);
            holder.posterView.setRecycleBitmapWhenDetached(false);
            if (ViewMode.POSTER == MoviesTmdbGridFragment.this.displayMode.getViewMode()) {
               if (!MoviesTmdbGridFragment.this.showTitles) {
                  // Show the title when no poster image is available
                  com.zendezo.fourhead.ui.ImageView.DrawableCallback callback = new com.zendezo.fourhead.ui.ImageView.DrawableCallback() {
                     @Override
                     public void onDrawableCleared(boolean cleared) {
                        holder.titleView.setVisibility(View.VISIBLE);
                     }
                  };
                  holder.posterView.callbacks.add(callback);
               }

               // With ratings off, the rating views are hidden once here, and bindItem skips
               // binding them in poster mode.
               if (!MoviesTmdbGridFragment.this.showRatings) {
                  if (holder.statusView != null) {
                     holder.statusView.setVisibility(View.GONE);
                  }

                  if (holder.ratingView != null) {
                     holder.ratingView.setVisibility(View.GONE);
                  }

                  if (holder.networkView != null) {
                     holder.networkView.setVisibility(View.GONE);
                  }

                  if (holder.genreView != null) {
                     holder.genreView.setVisibility(View.GONE);
                  }
               }
            }

            final View itemView = view;
            view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View clicked) {
                  // Reads the item at the holder's current position and passes every loaded item
                  // as an (id, unmappedInteger) pair with the clicked item's index. It also passes
                  // the paging state, request id, artwork paths, title and release date of the
                  // clicked item.
                  BaseActivity host = (BaseActivity) MoviesTmdbGridFragment.this.getContext();
                  if (host != null) {
                     GetMovieListResponse.MovieResult result = MoviesTmdbGridFragment.this.items.get(holder.getAdapterPosition());
                     Intent intent = new Intent(host, MovieTmdbDetailsListActivity.class);
                     ArrayList movieIds = new ArrayList<>(MoviesTmdbGridFragment.this.items.size());

                     for (int i = 0; i < MoviesTmdbGridFragment.this.items.size(); ++i) {
                        GetMovieListResponse.MovieResult other = MoviesTmdbGridFragment.this.items.get(i);
                        movieIds.add(new Pair(Integer.valueOf(other.id), other.unmappedInteger));
                        // The index is matched on both id and unmappedInteger; if several items
                        // match, the last one is kept because each putExtra overwrites the one
                        // before.
                        if (other.id == result.id && Objects.equals(other.unmappedInteger, result.unmappedInteger)) {
                           intent.putExtra("position", i);
                        }
                     }

                     intent.putExtra("movies", movieIds);
                     intent.putExtra("page", MoviesTmdbGridFragment.this.currentPage);
                     intent.putExtra("nb_pages", MoviesTmdbGridFragment.this.totalPages);
                     intent.putExtra("req_id", MoviesTmdbGridFragment.this.requestId);
                     intent.putExtra("tmdb_fanart", result.backdropPath);
                     intent.putExtra("tmdb_poster", result.posterPath);
                     intent.putExtra("title", result.title);
                     intent.putExtra("release_date", result.releaseDate);
                     // Poster mode with a loaded bitmap shares the poster, watched icon and
                     // details views. Any other mode with a loaded bitmap shares the thumbnail,
                     // shadow and watched icon and fades the text views. Without a bitmap, no
                     // views are added and no "transition" extra is set, but the animated start is
                     // still used.
                     if (DeviceUtils.supportsTransitions()) {
                        SharedElements elements = new SharedElements(host);
                        if (ViewMode.POSTER == MoviesTmdbGridFragment.this.displayMode.getViewMode() && holder.posterView.hasBitmap()) {
                           intent.putExtra("transition", "transition-poster");
                           elements.addSharedView(MediaUtils.getStringById(R.string.transition_poster), holder.posterView);
                           elements.addSharedView(MediaUtils.getStringById(R.string.transition_watched), holder.iconView);
                           elements.addAlphaView(holder.statusView);
                           elements.addAlphaView(holder.networkView);
                           elements.addAlphaView(holder.progressView);
                           if (itemView.findViewById(R.id.movie_content) != null) {
                              elements.addSharedView(MediaUtils.getStringById(R.string.transition_details), itemView.findViewById(R.id.movie_content));
                           } else {
                              elements.addSharedView(MediaUtils.getStringById(R.string.transition_details), itemView);
                           }
                        } else if (holder.posterView.hasBitmap()) {
                           intent.putExtra("transition", "transition-fanart");
                           elements.addSharedView(MediaUtils.getStringById(R.string.transition_thumb), holder.posterView);
                           String shadowName = MediaUtils.getStringById(R.string.transition_thumb_shadow);
                           elements.addSharedView(shadowName, itemView.findViewById(R.id.movie_thumb_shadow));
                           elements.addSharedView(MediaUtils.getStringById(R.string.transition_watched), holder.iconView);
                           elements.addAlphaView(holder.ratingView);
                           elements.addAlphaView(holder.statusView);
                           elements.addAlphaView(holder.genreView);
                           elements.addAlphaView(holder.networkView);
                           elements.addAlphaView(holder.titleView);
                           elements.addAlphaView(holder.durationView);
                           elements.addAlphaView(holder.progressView);
                           elements.addAlphaView(itemView.findViewById(R.id.divider));
                           elements.addAlphaView(itemView.findViewById(R.id.movie_thumb_shadow));
                           if (MoviesTmdbGridFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                              // Anchor the details transition according to the clicked item's column
                              float centerColumn = (MoviesTmdbGridFragment.this.spanCount - 1) / 2.0F;
                              float column = holder.getAdapterPosition() % MoviesTmdbGridFragment.this.spanCount;
                              if (column == centerColumn) {
                                 elements.addSharedView(MediaUtils.getStringById(R.string.transition_details), host.findViewById(R.id.bottom_center));
                              } else if (column < centerColumn) {
                                 elements.addSharedView(MediaUtils.getStringById(R.string.transition_details), host.findViewById(R.id.bottom_left));
                              } else {
                                 elements.addSharedView(MediaUtils.getStringById(R.string.transition_details), host.findViewById(R.id.bottom_right));
                              }
                           }
                        }

                        host.startActivityWithTransitionAnimator(intent, elements);
                     } else {
                        host.startActivity(intent);
                     }
                  }

               }
            });
            return holder;
         } else {
            return null;
         }
      }
   }

   /**
    * Triggered by the recycler view near the end of the list; loads the next page off the main
    * thread and removes itself once every page is loaded.
    */
   public class LoadMoreListener implements com.malinskiy.superrecyclerview.OnMoreListener {
      private final MoviesTmdbGridFragment fragment;
      private final SuperRecyclerView recyclerView;

      public LoadMoreListener(MoviesTmdbGridFragment fragment, SuperRecyclerView recyclerView) {
         this.fragment = fragment;
         this.recyclerView = recyclerView;
      }

      public class LoadPageTask extends BackgroundTask<Void, Void, Void> {
         final LoadMoreListener listener;

         public LoadPageTask(LoadMoreListener listener) {
            this.listener = listener;
         }

         /**
          * Calls refreshIfAdded after the new page has been appended to movies.
          */
         @Override
         public void onPostExecute(Void result) {
            this.listener.fragment.refreshIfAdded();
         }

         /**
          * Fetches the next page, drops results already in movies by equality, and appends the
          * rest to the shared list. Once currentPage passes totalPages, e.g. 4 after page 3 of 3,
          * the more-listener is removed and no further pages are requested. A failed load returns
          * an empty list and leaves currentPage unchanged.
          */
         @Override
         public Void doInBackground(Void... params) {
            MoviesTmdbGridFragment owner = this.listener.fragment;
            List<GetMovieListResponse.MovieResult> page = owner.loadMovies();
            page.removeAll(this.listener.fragment.movies);
            this.listener.fragment.movies.addAll(page);
            if (this.listener.fragment.currentPage > this.listener.fragment.totalPages) {
               this.listener.recyclerView.setOnMoreListener(null);
            }

            return null;
         }
      }

      /**
       * No second load starts while the previous task is pending or running; new tasks run on
       * BackgroundTask2.executor.
       */
      @Override
      public void onMoreAsked(int overallCount, int itemsBeforeMore, int maxLastVisible) {
         BackgroundTask2 task = this.fragment.pageTask;
         if (task == null || task.status == BackgroundTask2.TaskStatus.FINISHED) {
            this.fragment.pageTask = new MoviesTmdbGridFragment.LoadMoreListener.LoadPageTask(this);
            this.fragment.pageTask.executeOnExecutor(BackgroundTask2.executor, new Void[0]);
         }

      }
   }
}
