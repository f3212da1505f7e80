/*
 * Reports XBMC video folders that no library entry covers. It collects the file paths of all
 * cached movies and TV shows, asks XBMC for its video sources and the direct subfolders of each,
 * then removes every folder that some library path contains. Whatever remains is reported. Any
 * failure while calling XBMC returns an error message instead of the report.
 */
package app.audit;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.zendezo.fourhead.xbmc.response.GetDirectoryResponse;
import com.zendezo.fourhead.xbmc.response.GetSourcesResponse;

import app.adapter.BackgroundTask2;
import api.couchpotato.MediaUtils;
import app.library.provider.LibraryCache;
import app.rpc.XbmcJsonRpcRequest;
import com.zendezo.fourhead.xbmc.model.XbmcMediaType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class XbmcFolderAudit extends BackgroundTask2 {

    @Override
    public Object doInBackground(Object... params) {
        StringBuffer buffer = new StringBuffer();
        // Movie and TV show paths share one list, and matches are removed from it later.
        List<String> libraryFiles = new ArrayList<String>();
        synchronized (LibraryCache.getMovies()) {
            for (Movie cachedMovie : LibraryCache.getMovies()) {
                libraryFiles.add(cachedMovie.file);
            }
        }
        synchronized (LibraryCache.getTvShows()) {
            for (TvShow cachedShow : LibraryCache.getTvShows()) {
                libraryFiles.add(cachedShow.file);
            }
        }
        List<String> xbmcFiles = new ArrayList<String>();
        // Holds the path being queried so the error message can name it. It stays null if the
        // sources call itself fails.
        String filePath = null;
        try {
            // get source folders from xbmc
            GetSourcesResponse sources = new XbmcJsonRpcRequest<GetSourcesResponse>(
                R.string.xbmc_rest_files_get_sources, GetSourcesResponse.class).execute(XbmcMediaType.video);
            for (XbmcFile file : sources.result.sources) {
                // A source entry can hold several paths, and each one is listed separately.
                for (String path : MediaUtils.splitMultiPath(file.file)) {
                    filePath = path;
                    //get subfolders
                    GetDirectoryResponse subFolders = new XbmcJsonRpcRequest<GetDirectoryResponse>(
                        R.string.xbmc_rest_files_get_directory, GetDirectoryResponse.class).execute(filePath);
                    // A directory reply without a result adds nothing for that path.
                    if (subFolders.result != null) {
                        for (XbmcFile subFile : subFolders.result.files) {
                            xbmcFiles.addAll(MediaUtils.splitMultiPath(subFile.file));
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("AuditXbmcTask", "Error calling xbmc for " + filePath, e);
            return "Error calling xbmc for " + filePath + " - " + e.getMessage();
        }
        // list media folders in xbmc that are not tracked by the library

        // remove all tracked folders
        Iterator<String> xbmcFolderIterator = xbmcFiles.iterator();
        Iterator<String> libraryFileIterator;
        // Matching is substring containment, so folder "/movies/Alien" matches library file
        // "/movies/Alien/alien.mkv". Each library path is removed once it matches, so it can
        // account for only one folder.
        while (xbmcFolderIterator.hasNext()) { 
            String folder = xbmcFolderIterator.next(); 
            libraryFileIterator = libraryFiles.iterator();
            while (libraryFileIterator.hasNext()) {
                String libraryFile = libraryFileIterator.next();
                if (libraryFile.contains(folder)) {
                    libraryFileIterator.remove();
                    xbmcFolderIterator.remove();
                    break;
                }
            }
        }
        // Only the folders that matched no library path are left here.
        for (String file : xbmcFiles) {
            buffer.append("Folder \"").append(file).append("\" is not in library.\n");
        }
        return buffer.toString();
    }
}
