/*
 * Runs the shared profile and quality loading, then does nothing and returns null.
 */
package api.couchpotato;

public class CouchPotatoSyncTask extends CouchPotatoTask {

	@Override
	public Object runRequest(Object... params) {
		return null;
	}

}
