/*
 * Performs one HTTP request for a resource and turns the reply into a typed result, with an
 * optional gzip file cache on disk. execute picks the path from the HTTP method and the
 * CachePolicy. GET runs readFromCache and fetchFromNetwork in the order the policy sets. POST
 * sends a body built by buildBody and parses the reply directly. When told to cache,
 * fetchFromNetwork stores the raw reply in the file cacheFile names, and readFromCache later
 * decodes that file with MediaUtils.parseStream. Failures reach callers as SourceException marked
 * NETWORK, PARSING or NODATA.
 */
package app.adapter;

import android.util.Log;

import com.zendezo.fourhead.app.Application;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.error.SourceException.ErrorKind;

@SuppressWarnings("all")
public abstract class CachingRequest<Params, Result> {

    /**
     * Chooses the cache path for GET. When execute ends with no result, it is also used for every
     * method to pick between the NETWORK and NODATA errors.
     */
    public final CachePolicy policy;
    public final SourceException.Provider errorSource;
    public final Class<Result> resultType;
    /**
     * Has three roles: the methodType given to buildUrl and cacheFile for GET, the entry name that
     * names the cache file, and the body template given to buildBody for POST.
     */
    public final int resourceId;
    /**
     * Compared case-insensitively. Only GET and POST do any work; any other value leaves the
     * result null, so execute throws.
     */
    public final String method;
    /**
     * Sent as the Authorization header on every connection when it is not blank, so set it before
     * execute.
     */
    public String authorization;
    /**
     * In milliseconds, one minute, used for GET and POST alike; the connect timeout is a fixed
     * three seconds.
     */
    public int readTimeout = 1 * 60000;

    /**
     * CACHE reads only the file. CACHE_NETWORK tries the file, then the network, and stores what
     * it fetches. NETWORK_CACHE tries the network first, stores the reply and falls back to the
     * file. NETWORK fetches without reading or writing the file.
     */
    public enum CachePolicy {
        NETWORK,
        CACHE_NETWORK,
        NETWORK_CACHE,
        CACHE
    }

    /**
     * The method defaults to GET.
     */
    public CachingRequest(final SourceException.Provider source, int resource, Class<Result> resultType, CachePolicy cachePolicy) {
        this.resultType = resultType;
        this.resourceId = resource;
        policy = cachePolicy;
        errorSource = source;
        method = "GET";

    }

    public CachingRequest(final SourceException.Provider source, int resource, Class<Result> resultType, CachePolicy cachePolicy, String method) {
        this.resultType = resultType;
        this.resourceId = resource;
        policy = cachePolicy;
        errorSource = source;
        this.method = method;

    }

    /**
     * Acts only on HttpsURLConnection instances, where it replaces the socket factory and the host
     * name check. A plain HTTP connection is left as it is. If the TLS context cannot be built,
     * the error is logged and the connection keeps its defaults.
     */
    public static void trustAllSsl(final URLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                }}, new SecureRandom());

                ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String host, SSLSession session) {
                        return true;
                    }
                });
            } catch (KeyManagementException e) {
                Log.e("HttpCallSync", "Error occurred", e);
            } catch (NoSuchAlgorithmException e) {
                Log.e("HttpCallSync", "Error occurred", e);
            }
        }
    }

    /**
     * Joins the resource entry name and each param's URL-encoded toString with underscores. A
     * resource named movies with params 5 and "a b" gives movies_5_a+b; with no params the key is
     * the entry name alone.
     */
    public static String buildCacheKey(int resourceId, Object... params) {
        final String name = Application.instance.getResources().getResourceEntryName(resourceId);
        StringBuffer key = new StringBuffer(name);
        for (Object param : params) {
            try {
                key.append("_").append(URLEncoder.encode(param.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return key.toString();
    }

    /**
     * Formats the POST body from the string resource, with the call's params as format arguments.
     */
    public String buildBody(final int resourceId, final Object[] args) {
        return MediaUtils.getFormattedString(resourceId, args);
    }

    /**
     * Sets up a GET connection but does not open it; the caller connects. The 429 retry calls it
     * again, so the second try carries the same timeouts and headers.
     */
    public HttpURLConnection createGetConnection(URL url, Params[] params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setUseCaches(false);
        connection.setAllowUserInteraction(false);
        connection.setConnectTimeout(3 * 1000); //3 sec
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);

        if (shouldTrustAllCerts()) {
            trustAllSsl(connection);
        }

        if (!MediaUtils.isBlank(authorization)) {
            connection.setRequestProperty("Authorization", authorization);
        }

        String url2 = buildUrl(resourceId, params);

        connection.addRequestProperty(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 6.2; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1667.0 Safari/537.36");
        return connection;
    }

    public Result execute(Params... params) {


        Result result = null;

        if ("GET".equalsIgnoreCase(method)) {

            if (CachePolicy.CACHE.equals(policy)) {
                result = readFromCache(params);
            } else if (CachePolicy.CACHE_NETWORK.equals(policy)) {
                // A cache hit skips the network entirely, even when a newer copy exists online.
                result = readFromCache(params);
                if (result == null) {
                    result = (Result) fetchFromNetwork(resourceId, true, resultType, params);

                }
            } else if (CachePolicy.NETWORK_CACHE.equals(policy)) {
                // The network error is held rather than thrown, so the cache can still answer. It
                // is rethrown only when the cache is empty too, so a cached copy hides a network
                // failure.
                SourceException error = null;
                try {
                    result = (Result) fetchFromNetwork(resourceId, true, resultType, params);
                } catch (SourceException e) {
                    error = e;
                }
                if (result == null) {
                    result = readFromCache(params);
                }

                if (result == null && error != null) {
                    throw error;
                }
            } else {
                // NETWORK, or a null policy, fetches with useCache false, so nothing is written to
                // disk.
                result = (Result) fetchFromNetwork(resourceId, false, resultType, params);
            }

        } else if ("POST".equalsIgnoreCase(method)) {

            final int bodyParameter = resourceId;
            final Class<?> responseType = resultType;

            // When offline, the POST is skipped and the null result falls through to the checks at
            // the end of execute.
            if (isNetworkAvailable()) {
                URL url = null;
                HttpURLConnection http = null;
                try {
                    // POST URLs are built with methodType 0 and no params, so the subclass must
                    // build the endpoint from its own state.
                    url = new URL(buildUrl(0));
                    http = (HttpURLConnection) url.openConnection();

                    // A chunk length of 0 asks for the default chunk size, so the body streams
                    // without a Content-Length.
                    http.setChunkedStreamingMode(0);
                    http.setUseCaches(false);
                    http.setAllowUserInteraction(false);
                    http.setConnectTimeout(3 * 1000); //3 sec
                    http.setReadTimeout(readTimeout);
                    http.setRequestMethod("POST");
                    http.setRequestProperty("Content-Type", "application/json");
                    http.setRequestProperty("Accept", "application/json");

                    http.setDoInput(true);
                    http.setDoOutput(true);

                    if (shouldTrustAllCerts()) {
                        trustAllSsl(http);
                    }

                    if (!MediaUtils.isBlank(authorization)) {
                        http.setRequestProperty("Authorization", authorization);
                    }

                    http.addRequestProperty(
                            "User-Agent",
                            "Mozilla/5.0 (Windows NT 6.2; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1667.0 Safari/537.36");
                    http.connect();

                    OutputStream out = http.getOutputStream();
                    BufferedWriter outWriter = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                    outWriter.write(buildBody(bodyParameter, params));


                    // Closing flushes the buffered body; getResponseCode then completes the
                    // request.
                    outWriter.close();
                    out.close();

                    int code = http.getResponseCode();
                    // Only 200 counts as success. Codes such as 201 or 204 also throw a NETWORK
                    // error that carries the code.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new SourceException(errorSource, ErrorKind.NETWORK, code);
                    }

                    try {
                        result = (Result) parseResponse(http.getInputStream(), responseType);
                    } catch (SourceException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new SourceException(errorSource, ErrorKind.PARSING, e);
                    }


                } catch (SourceException e) {
                    throw e;
                } catch (Exception e) {
                    throw new SourceException(errorSource, ErrorKind.NETWORK, e);
                }

            }

        }

        // Every path that ends with no result throws here. The error is NETWORK when the policy
        // can use the network and the device reports a connection, otherwise NODATA. For example,
        // CACHE with no file gives NODATA, and so does NETWORK while offline, where
        // fetchFromNetwork returns null.
        if (result == null) {
            if ((CachePolicy.CACHE_NETWORK.equals(policy) || CachePolicy.NETWORK_CACHE.equals(policy) || CachePolicy.NETWORK.equals(policy))
                    && isNetworkAvailable()) {
                throw new SourceException(this.errorSource, ErrorKind.NETWORK);
            }
            throw new SourceException(this.errorSource, ErrorKind.NODATA);
        }

        return result;
    }

    public abstract String buildUrl(int methodType, Params... params);

    public boolean shouldTrustAllCerts() {
        return false;
    }

    /**
     * A SourceException thrown here reaches callers unchanged; any other exception raised while
     * parsing is wrapped as PARSING.
     */
    public abstract Object parseResponse(InputStream inputStream, Class<?> resultType) throws SourceException;

    /**
     * fetchFromNetwork writes and readFromCache reads through this same key, so both must pass the
     * same methodType and params.
     */
    public File cacheFile(final int methodType, Params... params) {
        final String key = buildCacheKey(methodType, params);
        return new File(Application.instance.getCacheDir(), key);
    }

    /**
     * Returns null when the file is missing or cannot be decoded. A file that fails to decode is
     * deleted, so the next CACHE_NETWORK call refetches instead of failing again.
     */
    public final Result readFromCache(Params... params) {
        Result result = null;

        File cacheFile = cacheFile(resourceId, params);
        if (cacheFile != null && cacheFile.exists()) {
            GZIPInputStream inputStream = null;
            FileInputStream fileStream = null;

            try {
                fileStream = new FileInputStream(cacheFile);
                inputStream = new GZIPInputStream(fileStream);
                result = (Result) MediaUtils.parseStream(inputStream, this.resultType);
            } catch (Exception e) {
                Log.e("HttpCallSync", "Error occured", e);
                cacheFile.delete();
            } finally {
                // If the file never opened, inputStream is still null, and the exception that
                // follows is swallowed by this catch.
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
                try {
                    if (fileStream != null)
                        fileStream.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    public boolean isNetworkAvailable() {
        return Application.isNetworkConnected();
    }

    /**
     * Returns null without using the network when offline, which leaves execute to pick the error.
     * Otherwise it returns the parsed object or throws SourceException.
     */
    public Object fetchFromNetwork(final int methodType, boolean useCache, Class<?> parseToType, Params... params) throws SourceException {
        if (!isNetworkAvailable()) {
            return null;
        }

        Object result = null;

        HttpURLConnection http = null;
        URL url = null;
        InputStream inputStream = null;
        BufferedOutputStream bos = null;

        try {
            url = new URL(buildUrl(methodType, params));
            http = createGetConnection(url, params);
            http.connect();

            int responseCode = http.getResponseCode();


            try {
                // Throttle the rate of queries on the server by pausing for the
                // amount of time specified by the server.
                if (responseCode == 429) {
                    // Retry-After is read as whole seconds, then one is added: 2 gives 3000 ms, so
                    // the call sleeps, opens a new connection and retries once. 9 gives 10000,
                    // which is not below the limit, so there is no retry and the 429 fails below.
                    // A missing or non-numeric header makes parseLong throw, which becomes a
                    // NETWORK error.
                    String retryHeader = http.getHeaderField("Retry-After");
                    long retrySleepMillis = (Long.parseLong(retryHeader) + 1) * 1000;
                    if (retrySleepMillis < 10000) {
                        http.disconnect();
                        Thread.sleep(retrySleepMillis);

                        http = createGetConnection(url, params);
                        http.connect();
                        responseCode = http.getResponseCode();
                    }
                }
            } catch (Exception e) {
                throw new SourceException(errorSource, ErrorKind.NETWORK, e);
            }


            // Any status other than 200, a second 429 included, disconnects and throws NETWORK
            // with that status.
            if (responseCode != HttpURLConnection.HTTP_OK) {

                try {
                    if (http.getErrorStream() != null) {
                        http.getErrorStream().close();
                    }

                    if (http.getOutputStream() != null) {
                        http.getOutputStream().close();
                    }

                } catch (Exception e) {
                }
                http.disconnect();

                throw new SourceException(errorSource, ErrorKind.NETWORK, responseCode);
            }

            try {
                inputStream = http.getInputStream();


                if (useCache) {

                    // The raw bytes are copied into the gzip file in 8 KB chunks and then parsed
                    // back from that file, so a later readFromCache sees exactly the bytes that
                    // were parsed.
                    File cacheFile = cacheFile(methodType, params);
                    bos = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(cacheFile)), 8192);

                    byte[] data = new byte[8192];
                    int c = 0;
                    while ((c = inputStream.read(data)) != -1) {
                        bos.write(data, 0, c);
                    }
                    bos.close();

                    inputStream.close();


                    // parse from the freshly written cache file
                    inputStream = new GZIPInputStream(new FileInputStream(cacheFile));
                    result = parseResponse(inputStream, parseToType);

                } else {
                    result = parseResponse(inputStream, parseToType);

                }
            } catch (SourceException e) {
                throw e;
            } catch (Exception e) {
                throw new SourceException(errorSource, ErrorKind.PARSING, e);
            } finally {
                try {
                    if (bos != null)
                        bos.close();
                } catch (Exception e) {
                }
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception e) {
                }
            }


        } catch (SourceException e) {
            throw e;
        } catch (Exception e) {
            // Other failures, such as a malformed URL or a failed connect, become NETWORK.
            throw new SourceException(errorSource, ErrorKind.NETWORK, e);
        }

        return result;
    }
}
