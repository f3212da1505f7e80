package app.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse;

import app.adapter.PrefKey;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.rpc.XbmcController;
import api.couchpotato.MediaUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * This provides a common interface into controllable players like
 * XBMC. The way it is used is that app components can register
 * themselves as callbacks and receive notifications when player
 * events occur, as well as query for common player state. Each player
 * implementation is resposible for the details of notifying callbacks,
 * and managing state, this just provides a common API frontend.
 */
public abstract class PlayerManager {
	/**
	 * Static, so listeners survive switchPlayer and are shared by every instance. As a set, adding
	 * the same listener twice has no effect, and notification order is unspecified.
	 */
	public static final Set<PlayerListener> listeners = new HashSet<>(4);

	/**
	 * Replaced by switchPlayer. Notifications from any other instance are dropped.
	 */
	public static PlayerManager currentPlayer = new XbmcController();
	public static ConnectionState connectionState = ConnectionState.offline;
	public static BroadcastReceiver receiver;

	/** The user has to set up 3 fields for the player to show up here. These fields are:
	 * - The server address
	 * - The port
	 * - The notification port
	 *
	 * @return the numbers of the configured players.
	 */
	@SuppressLint("UseSparseArrays")
	public static List<Integer> getConfiguredPlayerIds() {
		final ArrayList<Integer> ids = new ArrayList<>();
		// Scans preference files player1 to player49 and returns ids in ascending order, or an
		// empty list when none is configured.
		for(int i = 1; i < 50; ++i) {
			if(isConfigured(Application.instance.getSharedPreferences("player" + i, Context.MODE_PRIVATE))) {
				ids.add(i);
			}
		}
		return ids;
	}

	public static PlayerInfo getPlayerInfo(int playerId) {
		final SharedPreferences pref = Application.instance.getSharedPreferences("player" +
		playerId, Context.MODE_PRIVATE);
		final String displayName = pref.getString(PrefKey.player_display_name.name(), null);
		final String serverAddress = pref.getString(PrefKey.xbmc_server.name(), null);
		String soundSystem = null;
		// The sound system is reported only when sound_upnp is on; otherwise it stays null.
		if(pref.getBoolean(PrefKey.sound_upnp.name(), false)) {
			soundSystem = pref.getString(PrefKey.sound_system.name(), null);
		}

		return new PlayerInfo(playerId,displayName, serverAddress, soundSystem);
	}
	/** Tests if a player records in SharedPreferences has all required settings. */
	public static boolean isConfigured(SharedPreferences pref) {
		// All three settings must be non-blank. A missing key reads as null.
		return !MediaUtils.isBlank(pref.getString(PrefKey.xbmc_server.name(), null))
		&& !MediaUtils.isBlank(pref.getString(PrefKey.xbmc_port.name(), null))
		&& !MediaUtils.isBlank(pref.getString(PrefKey.xbmc_notif_port.name(), null));
	}

	/** Change the {@link #connectionState} and notify listeners. */
	public static void setConnectionState(PlayerManager sender, final ConnectionState connectionState) {
		// Stale senders and repeated states are ignored, so listeners hear each change once.
		if(sender == currentPlayer && connectionState != PlayerManager.connectionState) {
			final String s = "New Connection State: " + connectionState;
			PlayerManager.connectionState = connectionState;
			for (PlayerListener listener : listeners) {
				// Other listeners hear only onDisconnected, and only for the disconnected or
				// offline states.
				if(listener instanceof ConnectionStateListener) {
					((ConnectionStateListener)listener)
					.onConnectionStateChanged(PlayerManager.connectionState);
				}
				else if(connectionState == ConnectionState.disconnected
				|| connectionState == ConnectionState.offline) {
					listener.onDisconnected();
				}
			}
		}
	}

	/**
	 * Returns false and leaves the current player running when the slot lacks any of the three
	 * required settings.
	 */
	public static boolean switchPlayer(final int playerId) {
		final SharedPreferences pref = Application.instance.getSharedPreferences("player" + playerId,
		Context.MODE_PRIVATE);
		if(isConfigured(pref)) {
			// The old player is stopped, and the slot's settings copied into the shared prefs,
			// before the new controller is constructed.
			MediaUtils.stopPlayerServices(Application.instance);
			currentPlayer.stopUpdates();
			MediaUtils.copyPreferences(pref, MediaUtils.prefs);
			currentPlayer = new XbmcController();
			// Updates start only when someone is listening, matching addListener and
			// removeListener.
			if(!listeners.isEmpty()) {
				currentPlayer.startUpdates();
			}
			LibraryUpdater2.startSync(LibraryUpdater2.SyncMode.SWITCH);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @return the playback progress in hundredths of a percent, 0 to 10000.
	 */
	public abstract int getProgress();

	public abstract void setSubtitle(Integer subtitleIndex);

	/**
	 * @return a textual description of the remaining time.
	 */
	public String getRemainingTimeText()
	{
		// Whole seconds only: total 125.9 and current 60.2 give 65, shown as "-1:05". The result
		// is negative if the current time passes the total.
		final int remainingTimeInt = (int)getTotalTime() - (int)getCurrentTime();
		final int min = remainingTimeInt / 60;
		final int sec = remainingTimeInt % 60;
		final String hms = String.format(Locale.ENGLISH, "-%01d:%02d", min, sec);

		return hms;
	}

	/** @return a time in seconds as m:ss, or as HH:mm:ss from one hour on */
	public final String formatTime(final float time)
	{
		// Midnight plus the seconds. A lenient Calendar rolls excess seconds into minutes and
		// hours, so 3725 shows as 01:02:05. Times of 24 hours or more wrap around.
		final int hoursInt = 0;
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hoursInt);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, (int)time);

		final DateFormat dateFormat;
		// Under an hour the minutes are unpadded: 125 gives "2:05".
		if(time < 3600) {
			dateFormat = new SimpleDateFormat("m:ss", Locale.ENGLISH);
		}
		else{
			dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
		}

		final String format = dateFormat.format(calendar.getTime());

		return format;
	}

	/** Tests if we have any listeners. */
	public boolean hasListeners()
	{
		return !listeners.isEmpty();
	}

	/** Notify all listeners that an item changed. Listeners are only notified if the change
	 * originated from the current player. */
	public void notifyItemChanged(PlayerManager sender, GetPlayerItemResponse.PlayerItem newItem) {
		if(sender != currentPlayer) {
			return;
		}
		// The item carries neither a library id nor a show id, so it is resolved by title against
		// the library cache.
		if(newItem.id <= 0 && newItem.tvShowId < 0) {
			// Non-episode items are matched to movies by exact title. The first match wins and
			// listeners are notified once.
			if(!"episode".equals(newItem.type) && LibraryCache.isReady()) {
				// Check for movie
				if(LibraryCache.isReady()) {
					for(Movie movie : LibraryCache.getMovies()) {
						if(movie.title.equals(newItem.title)) {
							newItem.type = "movie";
							newItem.id = movie.xbmcId;
							for(PlayerListener listener : listeners) {
								listener.onItemChanged(newItem);
							}
							return;
						}
					}
				}
			}

			final StringBuffer candidates = new StringBuffer();
			if(LibraryCache.isReady()) {
				for (TvShow tvShow : LibraryCache.getTvShows()) {
					for (TvShowSeason tvshowSeason : tvShow.getSortedSeasons()) {
						for (TvShowEpisode episode : tvshowSeason.getEpisodes()) {
							if (!MediaUtils.isBlank(episode.title)) {
								if (!episode.title.equals(newItem.title) && !episode.title.equals(newItem.originalTitle)
								&& !tvShow.title.equals(newItem.showTitle)) {
									if (newItem.episode == episode.episode
									&& newItem.season == episode.season) {
										candidates.append("|");
										candidates.append(episode.title);
										candidates.append("| ");
									}
								}
								else {
									// A season or episode number of zero or less is treated as
									// unknown and does not filter.
									if(newItem.episode > 0 && newItem.episode != episode.episode) {
										continue;
									}
									if(newItem.season > 0 && newItem.season != episode.season) {
										continue;
									}
									// The first episode whose title, original title or show title
									// matches, and whose known numbers agree, identifies the item.
									newItem.type = "episode";
									newItem.tvShowId = tvShow.xbmcId;
									newItem.season = episode.season;
									newItem.episode = episode.episode;
									for (PlayerListener listener : listeners) {
										listener.onItemChanged(newItem);
									}
									return;
								}
							}
						}
					}
				}
			}
		}
		// Items already identified, or not resolved above, are passed on unchanged.
		for (PlayerListener listener : listeners) {
			listener.onItemChanged(newItem);
		}
	}

	/** Notify listeners that playback has been paused. */
	public void notifyPause(PlayerManager sender) {
		if(sender == currentPlayer) {
			for(PlayerListener listener : listeners) {
				listener.onPlaybackPaused();
			}
		}
	}

	/** Notify listeners that playback has started. */
	public void notifyPlay(PlayerManager sender) {
		if(sender == currentPlayer) {
			for(PlayerListener listener : listeners) {
				listener.onPlay();
			}
		}
	}

	/** Notify listeners that playback has stopped. */
	public void notifyStop(PlayerManager sender) {
		if(sender == currentPlayer) {
			for(PlayerListener listener : listeners) {
				listener.onPlaybackStopped();
			}
		}
	}

	/** Notify listeners that connection was disconnected. */
	public void notifyDisconnected(PlayerManager sender) {
		if(sender == currentPlayer) {
			for(PlayerListener listener : listeners) {
				listener.onDisconnected();
			}
		}
	}

	/** Notify listeners that this needs to be refreshed. */
	public void notifyRefresh(PlayerManager sender) {
		if(sender == currentPlayer) {
			for(PlayerListener listener : listeners) {
				if(listener instanceof RefreshListener) {
					((RefreshListener)listener).refresh();
				}
			}
		}
	}

	/** Remove a listener; when none remain, stop listening to the player. */
	public synchronized void removeListener(PlayerListener listener) {
		// When the last listener leaves, the connectivity receiver is unregistered and updates
		// stop.
		listeners.remove(listener);
		final String s = "Removed listener - " + listener + "- remaining " + listeners.size();
		synchronized (listeners) {
			// Notify the player that it doesn't need to listen to messages anymore.
			if(listeners.isEmpty()) {
				if(receiver != null) {
					Application.instance.unregisterReceiver(receiver);
					receiver = null;
				}
				stopUpdates();
			}
		}
	}

	/** Tell the player that we need to listen to message events from it. */
	public synchronized void addListener(PlayerListener listener) {
		listeners.add(listener);
		final String s = "Added listener - " + listener + " - total " + listeners.size();

		// Requires this to be an XbmcController. A new listener is brought up to date with the
		// current item and its play or pause state.
		if(((XbmcController) this).currentItem != null) {
			listener.onItemChanged(((XbmcController) this).currentItem);

			if(getPlaybackState() == PlaybackState.pause) {
				listener.onPlaybackPaused();
			}
			else if(getPlaybackState() == PlaybackState.play) {
				listener.onPlay();
			}
		}

		if(listener instanceof ConnectionStateListener) {
			((ConnectionStateListener)listener).onConnectionStateChanged(connectionState);
		}

		synchronized (listeners) {
			// The receiver is static, so it is registered once for all players. When it already
			// exists, only updates are restarted.
			if(receiver == null) {
				// Register the receiver that whenever it hears a CONNECTIVITY_CHANGE events, it
				// tries to reconnect.
				receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(final Context context, final Intent intent) {
						// If there are no extras, then there isn't any payload
						if (intent == null || intent.getExtras() == null) {
							return;
						}

						// Only act when the application allows using XBMC.
						if(!Application.canUseXbmc()) {
							return;
						}

						// While connected or connecting, a connectivity change forces a reconnect.
						// Otherwise updates restart, but only if someone still listens.
						if (connectionState == ConnectionState.connected
								|| connectionState == ConnectionState.connecting) {
							currentPlayer.reconnect();
						}
						else if(!listeners.isEmpty()) {
							currentPlayer.stopUpdates();
							currentPlayer.startUpdates();
						}
					}
				};
				final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				Application.instance.registerReceiver(receiver, filter);

			}
			else {
				startUpdates();
			}
		}
	}

	/** @return the playback state of the underlying player. */
	public abstract PlaybackState getPlaybackState();

	/** @return the current playback time in seconds. */
	public abstract float getCurrentTime();

	/** @return the total playback time in seconds. */
	public abstract float getTotalTime();

	/**
	 * @return the current audio stream.
	 */
	public abstract GetPlayerPropertiesResponse.AudioStream getAudioStream();

	/**
	 * @return the current subtitle.
	 */
	public abstract GetPlayerPropertiesResponse.Subtitle getSubtitle();

	/** Start listening for update events. The underlying player will then begin to send events. */
	public abstract boolean startUpdates();

	/** Stop listening for update events. */
	public abstract void stopUpdates();

	/** Reconnect the underlying player. */
	public abstract void reconnect();

	/** Toggle between play and pause. */
	public abstract void playPause();

	/** Cycle the repeat mode. */
	public abstract void cycleRepeat();

	/** Toggle shuffle. */
	public abstract void toggleShuffle();

	/** Stop playback */
	public abstract void stop();

	/** Toggle fullscreen */
	public abstract void toggleFullscreen();

	/** Plays a specific file with the XBMC player */
	public abstract void openFile(final XbmcFile file, boolean play);

	/**
	 * Adds an episode to the player queue.
	 * @param episode the episode to queue
	 */
	public abstract void queueEpisode(TvShowEpisode episode);

	/**
	 * Adds episodes to the player queue.
	 *
	 * @param episodes the episodes to queue
	 */
	public abstract void queueEpisodes(List<TvShowEpisode> episodes);

	/** Plays an episode. */
	public abstract void playEpisode(TvShowEpisode episode, boolean ask);

	/**
	 * Plays a song in party mode.
	 * @param song the song to play
	 */
	public abstract void playSongInPartyMode(MusicSong song);

	/**
	 * Plays the given songs.
	 * @param songs the songs to play
	 * @param startSong the index of the song to start with
	 */
	public abstract void playSongs(final List<MusicSong> songs, final int startSong);

	/** Plays an album. */
	public abstract void playAlbum(MusicAlbum album);

	/** Adds an album to the player queue. */
	public abstract void queueAlbum(MusicAlbum album);

	/** Adds a song to the player queue. */
	public abstract void queueSong(MusicSong song);

	/**
	 * Adds songs to the player queue.
	 */
	public abstract void queueSongs(final List<MusicSong> songs);

	/**
	 * Adds a movie to the player queue.
	 */
	public abstract void queueMovie(Movie movie);

	/**
	 * Plays a movie.
	 * @param movie the movie to play.
	 */
	public abstract void playMovie(Movie movie, boolean ask);

	/**
	 * Jump to the given item number in the playlist
	 *
	 * @param pos the position to jump to.
	 */
	public abstract void gotoItem(String pos);

	/** Seek to position using XBMC format. */
	public abstract void seek(String pos);

	/** Seek to percentage position.*/
	public abstract void seekPercent(final float pos);

	/** Send custom text on screen */
	public abstract void sendText(String text, boolean b);

	/** Execute a single command */
	public abstract void execute(String command);

	public abstract void executeAction(String action);

	/**
	 * Send a single command.
	 *
	 * @param command the command to send
	 */
	public abstract void sendCommand(String command);

	public static class PlayerInfo {
		public final String displayName;

		public PlayerInfo(final int id, final String displayName, final String serverAddress, final String soundSystem) {
			this.displayName = displayName;
		}
	}

	/** The connection state of the underlying player. */
	public enum ConnectionState {
		offline, connected, connecting, disconnected
	}

	public enum PlaybackState {
		play, pause, stop, unknown
	}
}
