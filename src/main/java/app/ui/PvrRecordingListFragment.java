/*
 * Shows PVR recordings from the media server as a one-column list, sorted by a stored preference.
 * fetchItems starts a background JSON-RPC request on the first call, or after the cache is
 * cleared. The task sorts the list off the main thread, reverses it when descending order is set,
 * and then on completion caches it, switches the spinner or empty view, and asks the grid to
 * refresh. The sort popup sends clicks through onMenuItemClick to onOptionsItemSelected, which
 * writes the preferences, clears the cache and forces a reload. The fields recordings and
 * recordingsTask are shared state: a null list means nothing is loaded, and a null task means no
 * request is running.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.image.AppImageFetcher;
import app.navdrawer.GridFragment;
import app.rpc.XbmcJsonRpcRequest;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.xbmc.model.XbmcPvrRecording;
import com.zendezo.fourhead.xbmc.response.GetPvrRecordingsResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PvrRecordingListFragment extends GridFragment<XbmcPvrRecording, PvrRecordingListFragment.RecordingViewHolder> implements PopupMenu.OnMenuItemClickListener {
	/**
	 * The pattern gives an abbreviated month, an unpadded day and a four-digit year. The locale is
	 * fixed to English so month names don't follow the device language.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
	public AppImageFetcher imageLoader;
	/**
	 * Set only while a request is in flight, so fetchItems won't start a second one; onPostExecute
	 * and onStop reset it to null.
	 */
	public BackgroundTask<Void, Void, List<XbmcPvrRecording>> recordingsTask;
	/**
	 * The sorted result cache. onPostExecute never leaves it null, even when the server returns no
	 * list.
	 */
	public List<XbmcPvrRecording> recordings;
	public View emptyView;
	public View progressView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		//set the grid sizes/span count
		Point point = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(point);
		// One column, with square cells sized from the small list icon dimension.
		spanCount = 1;
		itemWidth = getResources().getDimensionPixelSize(R.dimen.list_small_icon_height);
		itemHeight = getResources().getDimensionPixelSize(R.dimen.list_small_icon_height);


		//set up the image loader
		addObserver(imageLoader = new AppImageFetcher());

		//recycle the old adapter if it exists
		GridAdapter oldAdapter = adapter;
		RecordingAdapter newAdapter = new RecordingAdapter();
		if (oldAdapter != null && oldAdapter != newAdapter) {
			// Releases the previous adapter's holders before it is replaced.
			oldAdapter.recycleAllHolders();
		}

		adapter = newAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		emptyView = rootView.findViewById(R.id.empty);
		progressView = rootView.findViewById(R.id.progress_circular);
		emptyView.setVisibility(View.GONE);
		// The spinner stays up until the first onPostExecute hides it and decides whether the
		// empty view shows.
		progressView.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		//leaves the menu unchanged
	}

	@Override
	public void onStop() {
		super.onStop();
		if (recordingsTask != null) {
			// Clearing the field lets the next fetchItems start a new request if no list was
			// cached.
			recordingsTask.cancel(true);
			recordingsTask = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.order_latest:
			case R.id.order_title:
			case R.id.order_channel:
			case R.id.order_runtime:
				// Picking the active sort again flips its direction; picking another sort stores
				// it and resets to ascending. For example, with title ascending, tapping title
				// sets descending, while tapping channel stores channel with descending false.
				if (MediaUtils.getPreferenceResourceId(PrefKey.pvr_recording_list_sort_id, R.id.order_latest) == item.getItemId()) {
					MediaUtils.setBooleanPref(PrefKey.pvr_recording_list_sort_order_desc, !MediaUtils.getBooleanPref(PrefKey.pvr_recording_list_sort_order_desc));
				} else {
					MediaUtils.setResourceNamePref(PrefKey.pvr_recording_list_sort_id, item.getItemId());
					MediaUtils.setBooleanPref(PrefKey.pvr_recording_list_sort_order_desc, false);
				}
				item.setChecked(true);
				// Sorting happens only inside the background task, so the cache must be dropped
				// for the new order to take effect.
				recordings = null;
				forceReload();
				break;
			case R.id.action_toggle_display:
				Activity activity = getActivity();
				if (activity != null) {
					activity.recreate();
				}
				break;
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity2 mainActivity = (MainActivity2) getActivity();
		if (mainActivity != null) {
			mainActivity.refreshBars();
		}
	}

	@Override
	public boolean hasMorePages() {
		return true;
	}


	@Override
	public long getTotalCount() {
		return System.currentTimeMillis();
	}


	@Override
	public List<XbmcPvrRecording> fetchItems() {
		// While the first request runs this returns null, and the grid fills once onPostExecute
		// calls refreshIfAdded.
		if (recordingsTask == null && recordings == null) {
			recordingsTask = new BackgroundTask<Void, Void, List<XbmcPvrRecording>>() {
				@Override
				public List<XbmcPvrRecording> doInBackground(Void... params) {
					final XbmcJsonRpcRequest<GetPvrRecordingsResponse> request = new XbmcJsonRpcRequest<>(R.string.xbmc_rest_pvr_get_recordings, GetPvrRecordingsResponse.class);
					// The returned list is sorted and reversed in place.
					final List<XbmcPvrRecording> recordings = request.execute().result.recordings;

					if (recordings != null) {
						// Any stored id other than title, channel or runtime falls through to the
						// latest branch.
						final int sortId = MediaUtils.getPreferenceResourceId(PrefKey.pvr_recording_list_sort_id, R.id.order_latest);
						if (sortId == R.id.order_title) {
							Collections.sort(recordings, new RecordingTitleComparator());
						} else if (sortId == R.id.order_channel) {
							Collections.sort(recordings, new RecordingNameComparator());
						} else if (sortId == R.id.order_runtime) {
							Collections.sort(recordings, new RecordingTimeComparator());
						} else { //default to order_latest
							Collections.sort(recordings, new RecordingTimeComparator2());
						}
						// Descending order is the reverse of the comparator's ascending result.
						if (MediaUtils.getBooleanPref(PrefKey.pvr_recording_list_sort_order_desc)) {
							Collections.reverse(recordings);
						}
					}

					return recordings;
				}

				@Override
				public void onPostExecute(List<XbmcPvrRecording> result) {
					super.onPostExecute(result);
					recordingsTask = null;
					// A null result becomes an empty list, so the empty view shows and the cache
					// check in fetchItems doesn't fire another request.
					recordings = result == null ? new ArrayList<XbmcPvrRecording>() : result;
					emptyView.setVisibility(recordings.isEmpty() ? View.VISIBLE : View.GONE);
					progressView.setVisibility(View.GONE);
					refreshIfAdded();
				}
			};
			recordingsTask.execute(BackgroundTask2.EXECUTOR);
		}
		return recordings;
	}


	@Override
	public void handleMenuItem(MenuItem item) {
		final Activity activity = getActivity();
		if (activity != null) {
			PopupMenu popup = new PopupMenu(activity, MediaUtils.positionOverflowHandle(activity.findViewById(R.id.action_sort_filter)));
			popup.setOnMenuItemClickListener(this);
			popup.inflate(R.menu.pvr_recording_list_filters);
			final int preference = MediaUtils.getPreferenceResourceId(PrefKey.pvr_recording_list_sort_id, R.id.order_latest);
			// If the stored sort id isn't in this menu, order_latest is checked instead.
			if (popup.getMenu().findItem(preference) != null) {
				popup.getMenu().findItem(preference).setChecked(true);
			} else {
				popup.getMenu().findItem(R.id.order_latest).setChecked(true);
			}
			popup.show();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Popup picks reuse the same sort handling as the options menu.
		onOptionsItemSelected(menuItem);
		return false;
	}

	public static class RecordingViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public TextView plotView;
		public TextView plotLineView;
		public TextView dateView;
		public TextView runtimeView;
		public TextView channelView;
		public ImageView thumbView;
		public TextView genresView;

		public RecordingViewHolder(View rootView) {
			super(rootView);
		}
	}

	public class RecordingAdapter extends GridAdapter {
		public RecordingAdapter() {
			setHasStableIds(false);
		}


		@Override
		public RecordingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecordingViewHolder holder = null;
			Activity activity = getActivity();
			if (activity != null) {
				final LayoutInflater inflater = activity.getLayoutInflater();
				final View view = inflater.inflate(R.layout.activity_pvr_recording, parent, false);
				holder = new RecordingViewHolder(view);
				holder.thumbView = (ImageView) view.findViewById(R.id.thumb);
				holder.titleView = (TextView) view.findViewById(R.id.title);
				holder.channelView = (TextView) view.findViewById(R.id.channel);
				holder.genresView = (TextView) view.findViewById(R.id.genres_layout);
				holder.plotView = (TextView) view.findViewById(R.id.movie_plot);
				holder.plotLineView = (TextView) view.findViewById(R.id.plotine);
				holder.runtimeView = (TextView) view.findViewById(R.id.runtime);
				holder.dateView = (TextView) view.findViewById(R.id.date);
				// Bitmaps stay alive when the view detaches; onViewRecycled clears the drawable
				// instead.
				holder.thumbView.setRecycleBitmapWhenDetached(false);
			}
			return holder;
		}

		@Override
		public void bindItem(RecordingViewHolder viewholder, XbmcPvrRecording item) {
			final RecordingViewHolder holder = (RecordingViewHolder) viewholder;
			final XbmcPvrRecording recording = (XbmcPvrRecording) item;
			holder.titleView.setText(MediaUtils.stripColorTags(recording.title));
			// Integer division drops the remainder: a runtime of 5430 shows "90 minutes".
			holder.runtimeView.setText(recording.runtime / 60 + " minutes");

			holder.dateView.setText(dateFormat.format(recording.startTime.getTime()));

			holder.channelView.setText(MediaUtils.stripColorTags(recording.channel));

			if (recording.genres != null && !recording.genres.isEmpty()) {
				Iterator<String> genreItr = recording.genres.iterator();

				// The list is known to be non-empty here, so the first next() can't fail.
				// ["Drama", "News"] becomes "Drama, News".
				final StringBuilder b = new StringBuilder(genreItr.next());
				while (genreItr.hasNext()) {
					b.append(", ").append(genreItr.next());
				}
				holder.genresView.setText(b.toString());
				holder.genresView.setVisibility(View.VISIBLE);
			} else {
				holder.genresView.setVisibility(View.GONE);
			}

			if (!MediaUtils.isBlank(recording.plotLine)) {
				holder.plotLineView.setText(recording.plotLine);
				holder.plotLineView.setVisibility(View.VISIBLE);
			} else {
				holder.plotLineView.setVisibility(View.GONE);
			}

			if (!MediaUtils.isBlank(recording.plot)) {
				holder.plotView.setText(recording.plot);
				holder.plotView.setVisibility(View.VISIBLE);
			} else {
				holder.plotView.setVisibility(View.GONE);
			}


			holder.itemView.setOnClickListener(new PvrRecordingClickListener(this, recording));

			//clear the thumbnail before loading the new one
			holder.thumbView.setImageDrawable(null);
			String art = null;
			if(recording.art != null){
				// Fanart is preferred, then poster, else null when both are blank; null art is
				// still passed to loadUrl.
				art= MediaUtils.isBlank(recording.art.fanart) ? (MediaUtils.isBlank(recording.art.poster) ? null : recording.art.poster ) : recording.art.fanart;
			}
			imageLoader.loadUrl(art, holder.thumbView);
		}

		@Override
		public long getItemKey(XbmcPvrRecording item) {
			final XbmcPvrRecording recording = (XbmcPvrRecording) item;
			return 0;
		}

		@Override
		public void onViewRecycled(RecordingViewHolder holder) {
			((RecordingViewHolder) holder).thumbView.setImageDrawable(null);
		}
	}
}
