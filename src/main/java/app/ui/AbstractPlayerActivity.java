/*
 * Runs the play and download actions for player screens. It builds labels and download entries for
 * songs, and launches VLC or MX Player, chosen by a stored preference, on either a local file or a
 * server /vfs/ URL. The playback state is held in the paying* fields and tvShow. playEpisode or
 * playQueue sets it, launchPlayer stamps launchTime, and onActivityResult passes the returned
 * position to reportPlayback, which updates the cached library and the server and may start the
 * next queued episode. Downloads happen in two steps: a download* method fills the downloads list
 * and opens a directory picker, and the picker result (request 124) registers each entry, starts
 * DownloadService and clears the list.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.app.Application;
import app.adapter.BackgroundTask2;
import app.adapter.HttpCallAsyncTask;
import app.adapter.PrefKey;
import app.download.DownloadController;
import app.error.SourceException;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;
import app.rpc.XbmcJsonRpcRequest;
import app.rpc.XbmcRequestTask;
import com.zendezo.fourhead.download.DownloadService;
import com.zendezo.fourhead.library.MediaDownloadsDB;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.xbmc.response.GenericResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractPlayerActivity extends BaseActivity {

    /**
     * Id of the item now playing. reportPlayback matches it against an episode's xbmcId or looks
     * it up as a movie id, and sends it to the server.
     */
    public int payingItemId;
    /**
     * Item type that reportPlayback branches on: "tv" scans the show's episodes, "movie" looks up
     * a movie, and any other value skips all library and server updates.
     */
    public String payingItemType;
    /**
     * Play count before this playback; reportPlayback writes it back plus one when the item counts
     * as fully watched.
     */
    public int payingItemCount;
    /**
     * Wall-clock time taken just before a player is started; onActivityResult ignores results that
     * come back within 6 seconds (MX) or 60 seconds (VLC) of it.
     */
    public long launchTime;

    /**
     * Episodes still to play after the current one; onActivityResult takes them from the front one
     * at a time and sets the field to null once the chain stops.
     */
    public ArrayList<TvShowEpisode> payingQueue;
    public TvShow tvShow;


    /**
     * Pending download entries collected by the download* methods; onActivityResult consumes them
     * when the directory picker (request 124) returns and then clears the list whatever the result
     * code.
     */
    public final List<MediaDownloadsDB.MediaDownload> downloads = new ArrayList<>();

    /**
     * Tells launchPlayer whether the path is parsed as a URI as it stands or is wrapped into a
     * server URL under /vfs.
     */
    public enum SourceType {
        LOCAL_FILE,
        REMOTE_URI
    }



    /**
     * Builds the display name "artist - album - track title" from the library cache. The album's
     * first artist is used, then the song's own first artist as a fallback, and "und" stands in
     * for anything not found. For example, artist "A", album "B", track "03" and title "T" give "A
     * - B - 03 T", while a track number of "-" becomes empty and gives "A - B -  T".
     */
    public final String songLabel(MusicSong song) {
        String artist = null;
        String album = null;
        // Album and artist lookups go only through the cache; a non-positive albumId skips the
        // album entirely, so the artist must then come from the song itself.
        if (song.albumId > 0) {
            MusicAlbum a = LibraryCache.getAlbum(song.albumId);
            if (a != null) {
                album = a.title;
                if (a.artistIds!=null && !a.artistIds.isEmpty()) {
                    MusicArtist b = LibraryCache.getArtist(a.artistIds.get(0));
                    if (b != null) {
                        artist = b.name;
                    }
                }
            }

        }
        if (artist==null && song.artistIds!=null && !song.artistIds.isEmpty()) {
            MusicArtist b = LibraryCache.getArtist(song.artistIds.get(0));
            if (b != null) {
                artist = b.name;
            }
        }
        String nr = MediaUtils.formatTrackNumber(song);
        if (artist==null)
            artist = "und";
        if (album==null)
            album = "und";
        if(nr.equals("-"))
            nr = "";
        return artist + " - " + album + " - " +  nr + " " + song.title;
    }
    /**
     * Queues every cached song of the album and asks the user for a target directory; the entries
     * wait in downloads until onActivityResult handles request 124.
     */
    public void downloadAlbum(int albumId) {
        // The cache result is copied into a new list before iterating.
        List<MusicSong> songs = new ArrayList<>(LibraryCache.getSongsByAlbum(albumId));
        for (MusicSong song:songs) {
            MediaDownloadsDB.MediaDownload dl = new MediaDownloadsDB.MediaDownload();
            dl.type = "song";
            dl.name = songLabel(song);
            dl.id = song.id;
            // Uri.Builder.path replaces any path of the base URI with "vfs", and appendPath
            // encodes song.file as a single segment, so slashes inside the file path are
            // percent-encoded.
            dl.fileToDownload = XbmcJsonRpcRequest.buildBaseUri().path("vfs").appendPath(song.file).build().toString();
            downloads.add(dl);
        }

        // The picker opens only when there is something to download; otherwise a toast reports
        // that nothing is left.
        if (!downloads.isEmpty()) {
            // Choose a directory using the system's file picker.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, 124);

        } else {
            Toast.makeText(this, MediaUtils.getStringById(R.string.download_nothing_left), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as downloadAlbum, but collects the cached songs of one artist.
     */
    public void downloadArtist(int artistId) {
        List<MusicSong> songs = new ArrayList<>(LibraryCache.getSongsByArtist(artistId));
        for (MusicSong song:songs) {
            MediaDownloadsDB.MediaDownload dl = new MediaDownloadsDB.MediaDownload();
            dl.type = "song";
            dl.name = songLabel(song);
            dl.id = song.id;
            dl.fileToDownload = XbmcJsonRpcRequest.buildBaseUri().path("vfs").appendPath(song.file).build().toString();
            downloads.add(dl);
        }

        if (!downloads.isEmpty()) {
            // Choose a directory using the system's file picker.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, 124);

        } else {
            Toast.makeText(this, MediaUtils.getStringById(R.string.download_nothing_left), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Single-song variant. It is the only download entry point here that first checks
     * canUseXbmcDownload, reporting a NODATA source error when it is false, and it opens the
     * picker without checking for an empty list.
     */
    public void downloadSong(int songId) {
        if (!Application.canUseXbmcDownload()) {
            onError(new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.NODATA));
            return;
        }
        MusicSong song = LibraryCache.getSong(songId);
        MediaDownloadsDB.MediaDownload dl = new MediaDownloadsDB.MediaDownload();
        dl.type = "song";
        dl.name = songLabel(song);
        dl.id = song.id;
        dl.fileToDownload = XbmcJsonRpcRequest.buildBaseUri().path("vfs").appendPath(song.file).build().toString();
        downloads.add(dl);

        // Choose a directory using the system's file picker.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, 124);
    }

    /**
     * Records the episode as the current playback item, then prefers a downloaded copy over the
     * server file. When dialog is true, playback resumes at the stored resumePosition; otherwise
     * it starts from 0.
     */
    public void playEpisode(TvShow tvShow, TvShowEpisode episode, boolean dialog) {
        payingItemId = episode.xbmcId;
        payingItemType = "tv";
        this.tvShow = tvShow;
        payingItemCount = episode.playCount;

        SourceType type;
        String source;

        // A non-null path from DownloadController means a local copy exists, so the file is opened
        // directly and no server connection is needed.
        String localFile = DownloadController.getEpisodeDownloadPath(tvShow, episode);
        if (localFile!=null) {
            source = localFile;
            type = SourceType.LOCAL_FILE;
        } else {
            source = episode.file;
            type = SourceType.REMOTE_URI;
        }


        if (dialog) {
            launchPlayer(episode.title, source, episode.resumePosition, type);
        } else {
            launchPlayer(episode.title, source, 0, type);
        }
    }

    /**
     * Starts the player chosen in the cast_hardware preference, which defaults to the MX entry. A
     * REMOTE_URI source is refused with a toast when canUseXbmc is false. VLC is called with
     * request code 867 and MX with 866, and onActivityResult uses these codes to read each
     * player's result extras.
     */
    public final void launchPlayer(String title, String file, int offsetInSeconds, SourceType type) {
        if (type==SourceType.REMOTE_URI && !Application.canUseXbmc()) {
            Toast.makeText(this, MediaUtils.getStringById(R.string.msg_nodata), Toast.LENGTH_LONG).show();
            return;
        }

        Intent i;

        int preferenceResourceId = MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_local_mx);

        if (preferenceResourceId==R.id.cast_local_vlc) {

            Uri uri;

            if (type==SourceType.LOCAL_FILE) {
                uri = Uri.parse(file);
            } else {
                boolean https = MediaUtils.getBooleanPref(PrefKey.xbmc_https);
                String hostname = MediaUtils.getStringPref(PrefKey.xbmc_server, null);
                String port = MediaUtils.getStringPref(PrefKey.xbmc_port,"80");

                Uri.Builder builder = new Uri.Builder();
                if (https) {
                    builder.scheme("https");
                } else {
                    builder.scheme("http");
                }

                String username = MediaUtils.getStringPref(PrefKey.xbmc_username, null);
                String password = MediaUtils.getStringPref(PrefKey.xbmc_password, null);

                // VLC receives the credentials inside the URI itself. Each part is passed through
                // Uri.encode so that a ':' or '@' in a username or password cannot split the
                // authority. Both parts must be non-blank, or no credentials are added.
                if (MediaUtils.isBlank(username) || MediaUtils.isBlank(password)) {
                    builder.encodedAuthority(hostname + ":" + port);
                } else {
                    String auth = Uri.encode(username) + ":" + Uri.encode(password);
                    builder.encodedAuthority(auth + "@" + hostname + ":" + port);
                }

                builder.path("vfs").appendPath(file);

                uri = builder.build();
            }

            i = new Intent("org.videolan.vlc.player.result");
            i.setPackage("org.videolan.vlc");

            // setDataAndTypeAndNormalize lowercases the scheme and MIME type before the intent is
            // sent.
            i.setDataAndTypeAndNormalize(uri, "video/*");

            i.putExtra("title", title);     // title to display

            // The offset is converted to milliseconds as a long, e.g. 90 seconds becomes 90000.
            i.putExtra("position", (long) (offsetInSeconds * 1000L)); // position where to start video in milliseconds

            i.setComponent(new ComponentName("org.videolan.vlc",
                    "org.videolan.vlc.gui.video.VideoPlayerActivity"));

            // If the VLC activity cannot be started, a dialog is shown instead, and its positive
            // button is handled by VlcPromptListener.
            try {
                launchTime = System.currentTimeMillis();
                startActivityForResult(i, 867);

            } catch (ActivityNotFoundException e) {

                int themeAccentColor = getResources().getColor(R.color.appColorAccent);
                com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
                builder.title(R.string.vlc_dialog_title);
                builder.content(R.string.vlc_dialog_message);
                builder = builder.negativeText(R.string.vlc_dialog_no);
                builder.negativeColorRes(R.color.appPrimaryColorText);
                builder.positiveText(R.string.vlc_dialog_yes);
                builder.positiveColor(themeAccentColor);
                builder = builder.callback(new VlcPromptListener(this));
                builder.theme(Application.getThemeMode());
                builder.backgroundColorRes(R.color.appPrimaryColor);
                builder.build().show();
            }
        } else {


            i = new Intent(Intent.ACTION_VIEW);
            PackageManager pm = getPackageManager();
            // The pro package is used when it is installed; the NameNotFoundException from
            // getPackageInfo is what selects the ad package instead.
            boolean proExists = true;
            try {
                pm.getPackageInfo("com.mxtech.videoplayer.pro", PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                proExists = false;
            }
            if (proExists) {
                i.setPackage("com.mxtech.videoplayer.pro");
            } else {
                i.setPackage("com.mxtech.videoplayer.ad");
            }

            Uri uri;

            if (type==SourceType.LOCAL_FILE) {
                uri = Uri.parse(file);
                Uri[] uris = {uri};
                // For a local file, the player is also given a one-element video_list holding the
                // same URI.
                i.putExtra("video_list", uris);

            } else {
                String username = MediaUtils.getStringPref(PrefKey.xbmc_username, null);
                String password = MediaUtils.getStringPref(PrefKey.xbmc_password, null);

                // Unlike the VLC branch, MX gets the credentials as an Authorization header. The
                // header is "Basic " plus the Base64 of "user:password", encoded with NO_WRAP so
                // that no newline ends up in the header value.
                if (!(MediaUtils.isBlank(username) || MediaUtils.isBlank(password))) {
                    String auth = username + ":" + password;
                    String[] headers = {"Authorization",
                            "Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP))};
                    i.putExtra("headers", headers);
                }

                boolean https = MediaUtils.getBooleanPref(PrefKey.xbmc_https);
                String hostname = MediaUtils.getStringPref(PrefKey.xbmc_server, null);
                String port = MediaUtils.getStringPref(PrefKey.xbmc_port,"80");

                Uri.Builder builder = new Uri.Builder();


                if (https) {
                    builder.scheme("https");
                } else {
                    builder.scheme("http");
                }

                builder.encodedAuthority(hostname + ":" + port).path("vfs").appendPath(file);

                uri = builder.build();
            }

            i.setDataAndType(uri, "video/*");
            i.putExtra("title", title);
            // A zero or negative offset sends position 1 rather than 0. Any other offset is sent
            // in milliseconds as an int, e.g. 30 seconds gives 30000.
            if (offsetInSeconds <= 0) {
                i.putExtra("position", 1);
            } else {
                i.putExtra("position", (int) (offsetInSeconds * 1000));
            }
            // return_result asks MX to send back position, duration and end_by, which
            // onActivityResult reads under request 866.
            i.putExtra("return_result", true);
            i.putExtra("secure_uri", true);

            try {
                launchTime = System.currentTimeMillis();
                startActivityForResult(i, 866);
            } catch (android.content.ActivityNotFoundException e) {
                // The MX fallback dialog offers only a negative button.
                com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
                builder.title(R.string.mx_dialog_title);
                builder.content(R.string.mx_dialog_message);
                builder = builder.negativeText(R.string.mx_dialog_no);
                builder.negativeColorRes(R.color.appPrimaryColorText);
                builder.theme(Application.getThemeMode());
                builder.backgroundColorRes(R.color.appPrimaryColor);
                builder.build().show();
            }

        }
    }

    /**
     * Plays the first episode of the queue and keeps the remaining list, which this method changes
     * in place, so that onActivityResult can continue with the next one after a fully watched
     * playback.
     */
    public void playQueue(TvShow tvShow, ArrayList<TvShowEpisode> queue, boolean dialog)
    {
        this.tvShow = tvShow;
        payingQueue = queue;

        TvShowEpisode episode = queue.remove(0);

        playEpisode(tvShow,episode, dialog);
    }


    /**
     * Converts a playback result into library updates and returns whether the item counts as fully
     * watched. Above 95% of the duration, or when position equals duration, the play count rises
     * by one and the resume point is cleared. Between 10% and 95%, the resume point and total are
     * stored in seconds. At or below 10%, nothing is changed and false is returned. For example,
     * 50000 of 100000 ms stores 50/100, and 96000 of 100000 ms counts as watched.
     */
    public final boolean reportPlayback(long position, long duration) {

        int newPlayCount;
        long newResumePosition;
        long newResumeTotal;

        boolean fullyWatched;

        // With position and duration both 0, the equality test makes the item count as fully
        // watched; onActivityResult relies on this when MX reports playback_completion.
        if (position>0.95*duration || position==duration) {
            fullyWatched = true;
            newPlayCount = payingItemCount + 1;
            newResumePosition = 0;
            newResumeTotal = 0;
        } else if (position>0.10*duration) {
            fullyWatched = false;
            newPlayCount = payingItemCount;
            newResumePosition = position / 1000L;
            newResumeTotal = duration / 1000L;
        } else {
            return false;
        }

        // update library
        if (payingItemType.equals("tv") || payingItemType.equals("movie")) {
            if (payingItemType.equals("tv")) {
                // search id
                synchronized (tvShow.getSortedSeasons()) {
                    for (TvShowSeason season : (ArrayList<TvShowSeason>) tvShow.getSortedSeasons())
                        synchronized (season.getEpisodes()) {
                            for (TvShowEpisode episode : (ArrayList<TvShowEpisode>) season.getEpisodes()) {
                                if (episode.xbmcId == payingItemId) {
                                    episode.lastPlayed = new Date();
                                    episode.playCount = newPlayCount;
                                    episode.resumePosition = (int) newResumePosition;
                                    episode.resumeTotal = (int) newResumeTotal;
                                    // Each matched item gets fourheadUpdate set, and
                                    // tvShow.lastRefresh is set to null. The library is then
                                    // touched, listeners are notified and the library is saved, in
                                    // that order.
                                    episode.fourheadUpdate = true;

                                    tvShow.lastRefresh = null;

                                    LibraryUpdater2.touchTvShows();
                                    LibraryUpdater2.notifyTvShowsChanged();
                                    LibraryProvider.saveLibrary(false);
                                    break;
                                }
                            }
                        }
                }
            } else {
                Movie movie = LibraryCache.getMovie(payingItemId);
                if (movie != null) {
                    movie.lastPlayed = new Date();
                    movie.playCount = newPlayCount;
                    movie.resumePosition = (int) newResumePosition;
                    movie.resumeTotal = (int) newResumeTotal;
                    movie.fourheadUpdate = true;

                    LibraryUpdater2.touchMovies();
                    LibraryUpdater2.notifyMoviesChanged();
                    LibraryProvider.saveLibrary(false);
                }
            }

            // LibraryUpdater2.lastSyncTime is set to 0 after any local tv or movie update.
            LibraryUpdater2.lastSyncTime = 0;

            // Set on XBMC

            if (Application.canUseXbmc()) {
                // The movie query is the default, and only type "tv" switches to the episode
                // query. The task sends id, play count, and resume position and total in seconds,
                // in that order.
                int queryId = R.string.xbmc_rest_set_movie_watched;
                if (payingItemType.equals("tv"))
                    queryId = R.string.xbmc_rest_set_tvshow_episode_watched;

                XbmcRequestTask<GenericResponse> task = new XbmcRequestTask<GenericResponse>(queryId, GenericResponse.class);
                // Success is ignored; a failure is shown only as a toast and leaves the local
                // changes in place.
                task.callback = new HttpCallAsyncTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                    }
                    @Override
                    public void onError(SourceException e) {
                        Toast.makeText(AbstractPlayerActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                };

                task.executeOn(BackgroundTask2.EXECUTOR, payingItemId, newPlayCount, newResumePosition, newResumeTotal);
            }
        }

        return fullyWatched;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the directory picker result. For each pending entry it builds the download key,
        // stores the entry in DownloadController's map, saves that database, and starts
        // DownloadService with the entry as "details".
        if (requestCode == 124) {
            if (resultCode == Activity.RESULT_OK) {
                // The result data contains a URI for the document or directory that
                // the user selected.

                Uri uri = data.getData();
                // The tree URI from the picker is turned into the document URI of the chosen
                // directory, and that URI is stored on each entry.
                Uri docUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                        DocumentsContract.getTreeDocumentId(uri));

                for (MediaDownloadsDB.MediaDownload dl:downloads) {
                    dl.localDirectoryUri = docUri.toString();

                    // Called before the shared download map is read or written.
                    DownloadController.ensureLoaded();

                    String key;
                    // The display id from player_display_id becomes part of every key, so the same
                    // item queued from two displays gives two separate entries.
                    int instanceId = MediaUtils.getIntPref(PrefKey.player_display_id);

                    if ("movie".equals(dl.type) || "song".equals(dl.type)) {
                        key = dl.type + "_" + dl.id + "_" + instanceId;
                    } else {
                        // Types other than "movie" and "song" use the episode-style key, e.g. type "tv", show
                        // 7, season 2, episode 5 on display 3 gives "tv_7_2_5_3". A movie with id
                        // 42 on display 3 gives "movie_42_3". An entry with the same key replaces
                        // the earlier one in the map.
                        key = dl.type + "_" + dl.idTvShow + "_" + dl.season + "_" + dl.episode + "_" + instanceId;
                    }

                    dl.downloadReference = key;
                    dl.downloadStatus = 0;
                    dl.playerInstanceId = instanceId;
                    // Downloads are Wi-Fi only unless the preference is set to false.
                    dl.wifiOnly = MediaUtils.getBooleanPrefOr(PrefKey.xbmc_download_wifi_only, true);

                    DownloadController.downloads.mediaDownloads.put(key,dl);
                    DownloadController.saveDatabase(DownloadController.downloads);

                    Intent i = new Intent(Application.instance, DownloadService.class);
                    i.setAction("download");
                    i.putExtra("details", dl);
                    String username = MediaUtils.getStringPref(PrefKey.xbmc_username, null);
                    String password = MediaUtils.getStringPref(PrefKey.xbmc_password, null);

                    // As in the MX branch, credentials are passed only when both are non-blank, as
                    // a Base64 Basic header under the "authorization" extra.
                    if (!(MediaUtils.isBlank(username) || MediaUtils.isBlank(password))) {
                        String auth = username + ":" + password;
                        String header = "Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP));
                        i.putExtra("authorization", header);
                    }
                    Application.instance.startService(i);

                    // Only "movie" touches movies; every other type, songs included, touches TV
                    // shows.
                    if ("movie".equals(dl.type)) {
                        LibraryUpdater2.touchMovies();
                    } else {
                        LibraryUpdater2.touchTvShows();
                    }
                }


                LibraryUpdater2.notifyMoviesChanged();
                LibraryUpdater2.notifyTvShowsChanged();
            }
            // The pending list is cleared whether or not a directory was chosen, so a cancelled
            // picker discards the queued entries.
            downloads.clear();
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 866) {
            // MX result. pop stays true unless the next queued episode is started, and when pop is
            // true the queue is dropped.
            boolean pop = true;
            if (resultCode == Activity.RESULT_OK) {
                // Results within 6 seconds of launch are ignored, along with everything else in
                // this branch, so the queue is left unchanged as well.
                if ((System.currentTimeMillis() - launchTime) > 6000L) {
                    int position = data.getIntExtra("position", 0);
                    int duration = data.getIntExtra("duration", 0);
                    String endBy = data.getStringExtra("end_by");
                    boolean fullyWatched = false;

                    // Completion reports (0, 0), which reportPlayback treats as fully watched. A
                    // user stop reports the actual position unless it equals the duration. Any
                    // other end_by value reports nothing.
                    if ("playback_completion".equals(endBy)) {
                        fullyWatched = reportPlayback(0,0);
                    } else if ("user".equals(endBy)) {
                        if (position != duration) {
                            fullyWatched = reportPlayback(position, duration);
                        }
                    }
                    if (fullyWatched && payingQueue!=null && !payingQueue.isEmpty()) {
                        TvShowEpisode episode = payingQueue.remove(0);
                        // The next episode starts from 0 because dialog is false.
                        playEpisode(tvShow, episode,false);
                        pop = false;
                    }
                    if(pop) {
                        payingQueue = null;
                    }
                }
            }
        } else if (requestCode == 867) {
            // VLC result. The threshold here is 60 seconds, and the position and duration come as
            // long extras in milliseconds.
            boolean pop = true;
            if (resultCode == Activity.RESULT_OK) {
                if ((System.currentTimeMillis() - launchTime) > 60000L) {
                    long position = data.getLongExtra("extra_position", 0L);
                    long duration = data.getLongExtra("extra_duration", 0L);
                    if (reportPlayback(position, duration)) {
                        if (payingQueue != null && !payingQueue.isEmpty()) {
                            TvShowEpisode episode = payingQueue.remove(0);
                            playEpisode(tvShow, episode, false);
                            pop = false;
                        }
                    }
                    if (pop) {
                        payingQueue = null;
                    }
                }
            } else {
                // For a non-OK result, an error toast is shown only when the VLC package is
                // installed. The result code picks a string resource by name, e.g. code 2 looks up
                // "vlc_error_2", and getIdentifier returning 0 falls back to vlc_error_unknown.
                PackageManager pm = getPackageManager();
                boolean vlcExists = true;
                try {
                    pm.getPackageInfo("org.videolan.vlc", PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    vlcExists = false;
                }
                if (vlcExists) {
                    String vlcError = "vlc_error_" + resultCode;
                    String packageName = Application.instance.getPackageName();

                    int i = Application.instance.getResources().getIdentifier(vlcError, "string", packageName);
                    if (i <= 0) {
                        i = R.string.vlc_error_unknown;
                    }

                    Toast.makeText(this, "VLC Error " + resultCode + " : " + Application.instance.getString(i), Toast.LENGTH_LONG).show();

                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the playback state written by onSaveInstanceState, so that a result arriving
        // after recreation can still be matched. launchTime and downloads are not part of the
        // saved state.
        if (savedInstanceState!=null) {
            payingItemId = savedInstanceState.getInt("payingItemId");
            payingItemType = savedInstanceState.getString("payingItemType");
            payingItemCount = savedInstanceState.getInt("payingItemCount");
            payingQueue = (ArrayList<TvShowEpisode>)savedInstanceState.getSerializable("payingQueue");
            tvShow = (TvShow)savedInstanceState.getSerializable("tvShow");
        }
        // Sends DownloadService the "status" action on every creation. A failure to start the
        // service is only logged, so it cannot stop the activity from opening.
        Intent i = new Intent(this, DownloadService.class);
        i.setAction("status");
        try {
            Application.instance.startService(i);
        } catch (Exception ex) {
            Log.w("AbsLocPlaybackActivity", "Failed to get Download status", ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.abstract_player, menu);

        // With no stored choice the Kodi icon is shown; both local player choices share the local
        // icon.
        int castIconId = MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi);
        if (castIconId==R.id.cast_local_mx) {
            menu.findItem(R.id.action_hardware_cast).setIcon(R.drawable.ic_action_player_local);
        } else if (castIconId==R.id.cast_local_vlc) {
            menu.findItem(R.id.action_hardware_cast).setIcon(R.drawable.ic_action_player_local);
        } else {
            menu.findItem(R.id.action_hardware_cast).setIcon(R.drawable.ic_action_player_kodi);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("payingItemId", payingItemId);
        outState.putString("payingItemType", payingItemType);
        outState.putInt("payingItemCount", payingItemCount);
        outState.putSerializable("payingQueue", payingQueue);
        outState.putSerializable("tvShow",tvShow);
    }


    /**
     * Opens a popup anchored at the cast action view, and does nothing if that view is not found.
     * Picking an entry stores its resource id in the cast_hardware preference, and
     * invalidateOptionsMenu then makes onCreateOptionsMenu redraw the icon.
     */
    public void showHardwareCastMenu(MenuItem item) {
        View v = findViewById(R.id.action_hardware_cast);
        if (v!=null) {
            PopupMenu menu = new PopupMenu(this, MediaUtils.positionOverflowHandle(v));

            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    MediaUtils.setResourceNamePref(PrefKey.cast_hardware, item.getItemId());
                    invalidateOptionsMenu();
                    return false;
                }
            });

            menu.inflate(R.menu.abstract_player_cast);

            // The stored choice is shown as checked, and cast_kodi is checked when nothing else
            // matches.
            int preferenceResourceId = MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware,R.id.cast_kodi);
            if (preferenceResourceId==R.id.cast_local_vlc)
                menu.getMenu().findItem(R.id.cast_local_vlc).setChecked(true);
            else if(preferenceResourceId==R.id.cast_local_mx)
                menu.getMenu().findItem(R.id.cast_local_mx).setChecked(true);
            else
                menu.getMenu().findItem(R.id.cast_kodi).setChecked(true);

            menu.show();
        }
    }
}
