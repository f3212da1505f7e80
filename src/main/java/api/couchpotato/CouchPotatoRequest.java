/*
 * Calls the CouchPotato API by building each URL from the saved server preferences plus a
 * formatted string resource. It only allows network use when the application permits CouchPotato,
 * and it trusts all certificates when HTTPS is on. Replies are either read as plain text or parsed
 * into the requested model class.
 */
package api.couchpotato;

import android.util.Log;

import com.zendezo.fourhead.app.Application;

import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import app.error.SourceException;
import app.error.SourceException.ErrorKind;
import app.error.SourceException.Provider;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

/**
 * Helper class to call CouchPotato API services and parse their responses.
 *
 * @param <Result> the model class to parse response into
 */
public class CouchPotatoRequest<Result> extends CachingRequest<Object, Result> {

    /**
     * Without an explicit policy, requests use CachePolicy.NETWORK.
     */
    public CouchPotatoRequest(int urlResource, Class<Result> responseClazz) {
        super(Provider.COUCHPOTATO, urlResource, responseClazz, CachePolicy.NETWORK);
    }
    
    public CouchPotatoRequest(int urlResource, Class<Result> responseClazz, CachePolicy cachePolicy) {
        super(Provider.COUCHPOTATO, urlResource, responseClazz, cachePolicy);
    }

    @Override
    public boolean isNetworkAvailable() {
        return Application.canUseCouchPotato();
    }
    
    @Override
    public String buildUrl(int urlResource, Object... params) {
    	// Defaults apply when a preference is unset: port 5050, an empty root path, and null
    	// server and key.
    	boolean https = MediaUtils.getBooleanPref(PrefKey.couchpotato_https);
    	String server = MediaUtils.getStringPref(PrefKey.couchpotato_server, null);
    	String port = MediaUtils.getStringPref(PrefKey.couchpotato_port, "5050");
    	String key = MediaUtils.getStringPref(PrefKey.couchpotato_key, null);
    	String rootPath = MediaUtils.getStringPref(PrefKey.couchpotato_root_path, "");
    	if (rootPath == null) {
    	    rootPath = "";
    	}
    	else if (rootPath.length() > 0 && rootPath.charAt(rootPath.length() - 1) == '/') {
    	    rootPath = rootPath.substring(0, rootPath.length() - 1);
        }
        StringBuffer url = new StringBuffer();
        if (https) {
            url.append("https://" + server + ":" + port + rootPath + "/api/" + key);
        }
        else {
            url.append("http://" + server + ":" + port + rootPath + "/api/" + key);
        }
        try {
            // Each non-null parameter is URL-encoded as UTF-8 and written back into the caller's
            // array. Null entries are passed to the formatter unchanged.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if(params[i] != null){
                        params[i] = URLEncoder.encode(params[i].toString(), "UTF-8");
                    }
                }
            }
            // The formatted resource string follows the API key directly, so it must supply its
            // own separator and query.
            url.append(MediaUtils.getFormattedString(urlResource, params));
        }
        catch (Exception e) {
            Log.e("CouchPotatoCallSync", "Error buildling request: ", e);
        }
        return url.toString();
    }

    /**
     * Certificate trust follows the same HTTPS preference used to choose the URL scheme.
     */
    @Override
    public boolean shouldTrustAllCerts() {
        return MediaUtils.getBooleanPref(PrefKey.couchpotato_https);
    }

    @Override
    public Object parseResponse(InputStream response, Class<?> responseClass) throws SourceException {
        try {
            // In text mode every line, including the last one, ends with the platform line
            // separator.
            if (responseClass == String.class) {
                StringBuilder sb = new StringBuilder();
                String newLine = System.getProperty("line.separator");
                BufferedReader reader = new BufferedReader(new InputStreamReader(response));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append(newLine);
                }
                return sb.toString();
            }
            else {
                return MediaUtils.parseStream(response, responseClass);
            }
        }
        catch (Exception e) {
            throw new SourceException(Provider.COUCHPOTATO, ErrorKind.PARSING, e);
        }
    }
}
