/*
 * Shows the music library's artists in a list or a grid. The layout is picked in onCreate from the
 * stored display mode and kept for the life of the fragment. fetchItems copies the artists from
 * LibraryCache, drops non-album artists unless "show all" is set, and orders them by the stored
 * sort preference; the grid base class binds them through ArtistAdapter. The sort and filter popup
 * from handleMenuItem sends its clicks to onOptionsItemSelected, which writes the preferences and
 * calls forceReload so fetchItems runs again. Switching the display mode recreates the activity
 * instead.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.adapter.PrefKey;
import app.adapter.DisplayMenu;
import app.navdrawer.GridFragment;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.sort.artist.ArtistMaxSongComparator;
import app.sort.artist.ArtistMinSongComparator;
import api.couchpotato.MediaUtils;

public class MusicArtistsFragment
extends 
  GridFragment<MusicArtist, MusicArtistsFragment.ArtistViewHolder> 
implements 
  PopupMenu.OnMenuItemClickListener
{

	public AppImageFetcher imageLoader;
	public DisplayMenu viewMode;
	public boolean showTitles;
	
	
	@Override
	public void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		setHasOptionsMenu(true);
		
		// The mode defaults to LIST, and its column count becomes the span count, so every size
		// computed below depends on this being set first.
		this.viewMode = new DisplayMenu(
				R.id.music_artist, 
				new DisplayMenu.ViewMode[] { DisplayMenu.ViewMode.LIST, DisplayMenu.ViewMode.GRID },
				DisplayMenu.ViewMode.LIST);
		this.spanCount = viewMode.getColumns();

		final Display display = getActivity().getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		
		// Grid cells are square: the screen width minus one spacing per column is split evenly,
		// e.g. 1080 px wide, 3 columns and 8 px spacing give (1080 - 24) / 3 = 352 px. Extra
		// padding for the title is added only when titles are shown.
		if (DisplayMenu.ViewMode.GRID == viewMode.getViewMode()) {
			final int col = spanCount;
			this.itemWidth = (size.x - (col * getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing))) / spanCount;
			this.itemHeight = itemWidth;
			this.itemSpacing = getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);
			this.showTitles = MediaUtils.getBooleanPrefOr(PrefKey.music_artist_grid_show_titles, true);
			if (showTitles) {
				this.itemPadding = getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);
			}
		}
		else {
			// List rows always show titles and use a square icon of the big list icon height.
			this.showTitles = true;
			this.itemWidth = getResources().getDimensionPixelSize(R.dimen.list_big_icon_height);
			this.itemHeight = getResources().getDimensionPixelSize(R.dimen.list_big_icon_height);
		}

		this.imageLoader = new AppImageFetcher();
		addObserver(imageLoader);

		// An adapter left from an earlier onCreate has its holders recycled before the new one
		// takes its place.
		final ArtistAdapter adapter = new ArtistAdapter();
		if (this.adapter != null  &&  this.adapter != adapter) {
			this.adapter.recycleAllHolders();
		}
		
		this.adapter = adapter;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int itemId = item.getItemId();
		// The four sort items share one preference: picking the current sort flips its direction,
		// while picking another stores it and resets to ascending. Either way the list is
		// reloaded.
		if (itemId == R.id.order_latest  ||
			  itemId == R.id.order_title  ||
			  itemId == R.id.order_lastplayed  ||
			  itemId == R.id.order_random) {
			final int id = MediaUtils.getPreferenceResourceId(PrefKey.music_artist_list_sort_id, R.id.order_title);
			if (id == item.getItemId()) {
				final boolean desc = MediaUtils.getBooleanPref(PrefKey.music_artist_list_sort_order_desc);
				MediaUtils.setBooleanPref(PrefKey.music_artist_list_sort_order_desc, !desc);
			}
			else {
				MediaUtils.setResourceNamePref(PrefKey.music_artist_list_sort_id, item.getItemId());
				MediaUtils.setBooleanPref(PrefKey.music_artist_list_sort_order_desc, false);				
			}
			
			item.setChecked(true);
			forceReload();
		}
		else if (itemId == R.id.show_all) {
			item.setChecked(! item.isChecked());
			MediaUtils.setBooleanPref(PrefKey.music_artist_list_show_all, item.isChecked());
			forceReload();
		}
		else if (itemId == R.id.action_toggle_display) {
			final Activity activity = getActivity();
			if (activity != null) activity.recreate();
		}
		
		return false;
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		final MainActivity2 activity = (MainActivity2) getActivity();
		if (activity != null) {
			activity.refreshBars();
		}
	}
	
	
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Popup items go through the same handler as the options menu, so both menus share one set
		// of rules.
		onOptionsItemSelected(item);
		return false;
	}
	
	
	@Override
	public long getTotalCount()
	{
		return LibraryUpdater2.musicUpdateTime;
	}
	
	
	@Override
	public boolean hasMorePages()
	{
		return true;
	}



	@Override
	public List<MusicArtist> fetchItems()
	{
		// Returns null while the cache is not ready. Otherwise it works on a new ArrayList, so
		// filtering and sorting leave the cached list as it was.
		if (LibraryCache.isReady()) {
			final List<MusicArtist> list = new ArrayList<MusicArtist>(LibraryCache.getArtists());
			final boolean showAll = MediaUtils.getBooleanPref(PrefKey.music_artist_list_show_all);

			// The iterator's remove lets the list shrink during the loop; only album artists
			// survive.
			if (! showAll) {
				for (Iterator<MusicArtist> itr=list.iterator(); itr.hasNext();) {
					final MusicArtist artist = itr.next();
					if (! artist.isAlbumArtist) {
						itr.remove();
					}
				}
			}
			
			final int sortId = MediaUtils.getPreferenceResourceId(PrefKey.music_artist_list_sort_id, R.id.order_title);
			final boolean desc = MediaUtils.getBooleanPref(PrefKey.music_artist_list_sort_order_desc);
			// Latest uses the max-song comparator ascending and the min-song comparator
			// descending. Random shuffles and ignores the direction. Title, last played and any
			// other id keep the cache order, reversed when descending.
			if (sortId == R.id.order_latest) {
				if (desc) {
					MediaUtils.sortSafely(list, new ArtistMinSongComparator());
				}
				else {
					MediaUtils.sortSafely(list, new ArtistMaxSongComparator());
				}
			}
			else if (sortId == R.id.order_random) {
				Collections.shuffle(list);
			}
			else {
				if (desc) {
					Collections.reverse(list);
				}
			}
			
			return list;
		}
		
		return null;
	}
	
	
	@Override
	public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer()
	{
		// A new indexer is built on each call; it reads the fragment's current items.
		return new ArtistSectionIndexer();
	}
	
	
	@Override
	public SwipeRefreshLayout.OnRefreshListener getRefreshListener()
	{
		// Pull-to-refresh is on unless the preference turns it off; returning null leaves the list
		// with no refresh listener.
		final boolean enabled = MediaUtils.getBooleanPrefOr(PrefKey.library_sync_pull_down_audio, true);
		return enabled ? new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				LibraryUpdater2.startSyncTask(LibraryUpdater2.SyncMode.FAST, 4);
			}
		} : null;
	}
	
	
	@Override
	public void handleMenuItem(MenuItem item)
	{
		final Activity activity = getActivity();
		if (activity==null) return;
		
		// The popup is anchored to the sort and filter action view as adjusted by
		// positionOverflowHandle.
		View overflow = activity.findViewById(R.id.action_sort_filter);
		overflow = MediaUtils.positionOverflowHandle(overflow);
		
		final PopupMenu mnu = new PopupMenu(activity, overflow);
		mnu.setOnMenuItemClickListener(this);
		mnu.inflate(R.menu.music_artist_list_filters);
		
		// Adds the display-mode submenu and a posters-only option bound to the grid title
		// preference, given the current showTitles value and whether the grid is active.
		final SubMenu view = viewMode.buildSubMenu(mnu.getMenu());
		viewMode.addOptionItem(view, R.string.display_posters_only, PrefKey.music_artist_grid_show_titles, showTitles, viewMode.getViewMode() == DisplayMenu.ViewMode.GRID, true);

		// If the menu has no item with the stored id, title sort is checked instead, since
		// fetchItems also treats an unknown id like title sort.
		final int id = MediaUtils.getPreferenceResourceId(PrefKey.music_artist_list_sort_id, R.id.order_title);
		if (mnu.getMenu().findItem(id) != null) {
			mnu.getMenu().findItem(id).setChecked(true);
		}
		else {
			mnu.getMenu().findItem(R.id.order_title).setChecked(true);
		}
		
		final boolean showAll = MediaUtils.getBooleanPref(PrefKey.music_artist_list_show_all);
		mnu.getMenu().findItem(R.id.show_all).setChecked(showAll);
		mnu.show();
	}
	
	
	/**
	 * Creates holders whose layout follows the fragment's display mode and title setting, and
	 * binds each artist's name, album and song summary, overflow menu and poster to them.
	 */
	public class ArtistAdapter
	extends GridAdapter
	{
		public final MusicArtistsFragment fragment = MusicArtistsFragment.this;
		@Override
		public ArtistViewHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType)
		{
			// The holder is null when the fragment has no activity.
			final Activity activity = getActivity();
			ArtistViewHolder holder = null;
			
			if (activity != null) {
				View v;

				// Grid items use a layout with or without a title and take the grid's size and
				// spacing from setItemLayoutParams; list items keep the layout's own size.
				if (DisplayMenu.ViewMode.GRID == viewMode.getViewMode()) {
					if (showTitles) {
						v = activity.getLayoutInflater().inflate(R.layout.activity_music_grid_item, 
								parentViewGroup, false);
					} else {
						v = activity.getLayoutInflater().inflate(R.layout.activity_music_grid_item_no_title, 
								parentViewGroup, false);
					}
					setItemLayoutParams(v);
					
				} else {
					v = activity.getLayoutInflater().inflate(R.layout.activity_music_list_item, 
							parentViewGroup, false);
				}

				holder = new ArtistViewHolder(v);
				holder.thumb = (ImageView) v.findViewById(R.id.thumb);
				holder.layoutTitle = v.findViewById(R.id.layout_title);		
				holder.title = (TextView) v.findViewById(R.id.title);
				holder.subtitle = (TextView) v.findViewById(R.id.subtitle);
				holder.overflow = v.findViewById(R.id.overflow);

				// The thumbnail keeps its bitmap on detach, and onViewRecycled clears it instead.
				// The artwork callback and click listener are attached once per holder, not on
				// each bind.
				holder.thumb.setRecycleBitmapWhenDetached(false);
				holder.thumb.callbacks.add(new MusicArtworkCallback(this, holder));
				
				v.setOnClickListener(new ArtistClickListener(this, holder));
			}
			
			return holder;
		}
		
		
		@Override
		public void onViewRecycled(ArtistViewHolder holder)
		{
			final ArtistViewHolder musicHolder = (ArtistViewHolder) holder;
			// Dropping the drawable releases the old poster before the holder is rebound to
			// another artist.
			musicHolder.thumb.setImageDrawable(null);
		}		
		
		
		@Override
		public long getItemKey(MusicArtist item) {
			// Artist ids serve as the item keys.
			return ((MusicArtist) item).id;
		}


		@Override
		public void bindItem(ArtistViewHolder holder, MusicArtist item) {
			final ArtistViewHolder musicHolder = (ArtistViewHolder) holder;
			final MusicArtist artist = (MusicArtist) item;
			musicHolder.title.setText(artist.name);
			
			final String summary = MediaUtils.getAlbumAndSongSummary(artist.id);
			musicHolder.subtitle.setText(summary);
			
			// Layouts without an overflow view get no per-artist song menu.
			if (musicHolder.overflow != null) {
				musicHolder.overflow.setOnClickListener(new ArtistSongMenuListener(this, artist));
			}

			// Titles are hidden here but never made visible again, so a holder stays untitled once
			// it is bound with showTitles off.
			if (! showTitles) {
				musicHolder.layoutTitle.setVisibility(View.GONE);
			}
			
			// The poster loads through the fetcher that onCreate registered as an observer.
			imageLoader.loadArtist(artist, musicHolder.thumb, ArtworkType.poster);
		}		
	}
	
	
	public static class ArtistViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView thumb;
		public View layoutTitle;
		public TextView title;
		public TextView subtitle;
		public View overflow;
		
		public ArtistViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	
	
	/**
	 * Fast-scroll labels exist only under title sort; other sorts, and positions past the end of
	 * the list, get null.
	 */
	public class ArtistSectionIndexer extends VerticalRecyclerViewFastScroller.SectionIndexer 
	{
		@Override
		public String getSectionName(int position) 
		{
			if (items != null  &&  position < items.size()) {
				final MusicArtist artist = items.get(position);
				final int sort = MediaUtils.getPreferenceResourceId(PrefKey.music_artist_list_sort_id, R.id.order_title);
				if (sort == R.id.order_title) {
					return getArtistSection(artist);
				}
			}
			
			return null;
		}
		
		
		/**
		 * Returns null for a missing or empty name, "#" when the first char is not a letter, and
		 * otherwise the uppercased first letter, e.g. "zed" gives "Z" and "9 Lives" gives "#". The
		 * English locale keeps the uppercasing independent of the device language.
		 */
		public String getArtistSection(MusicArtist artist) 
		{
			if (artist.name == null  ||  artist.name.isEmpty()) {
				return null;
			}
			
			final char first = artist.name.charAt(0);
			if (! Character.isLetter(first)) {
				return "#";
			}
			
			return Character.toString(first).toUpperCase(Locale.ENGLISH);
		}
	}
}
