package app.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zendezo.fourhead.ShareActivity;

/**
 * Answer of the "play now or queue" question for a shared video while a video plays: the
 * positive button queues it, the negative one plays it at once.
 */
public class QueueChoiceListener extends MaterialDialog.ButtonCallback {
    public final ShareActivity activity;
    public final String youtubeId;

    public QueueChoiceListener(ShareActivity activity, String youtubeId) {
        this.activity = activity;
        this.youtubeId = youtubeId;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        ShareActivity.submitSharedUrl(this.activity, this.youtubeId, false);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        ShareActivity.submitSharedUrl(this.activity, this.youtubeId, true);
    }
}
