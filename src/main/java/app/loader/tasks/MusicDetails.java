/*
 * Bundles a song with its album, which stays null when the song has no album id, and its artists,
 * all filled in by MusicLoadTask.
 */
package app.loader.tasks;

import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;

import java.util.List;

public class MusicDetails {

    public MusicSong song;
    public MusicAlbum album;
    public List<MusicArtist> artists;

}
