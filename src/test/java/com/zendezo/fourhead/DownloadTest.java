/*
 * Robolectric test of downloading a library movie from the Kodi host into a folder picked through
 * the documents framework, listing it under Downloaded movies, and deleting it. StorageProvider
 * answers for the external storage documents authority with real files under Robolectric's
 * external storage directory, so the app's DocumentsContract calls create, write and delete files
 * the test can check. The test registers the provider and answers the folder picker with the tree
 * "primary:Movies". It replays the download service start by hand, then rebuilds MainActivity on
 * the downloads page, and finally deletes the download from the details screen.
 */
package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;

import app.download.DownloadController;
import app.library.provider.LibraryCache;
import app.ui.DownloadedMoviesFragment;

import com.zendezo.fourhead.download.DownloadService;
import com.zendezo.fourhead.library.MediaDownloadsDB;
import com.zendezo.fourhead.library.model.Movie;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.kodi.KodiStandIn;

/**
 * A movie downloaded from the Kodi host to a folder the user picks: the download completes, the
 * movie shows in Downloaded movies, and deleting the download removes the file and the entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class DownloadTest {

    /**
     * StorageProvider is registered under this authority, so document and tree URIs the app builds
     * for it reach StorageProvider.
     */
    private static final String STORAGE = "com.android.externalstorage.documents";

    private KodiStandIn kodi;

    @Before
    public void setUp() {
        MainActivity.settingsPrompted = true;
        MainActivity.remoteShown = true;
    }

    @After
    public void tearDown() {
        if (kodi != null) {
            kodi.stop();
        }
    }

    @Test
    public void movieDownloadCompletesIsListedAndDeletes() throws Exception {
        kodi = TestHost.startKodi();
        // The Wi-Fi-only download preference is turned off, because this test sets up no Wi-Fi
        // connection.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("xbmc_download_wifi_only", false).commit();
        // setupContentProvider creates StorageProvider and registers it under the authority.
        Robolectric.setupContentProvider(StorageProvider.class, STORAGE);
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = STORAGE;
        // Code that queries for document providers through PROVIDER_INTERFACE finds this authority
        // through the ResolveInfo registered here.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        // The permission is granted up front, so the app's storage permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");

        // the library loads from the host
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestHost.waitFor(() -> LibraryCache.isReady() && LibraryCache.getMovie(1) != null, 15000));
        // The main screen is closed once the library has loaded. LibraryCache still holds movie 1
        // for the rest of the test.
        main.pause().stop().destroy();
        Movie movie = LibraryCache.getMovie(1);

        // the movie's details: Download, then the folder picker's answer
        ActivityController<MovieDetailsActivity> details = Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("id", 1)).setup();
        TestHost.settle();
        // Download asks for a folder first, so the next started activity must be the tree picker.
        shadowOf(details.get()).clickMenuItem(R.id.action_download);
        Intent picker = shadowOf(details.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        // This is the tree URI for the document "primary:Movies", which StorageProvider.file maps
        // to <external storage>/Movies. receiveResult hands it to the details screen as the
        // picker's answer.
        Uri tree = DocumentsContract.buildTreeDocumentUri(STORAGE, "primary:Movies");
        shadowOf(details.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));

        // the system runs the download service the app started
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other service starts may be queued before this one. They are skipped until the start
        // with action "download" is found.
        while (start != null && !"download".equals(start.getAction())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // This is the file the app is expected to create in the picked folder for movie 1.
        File file = new File(folder, "Big Buck Bunny (2008).mkv");
        assertTrue(TestHost.waitFor(() -> DownloadController.isMovieDownloaded(movie), 20000));
        assertTrue(file.length() > 0);
        // kodi.calls() is the message, so a missing file shows which calls reached the host.
        assertTrue(kodi.calls().toString(), file.exists());

        // Downloaded movies lists it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("main_drawer_page", "movie_download").commit();
        // The stored drawer page makes MainActivity open on the downloads page, so content_frame
        // holds a DownloadedMoviesFragment.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        DownloadedMoviesFragment list = (DownloadedMoviesFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(TestHost.waitFor(() -> !list.items.isEmpty(), 10000));
        assertEquals(1, list.items.size());
        assertEquals("Big Buck Bunny", ((Movie) list.items.get(0)).title);
        main.pause().stop().destroy();

        // Delete download on the details
        details.get().invalidateOptionsMenu();
        // invalidateOptionsMenu just before this rebuilds the menu after the download has
        // finished, so Delete download can be clicked.
        shadowOf(details.get()).clickMenuItem(R.id.action_delete_download);
        // Deleting must remove the file through the provider and also clear the movie's downloaded
        // state.
        assertTrue(TestHost.waitFor(() -> !file.exists() && !DownloadController.isMovieDownloaded(movie), 10000));
        details.pause().stop().destroy();
    }

    /** The phone's storage as the documents UI hands it out: documents "primary:<path>" on the external storage. */
    public static class StorageProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Maps the document id "primary:<path>" to <external storage>/<path>. For example,
         * "primary:Movies/x.mkv" maps to .../Movies/x.mkv.
         */
        private static File file(String documentId) {
            return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A children URI has the form tree/<tree id>/document/<parent id>/children: five
            // segments, with the parent id at index 3. Any other URI gets a single row for its
            // last segment.
            List<String> path = uri.getPathSegments();
            MatrixCursor cursor = new MatrixCursor(new String[] {DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME});
            if (path.size() == 5 && "children".equals(path.get(4))) {
                String parent = path.get(3);
                File[] children = file(parent).listFiles();
                // listFiles returns null for a folder that is missing or not a directory, and that
                // gives an empty cursor.
                if (children != null) {
                    for (File child : children) {
                        cursor.addRow(new Object[] {parent + "/" + child.getName(), child.getName()});
                    }
                }
            } else {
                // For a tree/<id> or tree/<id>/document/<id> URI, the last segment is the id of
                // the document asked for.
                String id = path.get(path.size() - 1);
                cursor.addRow(new Object[] {id, file(id).getName()});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = extras.getParcelable("uri");
            String id = DocumentsContract.getDocumentId(uri);
            Bundle out = new Bundle();
            if ("android:createDocument".equals(method)) {
                // The new id is the parent id, then "/", then the display name. For example,
                // "primary:Movies" and "Big Buck Bunny (2008).mkv" give "primary:Movies/Big Buck
                // Bunny (2008).mkv". The empty file is created at once, and its document URI is
                // returned under "uri".
                String child = id + "/" + extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                try {
                    file(child).createNewFile();
                } catch (Exception e) {
                    // A failed create reaches the caller as an unchecked exception.
                    throw new IllegalStateException(e);
                }
                out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, child));
            } else if ("android:deleteDocument".equals(method)) {
                // Any other method gets back an empty Bundle.
                file(id).delete();
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the real file in the caller's mode, such as "r" or "w". The download writes
            // its data through this.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            // Documents go through query, call and openFile. getType returns null, and insert,
            // delete and update do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
