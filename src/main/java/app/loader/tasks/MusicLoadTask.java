/*
 * Builds a MusicDetails for one song from JSON-RPC requests made one after another on a background
 * thread. The song details come first, then the album details when the song has an album id, then
 * one artist request per artist id. onPostExecute passes the result to onSuccess when error is
 * null, otherwise passes the error to onError.
 */
package app.loader.tasks;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.xbmc.response.AudioLibraryGetAlbumDetailsResponse;
import com.zendezo.fourhead.xbmc.response.AudioLibraryGetArtistDetailsResponse;
import com.zendezo.fourhead.xbmc.response.AudioLibraryGetSongDetailsResponse;

import app.adapter.BackgroundTask;
import app.library.provider.LibraryUpdater2;
import app.rpc.XbmcJsonRpcRequest;

import java.util.ArrayList;

public final class MusicLoadTask extends BackgroundTask<Void, Void, MusicDetails> {


    public final int songId;
    public final LoadCallback listener;

    public MusicLoadTask(int songId, LoadCallback listener){
        this.songId = songId;
        this.listener = listener;
    }

    @Override
    public void onPostExecute(MusicDetails details) {
        super.onPostExecute(details);
        if(error==null){
            listener.onSuccess(details);
        }else{
            listener.onError(error);
        }
    }

    @Override
    public MusicDetails doInBackground(Void... params) {
        MusicDetails details = new MusicDetails();
        XbmcJsonRpcRequest<AudioLibraryGetSongDetailsResponse> songDetailsRequest = new XbmcJsonRpcRequest<>(R.string.xbmc_rest_music_get_song_details,
                AudioLibraryGetSongDetailsResponse.class);
        AudioLibraryGetSongDetailsResponse response = songDetailsRequest.execute(songId);
        details.song = LibraryUpdater2.toMusicSong(response.result.songDetails);
        // An albumId of 0 or less skips the album request and leaves album null.
        if(details.song.albumId>0) {
            XbmcJsonRpcRequest<AudioLibraryGetAlbumDetailsResponse> albumDetailsRequest = new XbmcJsonRpcRequest<>(R.string.xbmc_rest_music_get_album_details,
                    AudioLibraryGetAlbumDetailsResponse.class);
            AudioLibraryGetAlbumDetailsResponse response2 = albumDetailsRequest.execute(details.song.albumId);
            details.album = LibraryUpdater2.toMusicAlbum(response2.albumDetailsResult.albumDetails);
        }
        // The list is created even when the song has no artist ids, so a successful result never
        // has null artists.
        details.artists = new ArrayList<>();
        // One request per artist, in artistIds order; a song with an album and two artists costs
        // four requests in total.
        for(Integer artistId : details.song.artistIds) {
            XbmcJsonRpcRequest<AudioLibraryGetArtistDetailsResponse> artistDetailsRequest = new XbmcJsonRpcRequest<>(R.string.xbmc_rest_music_get_artist_details,
                    AudioLibraryGetArtistDetailsResponse.class);
            AudioLibraryGetArtistDetailsResponse response3 = artistDetailsRequest.execute(artistId);
            MusicArtist artist = LibraryUpdater2.toMusicArtist(response3.artistDetailsResult.artistDetails);
            details.artists.add(artist);
        }
        return details;
    }
}
