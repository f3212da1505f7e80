package app.player;

import app.error.SourceException;

/** A callback for errors.*/
public interface ResultListener {
    /** Called with the error that occurred. */
    void onError(SourceException error);
}
