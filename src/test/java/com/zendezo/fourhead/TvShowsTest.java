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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.download.DownloadController;
import app.library.provider.LibraryCache;
import app.navdrawer.NavDrawerAdapter;
import app.ui.TvShowDetailsFragment;
import app.ui.TvShowEpisodeDetailsFragment;
import app.ui.TvShowListFragment;

import com.google.android.material.tabs.TabLayout;
import com.zendezo.fourhead.download.DownloadService;
import com.zendezo.fourhead.library.model.TvShow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.kodi.KodiStandIn;

/**
 * The TV show jobs as a user runs them with the Kodi stand-in as the host: the shows list from the
 * drawer, a show's details, an episode's actions, downloads and the downloaded shows page.
 */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class TvShowsTest {

    private KodiStandIn kodi;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        kodi = TestHost.startKodi();
        // the downloads of an earlier test are read again from this test's (empty) files
        DownloadController.downloads = null;
        StorageDocuments.register();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        ShadowLooper.idleMainLooper();
        kodi.stop();
    }

    @Test
    public void showsListOpensShow() throws Exception {
        MainActivity main = startMain();
        TvShowListFragment list = (TvShowListFragment) openDrawerPage(main, "tv_all");
        assertTrue(TestHost.waitFor(() -> list.recyclerView.getRecyclerView().getChildCount() == 2, 10000));
        list.recyclerView.getRecyclerView().getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TvShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", -1));
    }

    @Test
    public void showDetailsHaveSeasonsAndNextEpisode() throws Exception {
        startMain();
        TvShowDetailsActivity details = startDetails(new Intent().putExtra("id", 1));
        View next = overview(details).getView().findViewById(R.id.next_details);
        assertTrue(TestHost.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        assertEquals("The Lighthouse Keepers", details.getTitle().toString());
        assertEquals(List.of("Overview", "Season 1", "Season 2"), tabTitles(details));
        assertEquals("Spring", ((TextView) next.findViewById(R.id.next_sutitle)).getText().toString());
    }

    @Test
    public void staleShowIdClosesAfterItsMessage() throws Exception {
        startMain();
        TvShowDetailsActivity details = startDetails(new Intent().putExtra("id", 99));
        assertTrue(TestHost.waitFor(details::isFinishing, 10000));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("not a TV show"));
    }

    @Test
    public void episodeWatchedToggleReachesKodiAndTheLibrary() throws Exception {
        startMain();
        TvShowEpisodesDetailsActivity episode = startEpisode(openNextEpisode());
        shadowOf(episode).clickMenuItem(R.id.action_mark_watched);
        assertTrue(TestHost.waitFor(() -> rpc("VideoLibrary.GetEpisodeDetails",
                "{\"episodeid\":4,\"properties\":[\"playcount\"]}").contains("\"playcount\":1"), 10000));
        assertTrue(TestHost.waitFor(() -> LibraryCache.getTvShow(1).getSeason(2).getEpisode(1).playCount == 1, 10000));
        assertEquals(4, LibraryCache.getTvShow(1).watchedEpisodeCount);
        shadowOf(episode).clickMenuItem(R.id.action_mark_unwatched);
        assertTrue(TestHost.waitFor(() -> rpc("VideoLibrary.GetEpisodeDetails",
                "{\"episodeid\":4,\"properties\":[\"playcount\"]}").contains("\"playcount\":0"), 10000));
        assertTrue(TestHost.waitFor(() -> LibraryCache.getTvShow(1).getSeason(2).getEpisode(1).playCount == 0, 10000));
        assertEquals(3, LibraryCache.getTvShow(1).watchedEpisodeCount);
    }

    @Test
    public void playAllFromTheNextEpisode() throws Exception {
        startMain();
        TvShowDetailsActivity details = startDetails(new Intent().putExtra("id", 1));
        View play = overview(details).getView().findViewById(R.id.button_play).findViewById(R.id.icon);
        assertTrue(TestHost.waitFor(() -> play.getVisibility() == View.VISIBLE, 10000));
        play.performClick();
        View menu = details.findViewById(R.id.action_button_menu_frame);
        assertTrue(TestHost.waitFor(() -> labelled(menu, "Play all from S2 E1") != null, 10000));
        View option = labelled(menu, "Play all from S2 E1");
        ((View) option.getParent()).findViewById(R.id.button_action1).performClick();
        assertTrue(TestHost.waitFor(() -> rpc("Playlist.GetItems", "{\"playlistid\":1}").matches(
                "(?s).*\"id\":4.*\"id\":5.*") && rpc("Player.GetItem", "{\"playerid\":1}").contains("Spring"), 10000));
        assertTrue(!rpc("Playlist.GetItems", "{\"playlistid\":1}").contains("\"id\":3"));
    }

    @Test
    public void episodeDownloadListsTheShowWithItsDownloadedSeason() throws Exception {
        MainActivity main = startMain();
        TvShowEpisodesDetailsActivity episode = startEpisode(openNextEpisode());
        shadowOf(episode).clickMenuItem(R.id.action_download);
        List<File> files = pickFolderAndDownload(episode, 1);
        assertEquals("The Lighthouse Keepers S02E01.mkv", files.get(0).getName());

        androidx.fragment.app.Fragment page = openDrawerPage(main, "tv_download");
        TvShowListFragment list = (TvShowListFragment) page;
        assertTrue(TestHost.waitFor(() -> list.recyclerView.getRecyclerView().getChildCount() == 1, 10000));
        list.recyclerView.getRecyclerView().getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("id", -1));
        TvShowDetailsActivity details = startDetails(next);
        assertTrue(TestHost.waitFor(() -> details.seasons != null, 10000));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Overview", "Season 2"), tabTitles(details));
    }

    @Test
    public void seasonDownloadsAreDeletedEpisodeByEpisode() throws Exception {
        startMain();
        TvShowDetailsActivity details = startDetails(new Intent().putExtra("id", 1));
        assertTrue(TestHost.waitFor(() -> details.seasons != null, 10000));
        ShadowLooper.idleMainLooper();
        details.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        shadowOf(details).clickMenuItem(R.id.action_download);
        List<File> files = pickFolderAndDownload(details, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(details).clickMenuItem(R.id.action_delete_download);
        assertTrue(TestHost.waitFor(() -> !files.get(0).exists() && !files.get(1).exists(), 10000));
        assertTrue(DownloadController.getSeasonNumbers(1).isEmpty());
    }

    private MainActivity startMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        assertTrue(TestHost.waitFor(() -> LibraryCache.isReady(), 10000));
        return controller.get();
    }

    private TvShowDetailsActivity startDetails(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), TvShowDetailsActivity.class);
        ActivityController<TvShowDetailsActivity> controller = Robolectric.buildActivity(TvShowDetailsActivity.class, intent).setup();
        started.add(controller);
        TvShowDetailsActivity details = controller.get();
        assertTrue(TestHost.waitFor(() -> details.isFinishing() || overview(details) != null && overview(details).getView() != null, 10000));
        return details;
    }

    private static TvShowDetailsFragment overview(TvShowDetailsActivity details) {
        return (TvShowDetailsFragment) ((TvShowDetailsActivity.SeasonPagerAdapter) details.pager.getAdapter()).getFragment(0);
    }

    /** Expands the drawer's TV group as its row does and taps the page's row. */
    private static androidx.fragment.app.Fragment openDrawerPage(MainActivity main, String page) throws Exception {
        ListView drawerList = main.findViewById(R.id.left_drawer_list);
        NavDrawerAdapter adapter = (NavDrawerAdapter) drawerList.getAdapter();
        adapter.toggleSection("tv");
        int position = adapter.getPosition(page);
        drawerList.performItemClick(drawerList.getAdapter().getView(position, null, drawerList), position, position);
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static List<String> tabTitles(TvShowDetailsActivity details) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < details.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = details.tabLayout.getTabAt(i);
            titles.add(String.valueOf(tab.getText()));
        }
        return titles;
    }
    /** Opens show 1's details and taps its next-episode card; returns the intent it starts. */
    private Intent openNextEpisode() throws Exception {
        TvShowDetailsActivity details = startDetails(new Intent().putExtra("id", 1));
        View card = overview(details).getView().findViewById(R.id.next_details);
        assertTrue(TestHost.waitFor(() -> card.getVisibility() == View.VISIBLE, 10000));
        card.performClick();
        assertTrue(TestHost.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(TvShowEpisodesDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private TvShowEpisodesDetailsActivity startEpisode(Intent intent) throws Exception {
        ActivityController<TvShowEpisodesDetailsActivity> controller = Robolectric.buildActivity(TvShowEpisodesDetailsActivity.class, intent).setup();
        started.add(controller);
        TvShowEpisodesDetailsActivity episode = controller.get();
        assertTrue(TestHost.waitFor(() -> episode.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof TvShowEpisodeDetailsFragment && ((TvShowEpisodeDetailsFragment) f).episode != null), 10000));
        return episode;
    }

    /**
     * Answers the folder picker with a folder of the device's storage, runs the download service
     * as the system starts it for each queued download, and returns the downloaded files.
     */
    private List<File> pickFolderAndDownload(android.app.Activity activity, int count) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri(StorageDocuments.AUTHORITY, "primary:Download");
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(tree));
        ServiceController<DownloadService> downloads = Robolectric.buildService(DownloadService.class).create();
        services.add(downloads);
        int startId = 0;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (DownloadService.class.getName().equals(service.getComponent().getClassName())) {
                downloads.withIntent(service).startCommand(0, ++startId);
            }
        }
        TvShow show = LibraryCache.getTvShow(1);
        assertTrue(TestHost.waitFor(() -> show.getSeason(2).getEpisodes().stream()
                .filter(e -> DownloadController.isEpisodeDownloaded(show, e)).count() == count, 20000));
        ShadowLooper.idleMainLooper();
        List<File> files = new ArrayList<>(List.of(folder.listFiles()));
        java.util.Collections.sort(files);
        for (File file : files) {
            assertTrue(file.length() > 0);
        }
        return files;
    }

    /** The view under root whose text is the given label. */
    private static View labelled(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asks the Kodi stand-in by its own JSON-RPC API; returns the answer's text. */
    private String rpc(String method, String params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + kodi.httpPort() + "/jsonrpc").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method
                    + "\",\"params\":" + params + "}").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(" ", "");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Stand-in for the device's storage documents provider (the folder picker's tree): documents
     * "primary:<path>" are files under the external storage directory, as on a device.
     */
    public static class StorageDocuments extends DocumentsProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";
        private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS, Document.COLUMN_LAST_MODIFIED};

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

        private static File file(String id) {
            return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
        }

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
            File[] children = file(parent).listFiles();
            for (File child : children != null ? children : new File[0]) {
                row(cursor, parent + "/" + child.getName());
            }
            return cursor;
        }

        @Override
        public String createDocument(String parent, String mimeType, String name) throws FileNotFoundException {
            try {
                file(parent + "/" + name).createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return parent + "/" + name;
        }

        @Override
        public void deleteDocument(String id) {
            file(id).delete();
        }

        @Override
        public boolean isChildDocument(String parent, String id) {
            return id.startsWith(parent + "/");
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
