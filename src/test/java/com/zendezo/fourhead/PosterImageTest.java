package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.Movie;

import app.image.AppImageFetcher;
import app.image.ImageCache;
import app.image.ImageLoader;
import app.ui.BaseMovieListFragment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.kodi.KodiStandIn;

/**
 * Artwork from the host: a poster in a movie grid opened from the launcher's home row ends with the
 * picture the Kodi stand-in serves for that movie's art path; the loader's count of loads not yet
 * begun, which decides whether a hidden grid's loads wait, comes back to zero.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class PosterImageTest {

    private KodiStandIn kodi;

    @Before
    public void setUp() {
        TestHost.loadNativeBufferClasses();
        MainActivity.settingsPrompted = false;
        MainActivity.remoteShown = true;
        ImageLoader.activeTaskCount = 0;
        ImageCache.clear();
        Application.lifecycleTracker.startedCount = 0;
    }

    @After
    public void tearDown() {
        if (kodi != null) {
            kodi.stop();
        }
    }

    @Test
    public void posterInGridShowsTheHostsPicture() throws Exception {
        kodi = TestHost.startKodi();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.waitFor(() -> kodi.calls().contains("VideoLibrary.GetTVShows"), 10000);
        TestHost.settle();
        View title = TestHost.findText(main.get().getWindow().getDecorView(), main.get().getString(R.string.label_recently_added));
        assertNotNull(title);
        ((View) title.getParent()).findViewById(R.id.button_action1).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MoviesGridActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MoviesGridActivity> grid = Robolectric.buildActivity(MoviesGridActivity.class, next).setup();
        BaseMovieListFragment fragment = (BaseMovieListFragment) grid.get().getSupportFragmentManager().findFragmentById(R.id.framelayout);
        TestHost.waitFor(() -> poster(grid.get()) != null && bitmap(poster(grid.get())) != null, 10000);
        TestHost.settle();

        Movie movie = fragment.items.get(0);
        Bitmap shown = bitmap(poster(grid.get()));
        assertNotNull(shown);
        // the stand-in's picture for this movie's poster, fetched as Kodi serves /image/
        Bitmap expected;
        try (InputStream in = new URL("http://127.0.0.1:" + kodi.httpPort() + "/image/"
                + URLEncoder.encode(movie.thumbnail, "UTF-8")).openStream()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            expected = BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals(expected.getWidth(), shown.getWidth());
        assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
        // briefly covered (paused, not stopped), then the app is left: the pictures in memory go
        grid.pause().resume();
        grid.pause().stop().destroy();
        main.pause().stop().destroy();
        TestHost.settle();
        assertEquals(0, ImageCache.instance.memoryCache.m.size());
    }

    @Test
    public void loadCancelledAfterItBeganLeavesTheCountAtZero() throws Exception {
        AppImageFetcher fetcher = new AppImageFetcher(300, 450);
        com.zendezo.fourhead.ui.ImageView view = new com.zendezo.fourhead.ui.ImageView(RuntimeEnvironment.getApplication());
        fetcher.display("movie_a_poster", null, view);
        // the first load has run on its thread; its result waits on the main looper
        ImageLoader.getLoadTask(view).get();
        // a new request for the same view cancels it
        fetcher.display("movie_b_poster", null, view);
        ImageLoader.getLoadTask(view).get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ImageLoader.activeTaskCount);
    }

    private static View poster(MoviesGridActivity activity) {
        RecyclerView list = TestHost.findView(activity.findViewById(R.id.gridView), RecyclerView.class);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView.findViewById(R.id.movie_thumb);
    }

    private static Bitmap bitmap(View view) {
        Drawable d = ((android.widget.ImageView) view).getDrawable();
        return d instanceof BitmapDrawable && !(d instanceof ImageLoader.AsyncDrawable) ? ((BitmapDrawable) d).getBitmap() : null;
    }
}
