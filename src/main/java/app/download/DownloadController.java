/*
 * Keeps a record of downloaded movies and TV episodes in a MediaDownloadsDB held in a static
 * field, and answers queries about them. The record is read lazily from a gzip file in app storage
 * and written back on a background executor. Each query first calls ensureLoaded, then walks the
 * entries under LOCK. An entry matches either by the current player instance id plus its library
 * id, or, failing that, by imdbId. isDownloadComplete and getDownloadPath decide whether an entry
 * counts by resolving its URI or path and checking that the file exists; saveDatabase rotates a
 * backup that loadDatabase falls back on.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;

import app.adapter.BackgroundTask2;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.MediaDownloadsDB;
import com.zendezo.fourhead.library.MediaDownloadsDB.MediaDownload;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DownloadController {

    /**
     * Null until ensureLoaded runs; afterwards it is shared by every caller, and reads or changes
     * to mediaDownloads in this class happen inside synchronized(LOCK).
     */
    public static MediaDownloadsDB downloads;

    /**
     * Monitor held while iterating or removing from downloads.mediaDownloads; ensureLoaded uses
     * the class monitor instead.
     */
    public static final Object LOCK = new Object();

    // Status 1 counts only if the file is still there; status 0 always counts
    public static boolean isDownloadComplete(MediaDownload download){
        if(download.downloadStatus==1){
            return getDownloadPath(download)!=null;
        }else if(download.downloadStatus==0){
            return true;
        }
        // Any status other than 0 or 1 never counts as complete.
        return false;
    }

    /**
     * Removes each status-1 entry for this show, season and episode, deleting its file or
     * document, and returns true if at least one entry was removed; status-0 entries are left
     * alone.
     */
    public static boolean deleteEpisodeDownloads(TvShow show, int season, int episode){
        ensureLoaded();
        boolean found = false;

        synchronized (LOCK) {
            Iterator<MediaDownload> it = downloads.mediaDownloads.values().iterator();
            while (it.hasNext()) {
                MediaDownload download = it.next();
                if ("episode".equals(download.type) &&
                        download.idTvShow == show.xbmcId &&
                        download.season == season &&
                        download.episode == episode && download.downloadStatus == 1) {
                    // For a content URI, the document is deleted and the entry dropped only when
                    // DocumentsContract.isDocumentUri returns true. When the delete throws, the path below is tried.
                    if(!MediaUtils.isBlank(download.localFileUri)){
                        Uri uri = Uri.parse(download.localFileUri);
                        if(uri.getScheme()!=null && "content".equals(uri.getScheme())){
                            if(DocumentsContract.isDocumentUri(Application.instance, uri)){
                                try {
                                    DocumentsContract.deleteDocument(Application.instance.getContentResolver(), uri);
                                    it.remove();
                                    found = true;
                                    // The entry is already gone, so skip the file-path branch
                                    // below for it.
                                    continue;
                                }catch(Exception e){}
                            }
                        }
                    }
                    // getDownloadPath returns null for a missing file, so an entry whose file has
                    // already vanished stays in the database.
                    String path = getDownloadPath(download);
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            if (!file.delete()) {
                                Log.w("DownloadController", "Failed to delete file " + path);
                            }
                            // The entry is dropped even when the file delete fails; only a warning
                            // is logged.
                            it.remove();
                            found = true;
                        }
                    }
                }
            }
            // Saves and notifies even when nothing matched; the save is queued, so it can finish
            // after this method returns.
            saveDatabase(downloads);
            LibraryUpdater2.touchTvShows();
            LibraryUpdater2.notifyTvShowsChanged();
            return found;
        }
    }

    /**
     * Returns the text from the last dot on, dot included, when it is shorter than 6 characters,
     * else ".mkv": "a.s01.mp4" gives ".mp4", "file.backup" gives ".mkv" (7 chars), "noext" gives
     * ".mkv".
     */
    public static String getFileExtension(String origFileName){
        if(origFileName.contains(".")){
            String ext = origFileName.substring(origFileName.lastIndexOf("."));
            if(ext.length()<6){
                return ext;
            }
        }
        return ".mkv";
    }

    /**
     * Collects episode numbers of completed episode downloads in the given season, matched by
     * player instance and idTvShow, or by the show's imdbId; duplicates collapse in the set.
     */
    public static Set<Integer> getEpisodeNumbers(int showId, int season){
        ensureLoaded();
        int playerInstanceId = MediaUtils.getIntPref(PrefKey.player_display_id);
        TvShow streamableShow = LibraryCache.getTvShow(showId);
        // When LibraryCache has no such show, showImdbId is null and only the direct id match can
        // succeed.
        String showImdbId = streamableShow != null ? streamableShow.imdbId : null;
        Set<Integer> episodeNumbers = new HashSet<>();
        synchronized (LOCK) {
            for (MediaDownload download : downloads.mediaDownloads.values()) {
                if ("episode".equals(download.type)) {
                    if(!isDownloadComplete(download)){
                        continue;
                    }
                    if (playerInstanceId == download.playerInstanceId && download.idTvShow == showId) {
                        if(download.season==season){
                            episodeNumbers.add(download.episode);
                        }
                    } else if (!MediaUtils.isBlank(showImdbId) && showImdbId.equals(download.idImdb)) {
                        if(download.season==season){
                            episodeNumbers.add(download.episode);
                        }
                    }
                }
            }
        }
        return episodeNumbers;
    }

    /**
     * Collects season numbers of completed episode downloads for the show; unlike
     * getEpisodeNumbers, it returns an empty set when LibraryCache has no such show, even if
     * direct id matches exist.
     */
    public static Set<Integer> getSeasonNumbers(int showId){
        ensureLoaded();
        Set<Integer> seasonNumbers = new HashSet<>();
        int playerInstanceId = MediaUtils.getIntPref(PrefKey.player_display_id);
        TvShow streamableShow = LibraryCache.getTvShow(showId);
        if(streamableShow!=null) {
            String showImdbId = streamableShow.imdbId;
            synchronized (LOCK) {
                for (MediaDownload download : downloads.mediaDownloads.values()) {
                    if ("episode".equals(download.type)) {
                        if(!isDownloadComplete(download)){
                            continue;
                        }
                        if (playerInstanceId == download.playerInstanceId && download.idTvShow == showId) {
                            seasonNumbers.add(download.season);
                        } else if (!MediaUtils.isBlank(showImdbId) && showImdbId.equals(download.idImdb)) {
                            seasonNumbers.add(download.season);
                        }
                    }
                }
            }
        }
        return seasonNumbers;
    }

    /**
     * Maps an external-storage document URI to a file path; any other authority or a non-document
     * URI gives null. The document id has the form "type:relative"; "primary:Movies/a.mkv" becomes
     * the external storage directory plus "/Movies/a.mkv".
     */
    private static String getRealPathFromURI(Context context, Uri contentUri) {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, contentUri)) {
            // ExternalStorageProvider
            if ("com.android.externalstorage.documents".equals(contentUri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                String[] split = docId.split(":");
                String type = split[0];
                String filePath;

                if ("primary".equalsIgnoreCase(type)) {
                    // The primary path is returned without an existence check; getDownloadPath
                    // does that check.
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    // For other volumes, /storage/<type>/<relative> is tried first, then the same
                    // relative path under each entry of /mnt and then of /storage; the first
                    // existing file wins.
                    filePath = "/storage/" + type + "/" + split[1];
                    File f = new File(filePath);
                    if(f.exists()){
                        return f.getAbsolutePath();
                    }
                    //Try to find it with some wild guessing.
                    File[] mnt = new File("/mnt").listFiles();
                    if(mnt!=null){
                        for(File mntFile : mnt){
                            f = new File(mntFile.getAbsolutePath()+"/"+split[1]);
                            if(f.exists()){
                                filePath = f.getAbsolutePath();
                                return filePath;
                            }
                        }
                    }
                    File[] storage = new File("/storage").listFiles();
                    if(storage!=null){
                        for(File storageFile : storage){
                            f = new File(storageFile.getAbsolutePath()+"/"+split[1]);
                            if(f.exists()){
                                filePath = f.getAbsolutePath();
                                return filePath;
                            }
                        }
                    }
                    return null;
                }
                return filePath;
            }

        }
        return null;
    }



    /**
     * localFileUri, when set, overrides localFilePath: a document URI is resolved through
     * getRealPathFromURI, a file URI yields its path, and any other scheme gives null even if
     * localFilePath is set.
     */
    public static String getDownloadPath(MediaDownload download){
        String path = download.localFilePath;
        if(!MediaUtils.isBlank(download.localFileUri)){
            Uri uri = Uri.parse(download.localFileUri);
            if(DocumentsContract.isDocumentUri(Application.instance, uri)){
                path = getRealPathFromURI(Application.instance, uri);
            }else if("file".equalsIgnoreCase(uri.getScheme())){
                path = uri.getPath();
            }else{
                path = null;
            }
        }
        // Whatever the source of the path, null is returned unless the file exists now.
        if(path!=null && new File(path).exists()){
            return path;
        }
        return null;
    }

    /**
     * Returns the path of the first movie entry that matches by player instance and xbmcId, or by
     * imdbId, and passes isDownloadComplete. An entry whose direct ids match is not also tested by
     * imdbId. A status-0 entry can pass the check yet give a null path, which is returned at once.
     */
    public static String getMovieDownloadPath(Movie movie){
        ensureLoaded();
        int playerInstanceId = MediaUtils.getIntPref(PrefKey.player_display_id);
        synchronized (LOCK) {
            for (MediaDownload download : downloads.mediaDownloads.values()) {
                if ("movie".equals(download.type)) {
                    if (playerInstanceId == download.playerInstanceId && movie.xbmcId == download.id) {
                        if(isDownloadComplete(download)) {
                            return getDownloadPath(download);
                        }
                    } else if (!MediaUtils.isBlank(movie.imdbId) && movie.imdbId.equals(download.idImdb)) {
                        if(isDownloadComplete(download)) {
                            return getDownloadPath(download);
                        }
                    }
                }
            }
            return null;
        }
    }


    public static boolean isMovieDownloaded(Movie movie){
        // Null-safe for movie, unlike the other lookups.
        return movie!=null && getMovieDownloadPath(movie)!=null;
    }

    public static boolean isEpisodeDownloaded(TvShow show, TvShowEpisode episode){
        return getEpisodeDownloadPath(show, episode)!=null;
    }

    /**
     * The direct match compares the episode's xbmcId with download.id; the imdbId fallback matches
     * on the show and also needs the same season and episode numbers.
     */
    public static String getEpisodeDownloadPath(TvShow show, TvShowEpisode episode){
        ensureLoaded();
        int playerInstanceId = MediaUtils.getIntPref(PrefKey.player_display_id);
        synchronized (LOCK) {
            for (MediaDownload download : downloads.mediaDownloads.values()) {
                if ("episode".equals(download.type)) {
                    if (playerInstanceId == download.playerInstanceId && episode.xbmcId == download.id) {
                        if(isDownloadComplete(download)) {
                            return getDownloadPath(download);
                        }
                    } else if (!MediaUtils.isBlank(show.imdbId) && show.imdbId.equals(download.idImdb)) {
                        if (episode.season == download.season && episode.episode == download.episode) {
                            if(isDownloadComplete(download)) {
                                return getDownloadPath(download);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * True as soon as any completed episode entry belongs to the show by player instance and
     * xbmcId, or by imdbId.
     */
    public static boolean isShowDownloaded(TvShow show){
        // Runs before the null check, so a null show still triggers the database load.
        ensureLoaded();
        if(show==null){
            return false;
        }
        int playerInstanceId = MediaUtils.getIntPref(PrefKey.player_display_id);
        String showImdbId = show.imdbId;
        synchronized (LOCK) {
            for (MediaDownload download : downloads.mediaDownloads.values()) {
                if ("episode".equals(download.type)) {
                    if (isDownloadComplete(download)) {
                        if (playerInstanceId == download.playerInstanceId && download.idTvShow == show.xbmcId) {
                            return true;
                        } else if (!MediaUtils.isBlank(showImdbId) && showImdbId.equals(download.idImdb)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The class monitor makes the null check and load happen at most once across threads.
     */
    public synchronized static void ensureLoaded(){
        if(downloads == null){
            downloads = loadDatabase("downloads");
            String message = "DB loaded: "+downloads;
        }
    }

    /**
     * Tries fileName, then fileName + "_old"; if both fail with IOException, an empty database is
     * returned. Other exceptions from parsing are not caught and propagate after the stream is
     * closed.
     */
    public static MediaDownloadsDB loadDatabase(String fileName){
        GZIPInputStream zipInput = null;
        try {
            zipInput = openGzip(fileName);
            MediaDownloadsDB db = MediaUtils.parseStream(zipInput, MediaDownloadsDB.class);
            return db;
        }catch(IOException e){
            android.util.Log.e("DownloadController", "Error reading db file: "+fileName);
        }finally{
            try{
                if(zipInput!=null) {
                    zipInput.close();
                    zipInput = null;
                }
            }catch(Exception e){}
        }
        try {
            zipInput = openGzip(fileName+"_old");
            MediaDownloadsDB db = MediaUtils.parseStream(zipInput, MediaDownloadsDB.class);
            return db;
        }catch(IOException e){
            android.util.Log.e("DownloadController", "Error reading db file: "+fileName+"_old");
        }finally{
            try{
                if(zipInput!=null) {
                    zipInput.close();
                    zipInput = null;
                }
            }catch(Exception e){}
        }
        //File problem
        return new MediaDownloadsDB();
    }

    /**
     * If the gzip header can't be read, the file stream is closed before rethrowing; a missing
     * file throws from openFileInput, which also sends loadDatabase on to the backup.
     */
    private static GZIPInputStream openGzip(String name) throws IOException {
        FileInputStream in = Application.instance.openFileInput(name);
        try {
            return new GZIPInputStream(in);
        } catch (IOException e) {
            in.close();
            throw e;
        }
    }


    /**
     * Serializes db on BackgroundTask2.EXECUTOR. It writes "downloads_new", renames "downloads" to
     * "downloads_old" after deleting any older backup, then renames the new file to "downloads".
     * Because of this order, a failed write leaves the current file untouched, and loadDatabase
     * can fall back to "downloads_old".
     */
    public static void saveDatabase(final MediaDownloadsDB db){
        new BackgroundTask2<Void,Void,Void>() {
            @Override
            public Void doInBackground(Void... params) {
                OutputStream zipOutput = null;
                try {
                    File deviceFolder = Application.instance.getFilesDir();
                    zipOutput = new BufferedOutputStream(new GZIPOutputStream(Application.instance.openFileOutput("downloads_new", Context.MODE_PRIVATE)), 8192);
                    MediaUtils.serializeToStream(zipOutput, db);
                    // Closing here finishes the gzip stream before the renames; the close in
                    // finally then only runs for a stream left open by an exception.
                    zipOutput.close();
                    File dbFile = new File(deviceFolder, "downloads_new");
                    if (dbFile.exists()) {
                        File prevFile = new File(deviceFolder, "downloads");
                        if(prevFile.exists()){
                            File oldFile = new File(deviceFolder, "downloads_old");
                            if (oldFile.exists() && !oldFile.delete()) {
                                android.util.Log.w("DownloadController", "Error deleting file: " + oldFile.getAbsolutePath());
                            }
                            if(!prevFile.renameTo(new File(deviceFolder, "downloads_old"))){
                                android.util.Log.w("DownloadController", "Error renaming file: " + prevFile.getAbsolutePath());
                            }
                        }
                        if(!dbFile.renameTo(new File(deviceFolder, "downloads"))){
                            android.util.Log.w("DownloadController", "Error renaming file: " + dbFile.getAbsolutePath());
                        }
                    }
                }catch(Exception e){
                    android.util.Log.e("DownloadController", "Error saving DB", e);
                }finally{
                    try{
                        if(zipOutput!=null){
                            zipOutput.close();
                            zipOutput=null;
                        }
                    }catch(Exception e){}
                }
                return null;
            }
        }.executeOnExecutor(BackgroundTask2.EXECUTOR);
    }

}
