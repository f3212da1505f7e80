/*
 * Fetches images over HTTP into a disk cache and decodes them at a requested size. In
 * decodeBitmap, a file named by the cache key in the imgs folder is looked up; if it is missing,
 * the image is downloaded into a uniquely named file under tmp and moved into place, then decoded
 * by decodeSampledBitmap with the fetcher's cache for bitmap reuse. Static helpers build the
 * remote URLs, and getAuthHeader supplies Basic credentials only for the configured media server.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.tmdb.model.Configuration;

import api.couchpotato.MediaUtils;
import app.adapter.PrefKey;
import app.rpc.XbmcJsonRpcRequest;
import app.tmdb.task.ConfigPreloadTask;
import app.tmdb.task.ConfigRequest;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

public class NetworkImageFetcher extends ImageResizer {
    /**
     * When false, the imgs folder is bypassed and the downloaded temp file is deleted right after
     * decoding.
     */
    public boolean cacheToDisk = true;

    /**
     * Builds a person image URL as baseUrl plus the last entry of profileSizes plus path, with no
     * separator added. Returns null for a blank path, while the configuration is not loaded, or on
     * any error such as an empty size list.
     */
    public static String getPersonImageUrl(String path) {
        if (MediaUtils.isBlank(path)) return null;
        try {
            Configuration configuration = ConfigRequest.configuration;
            if (configuration == null) {
                // Loading is started for later calls; this call still returns null.
                ConfigPreloadTask.preload();
                return null;
            }

            List<String> sizes = configuration.images.profileSizes;
            return configuration.images.baseUrl + sizes.get(sizes.size() - 1) + path;
        } catch (Exception e) {
            Log.e("TmdbPersonImageFetcher", "Oups! it doesn't working", e);
            return null;
        }
    }

    /**
     * Builds an image URL on the media server: the base URI's path becomes image and the given
     * path is appended as one segment, which Uri.Builder percent-encodes, so slashes inside it
     * become %2F. A blank path gives null.
     */
    public static String getImageUrl(String path) {
        if (MediaUtils.isBlank(path)) return null;
        Uri.Builder uri = XbmcJsonRpcRequest.buildBaseUri();
        uri.path("image").appendPath(path);
        return uri.build().toString();
    }

    public NetworkImageFetcher(int requestWidth, int requestHeight) {
        super(requestWidth, requestHeight);
    }

    /**
     * Returns the decoded bitmap, or null when the file is neither cached nor downloadable or
     * fails to decode.
     */
    @Override
    public Bitmap decodeBitmap(String cacheKey, String url) {
        Bitmap bitmap;

        // get the local storage path
        File dir = new File(Application.instance.getCacheDir(), "imgs");

        // verify if the directory exists
        if (!dir.isDirectory()) {
            dir.mkdir();
        }

        File cacheFile = null;
        if (cacheToDisk) {
            // The cache key is used directly as the file name inside imgs.
            cacheFile = new File(dir, cacheKey);
        }

        if (cacheFile == null || !cacheFile.exists()) {
            // get temporary local storage path
            File tempDir = new File(Application.instance.getCacheDir(), "tmp");

            // verify if the directory exists
            if (!tempDir.isDirectory()) {
                tempDir.mkdir();
            }

            // generate a temp filename
            String sb = new StringBuilder("").append(System.currentTimeMillis()).append(new Random().nextLong()).toString();
            // Current milliseconds plus a random long give concurrent downloads of the same key
            // separate temp files.
            File tempFile = new File(tempDir, sb);

            // download the file
            // if the file is on the XBMC server, we must be authenticated
            if (Application.isNetworkConnected() && (!url.startsWith(XbmcJsonRpcRequest.buildBaseUri().build().toString()) || Application.canUseXbmc())) {
                // Downloads only when the network is up and either the URL lies outside the
                // server's base URI or Application.canUseXbmc() allows it; otherwise no temp file
                // is written and the method returns null.
                HttpURLConnection connection = null;
                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                try {
                    final URL urlFile = new URL(url);

                    connection = (HttpURLConnection) urlFile.openConnection();
                    // Connecting gives up after 2 seconds and each read after 20 seconds; a
                    // timeout lands in the catch below.
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(20000);

                    String auth = getAuthHeader(url);
                    if (!MediaUtils.isBlank(auth)) {
                        connection.setRequestProperty("Authorization", auth);
                    }

                    in = new BufferedInputStream(connection.getInputStream(), 8 * 1024);
                    out = new BufferedOutputStream(new FileOutputStream(tempFile), 8 * 1024);

                    byte[] data = new byte[8 * 1024];
                    int len;
                    while ((len = in.read(data)) != -1) {
                        out.write(data, 0, len);
                    }
                } catch (Exception e) {
                    Log.e("ImageFetcher", "Error in downloadBitmap - " + url + " :", e);
                    // The partial file is deleted so it is never renamed into the cache and
                    // decoded.
                    tempFile.delete();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (final IOException ignored) {
                    }
                }
            }

            // rename the file to the cache key
            if (cacheFile != null) {
                // If another download stored the same key meanwhile, that file is kept and this
                // temp copy is dropped.
                if (!cacheFile.exists()) {
                    tempFile.renameTo(cacheFile);
                } else {
                    // remove temp file
                    tempFile.delete();
                }
            } else {
                // Without disk caching, the temp file itself is decoded and deleted afterwards.
                cacheFile = tempFile;
            }
        } else {
            // touch the file
            cacheFile.setLastModified(System.currentTimeMillis());
        }

        bitmap = null;
        if (cacheFile.exists()) {
            try {
                // Decodes downsampled toward requestWidth and requestHeight, drawing reusable
                // bitmaps from the fetcher's cache pool.
                bitmap = decodeSampledBitmap(cacheFile.getAbsolutePath(), requestWidth, requestHeight, cache);
                // A null result deletes the file so the next request downloads it again.
                if (bitmap == null || !cacheToDisk) {
                    // remove from disk cache
                    cacheFile.delete();
                }
            } catch (Exception e) {
                Log.e("ImageFetcher", "Error decoding bitmap", e);
                // Decode errors also remove the file, and null is returned.
                cacheFile.delete();
            }
        }
        return bitmap;
    }

    /**
     * Returns a Basic Authorization value, or null when the username or password is blank or the
     * URL is not on the configured server.
     */
    public String getAuthHeader(String urlStr) {
        final String username = MediaUtils.getStringPref(PrefKey.xbmc_username, null);
        final String password = MediaUtils.getStringPref(PrefKey.xbmc_password, null);

        // if we don't have credentials, return null
        if (MediaUtils.isBlank(username) || MediaUtils.isBlank(password)) return null;

        // if the url is not on the configured XBMC host, return null
        String hostAddress = MediaUtils.getStringPref(PrefKey.xbmc_server, null);
        String hostPort = MediaUtils.getStringPref(PrefKey.xbmc_port, null);
        // Credentials are attached only when the URL's host and port equal the configured ones, so
        // other hosts, such as the TMDB image URLs above, never receive them.
        Uri uri = Uri.parse(urlStr);
        // getPort() is -1 for a URL without an explicit port and is compared as text with the
        // stored port, so 8080 matches "8080".
        if (hostAddress == null || !hostAddress.equalsIgnoreCase(uri.getHost())
                || !String.valueOf(uri.getPort()).equals(hostPort)) return null;

        String authenticationHeader = null;
        final String authentication = username + ":" + password;
        // NO_WRAP keeps line breaks out of the header; for example, user a with password b encodes
        // a:b as YTpi.
        String base = new String(Base64.encode(authentication.getBytes(), Base64.NO_WRAP));
        authenticationHeader = new StringBuilder("Basic ").append(base).toString();
        return authenticationHeader;
    }
}
