/*
 * Configures a POST JSON-RPC request with a NETWORK cache policy. The constructor builds Basic
 * auth from the stored preferences. buildUrl points at host:port/jsonrpc from the same
 * preferences. parseResponse returns raw text when the result type is String. For other types it
 * parses into an AbstractXbmcResponse and raises a SERVER error when that response reports one.
 */
package app.rpc;

import android.net.Uri;
import android.util.Base64;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.response.AbstractXbmcResponse;

import api.couchpotato.MediaUtils;
import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import app.error.SourceException;

import java.io.InputStream;
import java.util.Scanner;

public class XbmcJsonRpcRequest<Result> extends CachingRequest<Object, Result> {

    public XbmcJsonRpcRequest(int uriTemplateId, Class<Result> resultType) {
        super(SourceException.Provider.XBMC_WEB, uriTemplateId, resultType, CachingRequest.CachePolicy.NETWORK, "POST");
        
        boolean hasAuthorization = false;
        String username = MediaUtils.getStringPref(PrefKey.xbmc_username, null);
        String password =  MediaUtils.getStringPref(PrefKey.xbmc_password, null);
        // Both values must be non-blank; when either is missing or blank, authorization ends up
        // null and no credentials are sent.
        if (!MediaUtils.isBlank(username) && !MediaUtils.isBlank(password)) {
            hasAuthorization = true;
            String authString = username + ":" + password;
            // The header is "Basic " followed by base64 of "username:password", with NO_WRAP so no
            // newline gets into it; getBytes uses the platform default charset.
            String authStringEnc = new String(Base64.encode(authString.getBytes(), Base64.NO_WRAP));
            authorization = "Basic " + authStringEnc;
        }
        if (!hasAuthorization) {
            authorization = null;
        }
    }
    
    public static Uri.Builder buildBaseUri() {
        boolean https = MediaUtils.getBooleanPref(PrefKey.xbmc_https);
        String hostname = MediaUtils.getStringPref(PrefKey.xbmc_server, null);
        // The port is kept as a string and defaults to "80" when unset.
        String port = MediaUtils.getStringPref(PrefKey.xbmc_port, "80");
        Uri.Builder builder = new Uri.Builder();
        if (https) {
            builder.scheme("https");
        }
        else {
            builder.scheme("http");
        }        
        // encodedAuthority inserts host and port as given, without escaping them.
        builder.encodedAuthority(hostname + ":" + port);
        return builder;
    }

    @Override
    public String buildUrl(int uriTemplateId, Object... args) {
        Uri.Builder builder = buildBaseUri();
        builder.path("jsonrpc");
        
        // Id 0 is how BatchRequest asks for a bare /jsonrpc URL with its commands in the body; any
        // other id puts the formatted JSON into the request query parameter.
        if (uriTemplateId != 0) {
            String json = MediaUtils.getFormattedString(uriTemplateId, args);             
            builder.appendQueryParameter("request", json);
        }
        return builder.build().toString();
    }

    @Override
    public boolean isNetworkAvailable() {
        return Application.canUseXbmc();
    }

    @Override
    public boolean shouldTrustAllCerts() {
        // Tied to the same xbmc_https preference that picks the scheme in buildBaseUri.
        return MediaUtils.getBooleanPref(PrefKey.xbmc_https);
    }

    @Override
    public Object parseResponse(InputStream stream, Class<?> resultType) throws SourceException {
        if (resultType == String.class) {
            // The \A delimiter makes the whole stream one token; an empty stream returns null.
            Scanner s = new Scanner(stream).useDelimiter("\\A");
            return s.hasNext() ? s.next() : null;
        }
        
        AbstractXbmcResponse result;
        try {
            result = (AbstractXbmcResponse) MediaUtils.parseStream(stream, resultType);
        } catch ( Exception ex) {
            throw new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.PARSING, ex);
        }
        // Parse failures become PARSING errors, while a well-formed reply carrying an error
        // becomes a SERVER error with its code.
        if (result.error != null) {            
            throw new SourceException(SourceException.Provider.XBMC_WEB, SourceException.ErrorKind.SERVER, result.error.code);
            
        }
        return result;
    }
}
