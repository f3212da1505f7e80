/*
 * Runs the TV show download jobs end to end with a Kodi host, with Wi-Fi connected and with a
 * documents provider registered for the device's external storage. Each test opens screens through
 * a shared TvShowScreens and taps the download menu item. It then calls pickFolderAndDownload,
 * which answers the folder picker with the storage's Download folder, runs DownloadService for
 * each queued start and waits until the episodes count as downloaded. StorageDocuments serves
 * document ids of the form "primary:<path>" as files under the external storage directory, so the
 * app's document calls create, write and delete real files that the tests can check. The service
 * is created once per test and destroyed in tearDown.
 */
package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import app.download.DownloadController;
import app.library.provider.LibraryCache;
import app.ui.TvShowListFragment;

import com.zendezo.fourhead.download.DownloadService;
import com.zendezo.fourhead.library.model.TvShow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.kodi.KodiStandIn;

/**
 * TV show downloads as a user makes them with the Kodi stand-in as the host, on Wi-Fi, into a
 * folder picked on the device's storage: an episode's download and the downloaded shows page, and
 * deleting a season's downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class TvShowDownloadsTest {

    /**
     * Kodi host for each test, started in setUp and stopped last in tearDown.
     */
    private KodiStandIn kodi;
    /**
     * Opens the screens and keeps their controllers; stop() in tearDown closes them.
     */
    private final TvShowScreens screens = new TvShowScreens();
    /**
     * Created by the first pickFolderAndDownload call and reused by later calls in the same test;
     * null if no download was started.
     */
    private ServiceController<DownloadService> downloads;

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
        // The provider is registered before any screen opens, so the app can resolve the picked
        // folder's tree URI.
        StorageDocuments.register();
        TestHost.connectWifi();
    }

    @After
    public void tearDown() {
        screens.stop();
        // Only destroyed when a download actually created the service.
        if (downloads != null) {
            downloads.destroy();
        }
        kodi.stop();
    }

    @Test
    public void episodeDownloadListsTheShowWithItsDownloadedSeason() throws Exception {
        MainActivity main = screens.startMain();
        // openNextEpisode goes through show 1's details, and its next-episode card opens this
        // episode.
        TvShowEpisodesDetailsActivity episode = screens.startEpisode(screens.openNextEpisode());
        shadowOf(episode).clickMenuItem(R.id.action_download);
        // One file is expected, the single downloaded episode.
        List<File> files = pickFolderAndDownload(episode, 1);
        assertEquals("The Lighthouse Keepers S02E01.mkv", files.get(0).getName());

        // The downloaded shows page is reached through the drawer's "tv_download" entry, as a user
        // reaches it.
        TvShowListFragment list = (TvShowListFragment) TvShowScreens.openDrawerPage(main, "tv_download");
        assertTrue(TestHost.waitFor(() -> list.recyclerView.getRecyclerView().getChildCount() == 1, 10000));
        list.recyclerView.getRecyclerView().getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The show's row opens its details with the library id 1.
        assertEquals(1, next.getIntExtra("id", -1));
        TvShowDetailsActivity details = screens.startDetails(next);
        assertTrue(TestHost.waitFor(() -> details.seasons != null, 10000));
        ShadowLooper.idleMainLooper();
        // The details list only the season that has downloads: Overview and Season 2, with no
        // Season 1.
        assertEquals(List.of("Overview", "Season 2"), TvShowScreens.tabTitles(details));
    }

    @Test
    public void seasonDownloadsAreDeletedEpisodeByEpisode() throws Exception {
        screens.startMain();
        TvShowDetailsActivity details = screens.startDetails(new Intent().putExtra("id", 1));
        assertTrue(TestHost.waitFor(() -> details.seasons != null, 10000));
        ShadowLooper.idleMainLooper();
        // Pager index 2 is chosen before the menu click, so the download menu acts on that page's
        // season.
        details.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        shadowOf(details).clickMenuItem(R.id.action_download);
        // Two files are expected, one for each episode of season 2 that is downloaded.
        List<File> files = pickFolderAndDownload(details, 2);
        // The storage write permission is granted after the download and before the delete menu
        // action runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(details).clickMenuItem(R.id.action_delete_download);
        // Both files must be gone from the folder, and then no season of show 1 may be left with
        // downloads.
        assertTrue(TestHost.waitFor(() -> !files.get(0).exists() && !files.get(1).exists(), 10000));
        assertTrue(DownloadController.getSeasonNumbers(1).isEmpty());
    }

    /**
     * Answers the folder picker with a folder of the device's storage, runs the download service
     * as the system starts it for each queued download, and returns the downloaded files.
     */
    private List<File> pickFolderAndDownload(android.app.Activity activity, int count) throws Exception {
        // The folder is created before the picker is answered, so that the tree URI points at an
        // existing directory.
        android.app.Application app = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        // The download action must have asked for a document tree, i.e. a folder, through
        // ACTION_OPEN_DOCUMENT_TREE.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // "primary:Download" is resolved by StorageDocuments.file to the Download folder made
        // above.
        Uri tree = DocumentsContract.buildTreeDocumentUri(StorageDocuments.AUTHORITY, "primary:Download");
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(tree));
        if (downloads == null) {
            downloads = Robolectric.buildService(DownloadService.class).create();
        }
        int startId = 0;
        // Drains every service start the app requested; only the DownloadService ones are run,
        // each with the next start id, so the first start gets 1, the second 2, and so on.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (DownloadService.class.getName().equals(service.getComponent().getClassName())) {
                downloads.withIntent(service).startCommand(0, ++startId);
            }
        }
        TvShow show = LibraryCache.getTvShow(1);
        // The wait is for season 2 of show 1 only, and for exactly count episodes of it to count
        // as downloaded.
        assertTrue(TestHost.waitFor(() -> show.getSeason(2).getEpisodes().stream()
                .filter(e -> DownloadController.isEpisodeDownloaded(show, e)).count() == count, 20000));
        ShadowLooper.idleMainLooper();
        // The files are sorted by path so that files.get(0) is the same file on each run; each
        // must have content.
        List<File> files = new ArrayList<>(List.of(folder.listFiles()));
        java.util.Collections.sort(files);
        for (File file : files) {
            assertTrue(file.length() > 0);
        }
        return files;
    }

    /**
     * Stand-in for the device's storage documents provider (the folder picker's tree): documents
     * "primary:<path>" are files under the external storage directory, as on a device.
     */
    public static class StorageDocuments extends DocumentsProvider {
        /**
         * The authority of the device's external storage documents provider, so tree URIs built
         * with it look like the ones a device returns.
         */
        static final String AUTHORITY = "com.android.externalstorage.documents";
        /**
         * Default columns for document queries that pass no projection.
         */
        private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS, Document.COLUMN_LAST_MODIFIED};

        /**
         * Creates the provider with this ProviderInfo and adds it to Robolectric's package
         * manager. The PROVIDER_INTERFACE intent filter lets it be found as a documents provider.
         * Reading and writing require MANAGE_DOCUMENTS.
         */
        static void register() {
            android.app.Application app = RuntimeEnvironment.getApplication();
            ProviderInfo info = new ProviderInfo();
            info.authority = AUTHORITY;
            info.name = StorageDocuments.class.getName();
            info.packageName = app.getPackageName();
            info.exported = true;
            info.grantUriPermissions = true;
            info.readPermission = android.Manifest.permission.MANAGE_DOCUMENTS;
            info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
            Robolectric.buildContentProvider(StorageDocuments.class).create(info);
            ShadowPackageManager pm = shadowOf(app.getPackageManager());
            pm.addOrUpdateProvider(info);
            pm.addIntentFilterForProvider(new ComponentName(app.getPackageName(), info.name),
                    new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }

        /**
         * Maps a document id to a file under external storage by dropping everything up to the
         * first ':'. E.g. "primary:Download/a.mkv" becomes Download/a.mkv. An id with no ':' has
         * indexOf -1, so the whole id is used as the path.
         */
        private static File file(String id) {
            return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
        }

        /**
         * Adds one row describing id. Every document can be deleted and written; directories also
         * get FLAG_DIR_SUPPORTS_CREATE, and their MIME type is the directory type, while files are
         * octet-stream.
         */
        private static void row(MatrixCursor cursor, String id) {
            File file = file(id);
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                    .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_WRITE
                            | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : 0));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            // Returns no roots; only the projection's columns are set up.
            return new MatrixCursor(projection != null ? projection : new String[] {DocumentsContract.Root.COLUMN_ROOT_ID});
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
            row(cursor, id);
            return cursor;
        }

        @Override
        public Cursor queryChildDocuments(String parent, String[] projection, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
            // listFiles() returns null when the parent is not a directory; that case gives an
            // empty cursor. Child ids are the parent's id joined to the file name with '/'.
            File[] children = file(parent).listFiles();
            for (File child : children != null ? children : new File[0]) {
                row(cursor, parent + "/" + child.getName());
            }
            return cursor;
        }

        @Override
        public String createDocument(String parent, String mimeType, String name) throws FileNotFoundException {
            try {
                // If the file already exists, createNewFile leaves it as it is and the same id is
                // still returned. An IOException is rethrown as FileNotFoundException, the only
                // checked exception this method may throw.
                file(parent + "/" + name).createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return parent + "/" + name;
        }

        @Override
        public void deleteDocument(String id) {
            // The File.delete() result is ignored, so a failed delete is not reported.
            file(id).delete();
        }

        @Override
        public boolean isChildDocument(String parent, String id) {
            // The trailing '/' keeps sibling prefixes apart: "primary:Download/a" is a child of
            // "primary:Download", but "primary:Downloads" is not.
            return id.startsWith(parent + "/");
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) throws FileNotFoundException {
            // The document's mode string, e.g. "w" or "rw", is converted to ParcelFileDescriptor
            // flags and the real file is opened with them.
            return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
