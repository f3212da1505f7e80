package com.zendezo.fourhead.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bluelinelabs.logansquare.LoganSquare;

import org.junit.Test;

public class LibraryMappersTest {

    @Test
    public void downloadRecordReadsBackTheSame() throws Exception {
        MediaDownloadsDB db = new MediaDownloadsDB();
        MediaDownloadsDB.MediaDownload download = new MediaDownloadsDB.MediaDownload();
        download.type = "episode";
        download.name = "Pilot";
        download.id = 12;
        download.idTvShow = 3;
        download.idImdb = "tt0000001";
        download.season = 1;
        download.episode = 1;
        download.fileToDownload = "smb://nas/tv/pilot.mkv";
        download.wifiOnly = true;
        download.lastValidDate = 1700000000000L;
        download.downloadStatus = 2;
        db.mediaDownloads.put("12", download);

        String json = LoganSquare.serialize(db);
        assertFalse(json.contains("localFileUri"));
        MediaDownloadsDB.MediaDownload back = LoganSquare.parse(json, MediaDownloadsDB.class).mediaDownloads.get("12");
        assertEquals(download.toString(), back.toString());
        assertEquals(true, back.wifiOnly);
        assertEquals(1700000000000L, back.lastValidDate);
        assertNull(back.localFileUri);
    }

    @Test
    public void nonObjectDownloadsGiveNull() throws Exception {
        assertNull(LoganSquare.parse("{\"mediaDownloads\":[]}", MediaDownloadsDB.class).mediaDownloads);
    }
}
