/*
 * Completion handler for a CouchPotato sync task. On failure it logs the error and shows its
 * message in a short toast; on success it opens the given dialog's profile picker, so the picker
 * only follows a finished sync.
 */
package app.navdrawer;

import android.util.Log;
import android.widget.Toast;

import api.couchpotato.CouchPotatoSyncTask;
import com.zendezo.fourhead.app.Application;

public class CouchPotatoAddCallback extends CouchPotatoSyncTask {
    public final CouchPotatoAddDialog dialog;

    public CouchPotatoAddCallback(final CouchPotatoAddDialog dialog) {
        this.dialog= dialog;
    }

    @Override
    public void onPostExecute(Object result) {
        if (null != error) {
            Log.e("CouchPotatoAddHelper", "Error", error);
            Toast.makeText(Application.instance, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        else {
            dialog.showProfilePicker();
        }
    }
}
