package com.zendezo.fourhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.download.DownloadController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Music from the drawer with the Kodi stand-in as the host: the artists, albums and songs lists
 * with an album queued and a song played, and an album download that records each song.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class MusicPagesTest extends PageTestBase {

    @Test
    public void musicListsPlayAndQueue() throws Exception {
        MainActivity activity = openPage("music");
        // The first load of the page gets 10 s; the later checks on the host get 5 s.
        assertTrue(waitFor(() -> shownText(activity, "The Paper Boats") != null, 10000));
        selectTab(activity, 1);
        View album = waitForText(activity, "Harbour Lights");
        menu(row(album).findViewById(R.id.overflow), R.id.action_play_queue);
        assertTrue(waitFor(() -> rpcQuietly("Playlist.GetItems", "{\"playlistid\":0}").contains("Low Tide"), 5000));

        selectTab(activity, 2);
        row(waitForText(activity, "Gulls")).performClick();
        assertTrue(waitFor(() -> rpcQuietly("Player.GetItem", "{\"playerid\":0}").contains("Gulls"), 5000));
    }

    @Test
    public void albumDownloadRecordsEachSong() throws Exception {
        MainActivity activity = openPage("music");
        selectTab(activity, 1);
        View album = waitForText(activity, "Harbour Lights");
        menu(row(album).findViewById(R.id.overflow), R.id.action_download);
        // The download starts by asking for a folder through the document-tree picker, which the
        // test answers below as the user would.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        DownloadController.ensureLoaded();
        // The map is loaded and then emptied, so the keys read below come only from this album's
        // download.
        DownloadController.downloads.mediaDownloads.clear();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic")));
        idle(200);
        List<String> keys = new ArrayList<>(DownloadController.downloads.mediaDownloads.keySet());
        String songs = rpc("AudioLibrary.GetSongs", "{\"filter\":{\"albumid\":1},\"properties\":[\"title\"]}");
        // Each song in the reply carries one "songid" key, so three songs split the reply into
        // four pieces, which gives a count of 3.
        int count = songs.split("\"songid\"").length - 1;
        assertTrue(count > 1);
        // The key list is the failure message, so a mismatch shows which entries were recorded.
        assertEquals(keys.toString(), count, keys.size());
        assertTrue(keys.toString(), keys.stream().allMatch(k -> k.startsWith("song_")));
    }
}
