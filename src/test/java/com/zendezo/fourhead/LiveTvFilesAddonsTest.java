package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Live TV, files and add-ons from the drawer with the Kodi stand-in as the host: the lists fill
 * with no "nothing to show" over them, and plays, recordings, the guide, queues, a shuffled slideshow
 * and a plugin's folders reach the host; the Files tabs come back on the page saved last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LiveTvFilesAddonsTest extends PageTestBase {

    @Test
    public void liveTvChannelsGuideAndRecordings() throws Exception {
        MainActivity activity = openPage("pvr");
        assertNotNull(waitForText(activity, "All channels"));
        assertNoEmptyView(activity);
        selectTab(activity, 2);
        assertNotNull(waitForText(activity, "Nature Now"));
        assertNoEmptyView(activity);
        selectTab(activity, 0);

        // the first rows, a group and a channel in it, lie below the bar (and its tabs), where a tap reaches them
        View group = firstRow(waitForText(activity, "All channels"));
        TestHost.tapBelowBar(activity, group, group);
        Activity channels = open(shadowOf(activity).getNextStartedActivity());
        View channel = waitForText(channels, "Channel One");
        assertNotNull(waitForText(channels, "News 24"));
        assertNoEmptyView(channels);
        TestHost.tapBelowBar(channels, firstRow(channel), channel);
        assertTrue(waitFor(() -> rpcQuietly("Player.GetItem", "{\"playerid\":1}").contains("Channel One"), 5000));
        menu(row(channel).findViewById(R.id.overflow), R.id.action_record);
        assertTrue(waitFor(() -> kodi.calls().contains("PVR.Record"), 5000));
        menu(row(channel).findViewById(R.id.overflow), R.id.action_guide);
        Activity guide = open(shadowOf(channels).getNextStartedActivity());
        assertNotNull(waitForText(guide, "Morning Film"));
        assertNotNull(waitForText(guide, "Quiz Hour"));
    }

    @Test
    public void filesSourcesFolderPlayQueueAndShuffledSlideshow() throws Exception {
        MainActivity activity = openPage("file");
        assertNotNull(waitForText(activity, "Movies"));
        selectTab(activity, 2);
        waitForText(activity, "Pictures");
        // Music's songs page selects the third tab, the files page saved last
        drawer(activity, "music");
        selectTab(activity, 2);
        drawer(activity, "file");
        View pictures = waitForText(activity, "Pictures");
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertNoEmptyView(activity);
        // inside the source, a picture's row menu starts its folder's slideshow
        row(pictures).performClick();
        Activity picturesFolder = open(shadowOf(activity).getNextStartedActivity());
        View family = waitForText(picturesFolder, "family.png");
        menu(row(family).findViewById(R.id.overflow), R.id.action_play_slideshow_shuffled);
        assertTrue(waitFor(() -> rpcQuietly("Player.GetItem", "{\"playerid\":2}").contains("family.png"), 5000));
        assertTrue(rpc("Player.GetProperties", "{\"playerid\":2,\"properties\":[\"shuffled\"]}").contains("\"shuffled\":true"));

        selectTab(activity, 1);
        row(waitForText(activity, "Music")).performClick();
        Activity folder = open(shadowOf(activity).getNextStartedActivity());
        View unsorted = waitForText(folder, "Unsorted");
        assertNoEmptyView(folder);
        menu(row(unsorted).findViewById(R.id.overflow), R.id.action_play_queue);
        // the file list queues on the playing player's playlist, the slideshow's
        assertTrue(waitFor(() -> queued() == 1 && rpcQuietly("Playlist.GetItems", "{\"playlistid\":2}").contains("demo.flac"), 5000));
        // played through the video playlist
        menu(row(unsorted).findViewById(R.id.overflow), R.id.action_play);
        assertTrue(waitFor(() -> rpcQuietly("Player.GetItem", "{\"playerid\":1}").contains("demo.flac"), 5000));
    }

    private static View firstRow(View view) {
        View row = row(view);
        assertEquals(0, ((RecyclerView) row.getParent()).getChildAdapterPosition(row));
        return row;
    }

    private long queued() {
        return kodi.calls().stream().filter("Playlist.Add"::equals).count();
    }

    @Test
    public void addonsListAndPluginBrowsed() throws Exception {
        MainActivity activity = openPage("addon");
        View addon = waitForText(activity, "Example Videos");
        assertNoEmptyView(activity);
        row(addon).performClick();
        Activity plugin = open(shadowOf(activity).getNextStartedActivity());
        assertNotNull(waitForText(plugin, "Featured"));
        assertNotNull(waitForText(plugin, "Live stream.strm"));
        assertNoEmptyView(plugin);
        assertTrue(kodi.calls().contains("Files.GetDirectory"));
    }
}
