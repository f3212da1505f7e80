/*
 * Loads and saves one media library and the shared ratings data as gzip-compressed serialized
 * files in the app's private files directory, with per-library file names suffixed by the name
 * from currentLibraryName. openLibrary first looks the name up in the libraries map, and a hit
 * skips all file reads. On a miss it starts one DbLoader per file so the reads run concurrently,
 * then upgradePlayerDb and upgradeSharedDb block on those tasks, merge the results and apply
 * version-based purges. saveLibrary and saveRatings copy the in-memory collections under locks on
 * a background executor and write each part through saveDb, which keeps the previous copy as
 * "_old", and DbLoader falls back to that copy when the main file cannot be read.
 */
package app.library.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import api.couchpotato.MediaUtils;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.PrefKey;
import app.image.ImageCache;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.DB;
import com.zendezo.fourhead.library.PlayerInstanceDB;
import com.zendezo.fourhead.library.SharedDB;
import com.zendezo.fourhead.library.model.FeatureRatings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class LibraryProvider {
    /**
     * Held by saveLibrary while it copies all ten parts, so code that changes the library while
     * holding this lock cannot slip a change in between two copies.
     */
    public static final Object lock = new Object();
    /**
     * Keyed by library name; openLibrary returns an entry found here without reading any file.
     */
    public static final Map<String, PlayerInstanceDB> libraries = new HashMap<>();
    /**
     * One pending save per library name; saveLibrary cancels the entry for the current name before
     * queuing a new one.
     */
    public static final Map<String, BackgroundTask2<String, Void, Void>> libSaveTasks = new HashMap<>();
    /**
     * The last queued ratings save, cancelled by saveRatings before it is replaced.
     */
    public static BackgroundTask2<Void, Void, Void> ratingsSaveTask;

    /**
     * Synchronized on the class, the same monitor saveDb uses, so no file write starts while a
     * load is waiting on its readers. Returns the merged library, with upgraded set when its
     * stored version differs from the installed version code.
     */
    public static LoadResult openLibrary() {
        synchronized (LibraryProvider.class) {
            // Created on every call but filled only on the first call; the wanted-list loader
            // below captures this object.
            SharedDB shared = new SharedDB();

            // upgradeSharedDb assigns LibraryCache.shared only when it succeeds, so after a failed
            // ratings load this stays true and the next call reads the ratings files again.
            boolean firstCall = LibraryCache.shared == null;
            // Appended to every per-library file name, e.g. display id 1 gives "movie_db1" and
            // "tv_db1".
            String gid = currentLibraryName();
            PlayerInstanceDB library = libraries.get(gid);
            if (library == null) {
                library = new PlayerInstanceDB();
                final Map persons = library.persons;

                // Each execute starts the read at once on dbExecutor; the results are only
                // collected later by get() inside upgradePlayerDb, so all files load in parallel.
                DbLoader movieDbFuture = new DbLoader();
                movieDbFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "movie_db" + gid);

                DbLoader tvDbFuture = new DbLoader();
                tvDbFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "tv_db" + gid);

                DbLoader musicSongDbFuture = new DbLoader();
                musicSongDbFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "music_song_db" + gid);

                DbLoader movieRtFuture = null;
                DbLoader tvRtFuture = null;
                if (firstCall) {
                    // Shared ratings files have no library suffix and load on the separate
                    // ratingsExecutor.
                    movieRtFuture = new DbLoader();
                    movieRtFuture.execute(BackgroundTask2.ratingsExecutor, SharedDB.class, "movie_ratings_db");

                    tvRtFuture = new DbLoader();
                    tvRtFuture.execute(BackgroundTask2.ratingsExecutor, SharedDB.class, "tv_ratings_db");
                }

                DbLoader movieColFuture = new DbLoader();
                movieColFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "movie_coll_db" + gid);

                DbLoader genresFuture = new DbLoader();
                genresFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "genre_db" + gid);

                DbLoader languagesFuture = new DbLoader();
                languagesFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "language_db" + gid);

                DbLoader musicArtistDbFuture = new DbLoader();
                musicArtistDbFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "music_artist_db" + gid);

                DbLoader musicAlbumDbFuture = new DbLoader();
                musicAlbumDbFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "music_album_db" + gid);

                DbLoader musicGenreDbFuture = new DbLoader();
                musicGenreDbFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "music_genre_db" + gid);

                // Persons are not awaited. Unless stored below version 432, they are merged into
                // the library's map when the load finishes, which can be after openLibrary has
                // returned.
                DbLoader personsFuture = new DbLoader() {
                    @Override
                    public void onPostExecute(Object r) {
                        DB res = (DB) r;
                        super.onPostExecute(res);
                        // res.version is the persons file's own version, so a file written as 431
                        // is dropped here whatever the TV file's version is.
                        if (persons != null && res.version >= 432) {
                            persons.putAll(((PlayerInstanceDB) res).persons);
                        }
                    }
                };
                personsFuture.execute(BackgroundTask2.dbExecutor, PlayerInstanceDB.class, "person_db" + gid);

                if (firstCall) {
                    DbLoader wantedFuture = new DbLoader() {
                        @Override
                        public void onPostExecute(Object r) {
                            DB res = (DB) r;
                            super.onPostExecute(res);
                            // A list already present, for example one set through
                            // LibraryCache.shared after upgradeSharedDb publishes this object, is
                            // kept instead of the file copy.
                            if (shared.wantedMovies == null || shared.wantedMovies.isEmpty()) {
                                shared.setWantedMovies(((SharedDB) res).wantedMovies);
                            }
                        }
                    };
                    wantedFuture.execute(BackgroundTask2.ratingsExecutor, SharedDB.class, "wanted_movie_db");
                }

                if (firstCall) {
                    // Blocks until both ratings files are read, before the library files are
                    // awaited.
                    upgradeSharedDb(shared, movieRtFuture, tvRtFuture);
                }

                LoadResult res = upgradePlayerDb(library, movieDbFuture, movieColFuture, genresFuture,
                        languagesFuture, tvDbFuture, musicAlbumDbFuture, musicArtistDbFuture, musicGenreDbFuture,
                        musicSongDbFuture);

                // saveLibrary compares this name with the one it was queued for, so a save meant
                // for another library is skipped.
                res.library.instanceName = gid;
                return res;
            } else {
                LoadResult res = new LoadResult();
                // Recomputed on every call, so a cached library still reports upgraded while its
                // version differs from the installed one.
                res.upgraded = (res.library = library).version != appVersionCode();
                return res;
            }
        }
    }

    /**
     * Writes db to name + "_new", then deletes name + "_old", renames name to name + "_old" and
     * renames the new file to name. After two saves of "genre_db1", that file holds the latest
     * data and "genre_db1_old" the one before. Failures are logged, never thrown.
     */
    public static void saveDb(DB db, String name) {
        synchronized (LibraryProvider.class) {
            OutputStream out = null;
            try {
                File dir = Application.instance.getFilesDir();
                // write to a temporary file first, then keep the previous copy as "_old"
                out = new BufferedOutputStream(new GZIPOutputStream(Application.instance.openFileOutput(name + "_new", Context.MODE_PRIVATE)), 8192);
                MediaUtils.serializeToStream(out, db);
                // Closing here flushes the buffer and finishes the gzip stream before the file is
                // renamed; renaming an unfinished file would leave a truncated copy.
                out.close();
                File fileNew = new File(dir, name + "_new");
                if (fileNew.exists()) {
                    File file = new File(dir, name);
                    if (file.exists()) {
                        File old = new File(dir, name + "_old");
                        if (old.exists()) {
                            if (!old.delete()) {
                                Log.w("LibraryProvider", "Error deleting file: " + old.getAbsolutePath());
                            }
                        }
                        // If the process stops between this rename and the next, only the "_old"
                        // copy remains under a readable name, which is the file DbLoader falls
                        // back to.
                        if (!file.renameTo(new File(dir, name + "_old"))) {
                            Log.w("LibraryProvider", "Error renaming file: " + file.getAbsolutePath());
                        }
                    }
                    if (!fileNew.renameTo(new File(dir, name))) {
                        Log.w("LibraryProvider", "Error renaming file: " + fileNew.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                Log.e("LibraryProvider", "Error saving DB", e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * upgraded is also true when loading failed and a blank library was returned.
     */
    public static class LoadResult {
        public PlayerInstanceDB library;
        public boolean upgraded;
    }

    /**
     * Expects params[0] to be the DB class and params[1] the file name. Returns the parsed file,
     * else the parsed "_old" copy, else a blank instance from the no-argument constructor, or null
     * if that constructor also failed.
     */
    public static class DbLoader extends BackgroundTask {
        @Override
        public Object doInBackground(Object[] params) {
            new StringBuilder("Loading file: ").append(params[0]).toString();
            long t1 = System.currentTimeMillis();
            Class clazz = (Class) params[0];
            String filename = (String) params[1];
            DB db;
            try {
                // Made before reading so that a default object, not null, is returned when neither
                // file can be parsed.
                db = (DB) clazz.newInstance();
            } catch (Exception e) {
                db = null;
            }
            InputStream in = null;
            try {
                in = Application.instance.openFileInput(filename);
                in = new GZIPInputStream(in);
                // Any IOException here, from a missing file or a corrupt gzip stream, triggers the
                // "_old" fallback.
                db = (DB) MediaUtils.parseStream(in, clazz);
            } catch (IOException e) {
                Log.e("LibraryProvider", "Error reading db file: " + filename);
                // The variable in is reused for the fallback stream, and the finally block closes
                // only the last one, so the first stream is closed here.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e1) {}
                }
                // fall back to the previous copy
                try {
                    in = Application.instance.openFileInput(filename + "_old");
                    in = new GZIPInputStream(in);
                    db = (DB) MediaUtils.parseStream(in, clazz);
                } catch (IOException e2) {
                    Log.e("LibraryProvider", "Error reading db file: " + filename + "_old");
                }
            } finally {
                long t2 = System.currentTimeMillis();
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
            return db;
        }
    }

    /**
     * Blocks on each future in turn and copies its collections into library. The library version
     * is taken from the TV file alone; versions below 415 drop languages and below 432 drop
     * persons, so a file at 420 keeps languages but loses persons. If any wait is interrupted or a
     * loader threw, the passed library is discarded and a blank one is returned with upgraded set.
     */
    public static LoadResult upgradePlayerDb(PlayerInstanceDB library, DbLoader movieDbFuture,
            DbLoader movieColFuture, DbLoader genresFuture,
            DbLoader languagesFuture, DbLoader tvDbFuture, DbLoader musicAlbumDbFuture,
            DbLoader musicArtistDbFuture, DbLoader musicGenreDbFuture,
            DbLoader musicSongDbFuture) {
        try {
            PlayerInstanceDB movieDb = (PlayerInstanceDB) movieDbFuture.get();
            library.setMovieSources(movieDb.movieSources);
            library.setMovieCollections(((PlayerInstanceDB) movieColFuture.get()).movieCollections);
            library.setMovieGenres(((PlayerInstanceDB) genresFuture.get()).movieGenres);
            library.setMovieLanguages(((PlayerInstanceDB) languagesFuture.get()).movieLanguages);
            library.setMusicAlbums(((PlayerInstanceDB) musicAlbumDbFuture.get()).musicAlbums);
            library.setMusicArtists(((PlayerInstanceDB) musicArtistDbFuture.get()).musicArtists);
            library.setMusicGenres(((PlayerInstanceDB) musicGenreDbFuture.get()).musicGenres);
            library.setMusicSongs(((PlayerInstanceDB) musicSongDbFuture.get()).musicSongs);
            library.setMovies(movieDb.movies);
            library.setTvShows(((PlayerInstanceDB) tvDbFuture.get()).tvShows);
            // get() on a finished task returns the same result again, so this reads the TV file a
            // second time from memory, not from disk.
            library.version = ((DB) tvDbFuture.get()).version;
            // A zero version becomes 1, which still differs from any installed version code other
            // than 1, so such a library is reported as upgraded.
            if (library.version == 0) {
                library.version = 1;
            }
            if (library.version < 415) {
                library.movieLanguages.clear();
            }
            if (library.version < 432) {
                // Persons from a file at 432 or higher can still arrive after this clear, since
                // the persons loader merges on its own schedule.
                library.persons.clear();
            }

            // True on any difference, a downgrade as well as an upgrade.
            boolean updated = library.version != appVersionCode();
            LoadResult res = new LoadResult();
            res.library = library;
            res.upgraded = updated;
            return res;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        LoadResult res = new LoadResult();
        res.library = new PlayerInstanceDB();
        res.upgraded = true;
        return res;
    }

    /**
     * Blocks on both ratings loads, runs the cache purges for the stored version, drops stale
     * empty ratings, stamps the installed version and publishes shared as LibraryCache.shared. If
     * a wait fails, shared is not published and the next openLibrary call retries.
     */
    public static void upgradeSharedDb(SharedDB shared, DbLoader movieRtFuture,
            DbLoader tvRtFuture) {
        try {
            SharedDB movieDb = (SharedDB) movieRtFuture.get();
            shared.setMovieRatings(movieDb.movieRatings);
            shared.setTvShowRatings(((SharedDB) tvRtFuture.get()).tvShowRatings);
            // Only the movie ratings file's version decides which purges run.
            shared.version = movieDb.version;
            int vc = appVersionCode();

            // Each threshold is checked on its own; e.g. a stored version of 416 clears the image
            // directory, skips the "tmdb_rest_" purge, removes the TV lookups and drops all movie
            // ratings.
            if (shared.version < 698) {
                ImageCache.clearImageDir();
            }

            if (shared.version < 415) {
                // purge tmdb cache files
                final File[] listFiles = Application.instance.getFilesDir().listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        // Lowercasing makes the prefix match case-insensitive.
                        return filename.toLowerCase().startsWith("tmdb_rest_");
                    }
                });
                if (listFiles != null) {
                    for (File file : listFiles) {
                        if (file.delete()) {
                            file.getName();
                        }
                    }
                }
            }

            if (shared.version < 419) {
                // purge cached tmdb tv lookups
                final File[] listFiles = Application.instance.getFilesDir().listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.toLowerCase().startsWith("tmdb_rest_get_tv_by_id");
                    }
                });
                if (listFiles != null) {
                    for (File file : listFiles) {
                        if (file.delete()) {
                            file.getName();
                        }
                    }
                }
            }

            File tmp = new File(Application.instance.getCacheDir(), "tmp");
            // Removes an entry named "tmp" only when it is not a directory.
            if (!tmp.isDirectory()) {
                MediaUtils.deleteRecursively(tmp);
            }

            if (shared.version < 694) {
                // With every rating dropped, the loop below has nothing to scan.
                shared.movieRatings.clear();
            }
            // Locks the same map object that saveRatings locks while copying, so a save does not
            // copy it halfway through this pass.
            synchronized (shared.movieRatings) {
                Iterator<Map.Entry<String, FeatureRatings>> it = shared.movieRatings.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, FeatureRatings> entry = it.next();
                    FeatureRatings ratings = entry.getValue();
                    // A missing query date is set to now, starting a new 30-day period for that
                    // entry.
                    if (ratings.queryDate == null) {
                        ratings.queryDate = new Date();
                    }
                    // An entry whose three values sum to zero and whose query is older than 30
                    // days (30 × 86,400,000 ms = 2,592,000,000 ms) is removed; removal goes
                    // through the iterator so the loop can continue.
                    if ((ratings.imdbUserRating + ratings.imdbUserCount + ratings.metacriticRating) == 0) {
                        if ((System.currentTimeMillis() - ratings.queryDate.getTime()) > (30 * 86400000L)) {
                            it.remove();
                        }
                    }
                }
            }

            // Set in memory so that a later saveRatings, which stamps the same code, stores it and
            // the purges above do not run again.
            shared.version = appVersionCode();
            LibraryCache.shared = shared;
        } catch (InterruptedException | ExecutionException e) {
        }
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException.
     */
    public static int appVersionCode() {
        Context ctx = Application.instance;
        int vc = 0;
        try {
            vc = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return vc;
    }

    /**
     * Uses the shared library name when that preference is on and the name is not blank; otherwise
     * the player display id, default 1, as a decimal string such as "3".
     */
    public static String currentLibraryName() {
        String gid = null;
        boolean sharedDb = MediaUtils.getBooleanPref(PrefKey.xbmc_shared_db);
        gid = sharedDb ? MediaUtils.getStringPref(PrefKey.xbmc_shared_db_name, null) : null;
        if (MediaUtils.isBlank(gid)) {
            int id = MediaUtils.getIntPrefOr(PrefKey.player_display_id, 1);
            gid = new StringBuilder("").append(id).toString();
        }
        return gid;
    }

    /**
     * Cancels the pending save for the same library name and queues a new one on ratingsExecutor.
     * With markAsUpdated every part is stamped with the installed version code; otherwise the
     * loaded version is kept, so the next load still reports upgraded.
     */
    public static void saveLibrary(final boolean markAsUpdated) {
        final String gid = currentLibraryName();
        // cancel previous save operation
        BackgroundTask2<String, Void, Void> prevTask = libSaveTasks.get(gid);
        if (prevTask != null) {
            prevTask.cancel(false);
        }
        BackgroundTask2<String, Void, Void> task = new BackgroundTask2<String, Void, Void>() {
            @Override
            public Void doInBackground(String... params) {
                // Read when the task runs, not when it was queued, so a library switched in the
                // meantime is detected below.
                PlayerInstanceDB currentLibrary = LibraryCache.instance;
                if (currentLibrary == null) {
                    return null;
                }
                if (!MediaUtils.objectsEqual(currentLibrary.instanceName, params[0])) {
                    Log.w("LibraryProvider", "Save operation ignored. Library " + currentLibrary.instanceName + "/" + params[0]);
                } else {
                    PlayerInstanceDB movieDb = new PlayerInstanceDB();
                    PlayerInstanceDB movieColDb = new PlayerInstanceDB();
                    PlayerInstanceDB genresDb = new PlayerInstanceDB();
                    PlayerInstanceDB languagesDb = new PlayerInstanceDB();
                    PlayerInstanceDB tvDb = new PlayerInstanceDB();
                    PlayerInstanceDB personsDb = new PlayerInstanceDB();
                    PlayerInstanceDB musicAlbumDb = new PlayerInstanceDB();
                    PlayerInstanceDB musicArtistDb = new PlayerInstanceDB();
                    PlayerInstanceDB musicGenreDb = new PlayerInstanceDB();
                    PlayerInstanceDB musicSongDb = new PlayerInstanceDB();
                    int vc = appVersionCode();
                    // Only the copies are made under the locks; the slower file writes below
                    // happen after they are released.
                    synchronized (lock) {
                        // The version is repeated for every part because the loader reads it from
                        // the TV part for the library and from the persons part for its own check.
                        if (markAsUpdated) {
                            movieDb.version = vc;
                        } else {
                            movieDb.version = currentLibrary.version;
                        }
                        synchronized (currentLibrary.movies) {
                            movieDb.setMovies(new ArrayList<>(currentLibrary.movies));
                        }
                        synchronized (currentLibrary.movieSources) {
                            movieDb.setMovieSources(new HashMap<>(currentLibrary.movieSources));
                        }

                        if (markAsUpdated) {
                            movieColDb.version = vc;
                        } else {
                            movieColDb.version = currentLibrary.version;
                        }
                        synchronized (currentLibrary.movieCollections) {
                            movieColDb.setMovieCollections(new HashMap<>(currentLibrary.movieCollections));
                        }

                        if (markAsUpdated) {
                            genresDb.version = vc;
                        } else {
                            genresDb.version = currentLibrary.version;
                        }
                        synchronized (currentLibrary.movieGenres) {
                            genresDb.setMovieGenres(new HashMap<>(currentLibrary.movieGenres));
                        }

                        if (markAsUpdated) {
                            languagesDb.version = vc;
                        } else {
                            languagesDb.version = currentLibrary.version;
                        }
                        synchronized (currentLibrary.movieLanguages) {
                            languagesDb.setMovieLanguages(new HashMap<>(currentLibrary.movieLanguages));
                        }

                        if (markAsUpdated) {
                            tvDb.version = vc;
                        } else {
                            tvDb.version = currentLibrary.version;
                        }
                        synchronized (currentLibrary.tvShows) {
                            tvDb.setTvShows(new ArrayList<>(currentLibrary.tvShows));
                        }

                        if (markAsUpdated) {
                            personsDb.version = vc;
                        } else {
                            personsDb.version = currentLibrary.version;
                        }
                        // The version stored with persons decides whether the persons loader
                        // merges them again, which needs 432 or higher.
                        synchronized (currentLibrary.persons) {
                            personsDb.setPersons(new HashMap<>(currentLibrary.persons));
                        }

                        if (markAsUpdated) {
                            musicAlbumDb.version = vc;
                        } else {
                            musicAlbumDb.version = currentLibrary.version;
                        }
                        synchronized (currentLibrary.musicAlbums) {
                            musicAlbumDb.setMusicAlbums(new ArrayList<>(currentLibrary.musicAlbums));
                        }

                        if (markAsUpdated) {
                            musicArtistDb.version = vc;
                        } else {
                            musicArtistDb.version = currentLibrary.version;
                        }
                        synchronized (currentLibrary.musicArtists) {
                            musicArtistDb.setMusicArtists(new ArrayList<>(currentLibrary.musicArtists));
                        }

                        if (markAsUpdated) {
                            musicGenreDb.version = vc;
                        } else {
                            musicGenreDb.version = currentLibrary.version;
                        }
                        synchronized (currentLibrary.musicGenres) {
                            musicGenreDb.setMusicGenres(new ArrayList<>(currentLibrary.musicGenres));
                        }

                        if (markAsUpdated) {
                            musicSongDb.version = vc;
                        } else {
                            musicSongDb.version = currentLibrary.version;
                        }
                        synchronized (currentLibrary.musicSongs) {
                            musicSongDb.setMusicSongs(new ArrayList<>(currentLibrary.musicSongs));
                        }
                    }
                    // Each part goes through saveDb separately, so a load can run between two
                    // writes, and a stop partway through leaves some parts newer than others.
                    saveDb(movieDb, "movie_db" + gid);
                    saveDb(movieColDb, "movie_coll_db" + gid);
                    saveDb(genresDb, "genre_db" + gid);
                    saveDb(languagesDb, "language_db" + gid);
                    saveDb(tvDb, "tv_db" + gid);
                    saveDb(personsDb, "person_db" + gid);
                    saveDb(musicAlbumDb, "music_album_db" + gid);
                    saveDb(musicArtistDb, "music_artist_db" + gid);
                    saveDb(musicGenreDb, "music_genre_db" + gid);
                    saveDb(musicSongDb, "music_song_db" + gid);
                }
                return null;
            }
        };
        // Registered before execute, so a following call for the same name can cancel it.
        libSaveTasks.put(gid, task);
        task.execute(BackgroundTask2.ratingsExecutor, new String[] { gid });
    }

    /**
     * Cancels the previous ratings save and queues a new one that copies the movie ratings, TV
     * ratings and wanted list from LibraryCache.shared when it runs. LibraryCache.shared must
     * already be set, which upgradeSharedDb does, and all three files are stamped with the
     * installed version code.
     */
    public static void saveRatings() {
        if (ratingsSaveTask != null) {
            ratingsSaveTask.cancel(false);
        }
        ratingsSaveTask = new BackgroundTask2<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                SharedDB db = new SharedDB();
                SharedDB tvDb = new SharedDB();
                SharedDB wantedDb = new SharedDB();
                int vc = appVersionCode();
                // Same lock object as the stale-rating scan in upgradeSharedDb.
                synchronized (LibraryCache.shared.movieRatings) {
                    db.version = vc;
                    db.setMovieRatings(new HashMap<>(LibraryCache.shared.movieRatings));
                }
                synchronized (LibraryCache.shared.tvShowRatings) {
                    tvDb.version = vc;
                    tvDb.setTvShowRatings(new HashMap<>(LibraryCache.shared.tvShowRatings));
                }
                synchronized (LibraryCache.shared.wantedMovies) {
                    wantedDb.version = vc;
                    wantedDb.setWantedMovies(new ArrayList<>(LibraryCache.shared.wantedMovies));
                }
                saveDb(db, "movie_ratings_db");
                saveDb(tvDb, "tv_ratings_db");
                saveDb(wantedDb, "wanted_movie_db");
                return null;
            }
        };
        ratingsSaveTask.execute(BackgroundTask2.ratingsExecutor, new Void[0]);
    }
}
