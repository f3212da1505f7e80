/*
 * Unchecked exception that records which provider failed and what kind of failure it was, with an
 * optional numeric code or cause. getMessage builds localized text each time it is read, so the
 * network wording reflects the device's connectivity at that moment, not when the exception was
 * thrown.
 */
package app.error;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;

import api.couchpotato.MediaUtils;

import java.util.Locale;

public class SourceException extends RuntimeException {
	
	public static enum Provider {
		XBMC_WEB,
		XBMC_WEBSOCKET,
		COUCHPOTATO,
		OMDB,
		TMDB,
		INTERNAL,
		YAMAHA
	}
	
	public static enum ErrorKind {
		NETWORK,
		PARSING,
		CACHING,
		SERVER,
		UNKNOWN,
		NODATA,
		NOTVSHOW
	}
	
	public final ErrorKind kind;
	public final Provider source;
	/**
	 * Null unless the int constructor was used; getMessage picks the variants that show a code
	 * only when it is set.
	 */
	public final Integer code;

	public SourceException(Provider source, ErrorKind kind) {
		this.source = source;
		this.kind = kind;
		this.code = null;
	}
	
	public SourceException(Provider source, ErrorKind kind, int code) {
		this.source = source;
		this.kind = kind;
		this.code = code;
	}
	
	public SourceException(Provider source, ErrorKind kind, Throwable exception) {
		super(exception);
		this.source = source;
		this.kind = kind;
		this.code = null;
	}
	
	public Integer getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		// Lowercases with Locale.ROOT so the resource name does not depend on the device language;
		// COUCHPOTATO looks up app_couchpotato.
		String sourceName = MediaUtils.getStringResourceByName("app_"+source.name().toLowerCase(Locale.ROOT));
	
		if(kind == ErrorKind.NETWORK) {
			// An offline device gets the no-network message even when a code is set.
			if(!Application.isNetworkConnected()) {
				return MediaUtils.getFormattedString(R.string.msg_nonetwork, sourceName);
			} else {
				if(code != null) {
					return MediaUtils.getFormattedString(R.string.msg_network_code, sourceName, code);
				} else {
					return MediaUtils.getFormattedString(R.string.msg_network, sourceName);
				}	
			}
		} else if(kind == ErrorKind.CACHING) {
			return MediaUtils.getFormattedString(R.string.msg_caching, sourceName);
		} else if(kind == ErrorKind.PARSING) {
			return MediaUtils.getFormattedString(R.string.msg_parsing, sourceName);
		} else if(kind == ErrorKind.SERVER) {
			if(code != null) {
				return MediaUtils.getFormattedString(R.string.msg_server_code, sourceName, code);
			} else {
				return MediaUtils.getFormattedString(R.string.msg_server, sourceName, code);
			}
		} else if(kind == ErrorKind.NODATA) {
			return MediaUtils.getFormattedString(R.string.msg_nodata, sourceName);
		} else if(kind == ErrorKind.NOTVSHOW) {
			return MediaUtils.getFormattedString(R.string.msg_notvshow, sourceName);
		}
		
		// UNKNOWN and any kind not matched above end here.
		return MediaUtils.getFormattedString(R.string.msg_unknown, sourceName);
	}
}
