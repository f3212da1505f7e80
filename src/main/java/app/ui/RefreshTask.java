/*
 * Runs a batch request in the background, then makes the playlist fragment reload its contents so
 * they match the result.
 */
package app.ui;

import app.adapter.BackgroundTask;
import app.rpc.BatchRequest;

public class RefreshTask extends BackgroundTask<Void, Void, Void> {
    public final PlaylistFragment.PlaylistAdapter holder;
    public final BatchRequest task;

    public RefreshTask(PlaylistFragment.PlaylistAdapter holder, BatchRequest removeRequest) {
        this.holder = holder;
        this.task = removeRequest;
    }

    @Override
    public void onPostExecute(Void input) {
        // The reload comes after the request, so the list reflects the change it made.
        holder.fragment.forceReload();
    }

    @Override
    public Void doInBackground(Void... input) {
        // The batch request runs in doInBackground, and its result is not used.
        task.execute();
        return null;
    }
}
