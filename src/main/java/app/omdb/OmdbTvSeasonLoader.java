/*
 * A caching request to the OMDB provider that fetches one TV season and parses the response into
 * an OmdbTvSeason.
 */
package app.omdb;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.imdb.model.OmdbTvSeason;

import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.error.SourceException;

import java.io.InputStream;

public class OmdbTvSeasonLoader extends CachingRequest<Object, OmdbTvSeason> {

    public OmdbTvSeasonLoader(CachePolicy policy) {
        super(SourceException.Provider.OMDB, 0, null, policy);
    }

    /**
     * Requires at least two query values: query[0] and query[1] fill the season path after the
     * server base from preferences or its bundled default.
     */
    @Override
    public String buildUrl(int type, Object... query) {
        return MediaUtils.getStringPref(PrefKey.omdb_server_url, MediaUtils.getStringById(R.string.omdb_server_url))
                + MediaUtils.getFormattedString(R.string.omdb_tv_season_url, query[0], query[1]);
    }

    /**
     * Parse failures surface as an OMDB parsing error.
     */
    @Override
    public Object parseResponse(InputStream is, Class<?> type) throws SourceException {
        try {
            return MediaUtils.parseStream(is, OmdbTvSeason.class);
        } catch (Exception e) {
            throw new SourceException(SourceException.Provider.OMDB, SourceException.ErrorKind.PARSING, e);
        }
    }
}
