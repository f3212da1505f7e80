package app.tmdb.task;

import android.util.Log;

import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.app.Application;
import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import app.error.SourceException;
import com.zendezo.fourhead.tmdb.model.Configuration;

import java.io.File;
import java.io.InputStream;

/**
 * TMDB request that keeps its cache in app-private files and parses responses with MediaUtils. It
 * also holds the shared configuration in a static field.
 */
public class ConfigRequest<Result> extends CachingRequest<Object, Result> {

    /**
     * Active TMDB configuration or null if not yet loaded.
     */
    public static Configuration configuration;

    public ConfigRequest(int path, Class<Result> responseType,
                         CachePolicy policy) {
        super(SourceException.Provider.TMDB, path, responseType, policy);
    }

    /**
     * Loads the TMDB configuration from the cache or over the network, unless it is
     * already loaded.
     *
     * @return the TMDB configuration, or null if it could not be loaded.
     */
    public static Configuration loadConfiguration() {
        if (configuration == null) {
            try {
                // Any exception leaves configuration null, so the next call tries again.
                configuration = (Configuration) new ConfigRequest<>(
                        R.string.tmdb_rest_get_configuration, Configuration.class,
                        CachePolicy.NETWORK_CACHE).execute();
            } catch (Exception ex) {
                Log.e("TmdbCallSync", "error loading tmdb config", ex);
                ex.printStackTrace();
            }
        }
        return configuration;
    }

    @Override
    public File cacheFile(final int key, final Object... params) {
        String name = CachingRequest.buildCacheKey(key, params);
        // The cache file name is the key built from the resource id and arguments.
        return Application.instance.getFileStreamPath(name);
    }

    @Override
    public String buildUrl(final int key, final Object... args) {
        // build base URL, which is the same for all requests
        StringBuffer sb = new StringBuffer(MediaUtils.getStringPref(PrefKey.tmdb_server_url, MediaUtils.getStringById(R.string.tmdb_server_url)));

        // the API key is always the first format argument
        String apikey = MediaUtils.getStringById(R.string.tmdb_api_key);
        if (args != null) {
            // Example: args {550} become {apikey, 550}, so the first placeholder of the format
            // string always gets the API key. Null args format with the key alone.
            Object[] pathArgs = new Object[args.length + 1];
            pathArgs[0] = apikey;
            System.arraycopy(args, 0, pathArgs, 1, args.length);
            sb.append(MediaUtils.getFormattedString(key, pathArgs));
        } else {
            sb.append(MediaUtils.getFormattedString(key, apikey));
        }
        return sb.toString();
    }

    @Override
    public Object parseResponse(final InputStream in, final Class<?> responseType) throws SourceException {
        try {
            return MediaUtils.parseStream(in, responseType);
        } catch (Exception e) {
            // Any parse failure, including runtime exceptions, becomes a TMDB PARSING error that
            // keeps the cause.
            throw new SourceException(SourceException.Provider.TMDB,
                    SourceException.ErrorKind.PARSING, e);
        }
    }

}
