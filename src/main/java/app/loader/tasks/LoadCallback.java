/*
 * Receives a background load's outcome: a result or a SourceException.
 */
package app.loader.tasks;

import app.error.SourceException;

public interface LoadCallback <T>{

    public void onSuccess(T result);
    public void onError(SourceException error);

}
