/*
 * Decides how to handle a shared target once the active players are known. If any active player is
 * of type "video", a non-cancellable dialog asks whether to play now or queue, and
 * QueueChoiceListener handles the answer. Otherwise the target is submitted at once with false. A
 * failed player request finishes the activity.
 */
package app.ui;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ShareActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.response.GetActivePlayersResponse;

import app.adapter.HttpCallAsyncTask;
import app.error.SourceException;

import java.util.Iterator;

public class SharePlayersCallback implements HttpCallAsyncTask.ResultCallback {
    public final ShareActivity activity;
    public final String target;

    public SharePlayersCallback(ShareActivity activity2, String target2) {
        this.activity = activity2;
        this.target = target2;
    }

    @Override
    public void onSuccess(Object data) {
        GetActivePlayersResponse result = (GetActivePlayersResponse) data;
        boolean isInPlayQueueContext = false;
        // A null response or null player list counts as no video player; the loop stops at the
        // first "video" entry.
        if (!(result == null || result.activePlayers == null)) {
            Iterator<GetActivePlayersResponse.ActivePlayer> it = result.activePlayers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if ("video".equals(it.next().type)) {
                    isInPlayQueueContext = true;
                    break;
                }
            }
        }
        if (isInPlayQueueContext) {
            // A video is playing: ask whether to play now or queue
            final ShareActivity shareActivity = this.activity;
            final String str = this.target;
            int accentColor = shareActivity.getResources().getColor(R.color.appColorAccent);
            com.afollestad.materialdialogs.MaterialDialog.Builder dialogBuilder = new com.afollestad.materialdialogs.MaterialDialog.Builder(shareActivity);
            dialogBuilder.title(R.string.queue_dialog_title);
            dialogBuilder.content(R.string.queue_dialog_message);
            com.afollestad.materialdialogs.MaterialDialog.Builder i = dialogBuilder.negativeText(R.string.queue_dialog_play_now);
            i.negativeColorRes(R.color.appPrimaryColorText);
            i.positiveText(R.string.queue_dialog_queue);
            i.positiveColor(accentColor);
            // Neither the back button nor a tap outside closes the dialog, so the user must pick
            // an option.
            i.cancelable(false);
            i.canceledOnTouchOutside(false);
            com.afollestad.materialdialogs.MaterialDialog.Builder callbackBuilder = i.callback(new QueueChoiceListener(shareActivity, str));
            callbackBuilder.theme(Application.getThemeMode());
            callbackBuilder.backgroundColorRes(R.color.appPrimaryColor);
            callbackBuilder.build().show();
            return;
        }
        ShareActivity.submitSharedUrl(this.activity, this.target, false);
    }

    @Override
    public void onError(SourceException e) {
        this.activity.finish();
    }
}
