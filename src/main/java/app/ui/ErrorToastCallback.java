/*
 * Reports a failed HTTP call by showing the exception message in a long toast on the activity; a
 * successful result is ignored.
 */
package app.ui;

import android.widget.Toast;


import app.adapter.HttpCallAsyncTask;
import app.error.SourceException;

public class ErrorToastCallback implements HttpCallAsyncTask.ResultCallback {
    public final MainActivity2 activity;

    public ErrorToastCallback(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SourceException sourceException) {
        Toast.makeText(this.activity, sourceException.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object obj) {
    }
}
