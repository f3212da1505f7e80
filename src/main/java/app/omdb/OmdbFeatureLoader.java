/*
 * A caching request to the OMDB provider that fetches one feature by a string query and parses it
 * into an OmdbFeature.
 */
package app.omdb;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.imdb.model.OmdbFeature;

import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.error.SourceException;

import java.io.InputStream;

public class OmdbFeatureLoader extends CachingRequest<String, OmdbFeature> {

    public OmdbFeatureLoader(CachePolicy policy) {
        super(SourceException.Provider.OMDB, 0, null, policy);
    }

    /**
     * The base comes from the omdb_server_url preference, falling back to the bundled default
     * string, followed by the feature path formatted with query[0].
     */
    @Override
    public String buildUrl(int type, String... query) {
        return MediaUtils.getStringPref(PrefKey.omdb_server_url, MediaUtils.getStringById(R.string.omdb_server_url))
                + MediaUtils.getFormattedString(R.string.omdb_feature_url, ((String[]) query)[0]);
    }

    /**
     * Any parse failure is rethrown as an OMDB parsing error.
     */
    @Override
    public Object parseResponse(InputStream is, Class<?> type) throws SourceException {
        try {
            return MediaUtils.parseStream(is, OmdbFeature.class);
        } catch (Exception e) {
            throw new SourceException(SourceException.Provider.OMDB, SourceException.ErrorKind.PARSING, e);
        }
    }
}
