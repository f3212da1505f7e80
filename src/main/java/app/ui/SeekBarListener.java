/*
 * Drives the media seek bar and its floating time bubble. onStartTrackingTouch marks the owner as
 * seeking and records the touch time and the starting progress. onProgressChanged acts only on
 * user changes: it positions and fills the bubble and scales it in. onStopTrackingTouch seeks the
 * current player if the touch lasted more than 100 ms; otherwise it restores the starting
 * progress. The timing checks rely on onStartTrackingTouch having set the fields first.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.SeekBar;

import app.navdrawer.SeekOverlayAnimator;
import app.player.PlayerManager;
import com.zendezo.fourhead.ui.SeekProgressOverlay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public int startProgress;

    public long touchStartTime;

    public final MainActivity2 owner;

    public SeekBarListener(MainActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        // show time bubble
        SeekProgressOverlay view = owner.seekOverlay;
        float totalTime = PlayerManager.currentPlayer.getTotalTime();
        int progress = owner.seekBar.getProgress();
        // center the bubble above the progress position, kept inside the screen
        int viewCenter = view.displayMetrics.widthPixels * progress / 10000;
        view.setTranslationX(Math.max(0, Math.min(
                view.displayMetrics.widthPixels - view.getWidth(),
                viewCenter - view.getWidth() / 2
        )));

        // With totalTime 3600 and progress 2500, playTime is 900 and remainTime is 2700.
        float playTime = totalTime * progress / 10000;
        float remainTime = totalTime - playTime;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // Setting SECOND to the whole play time lets the lenient Calendar carry the overflow into
        // minutes and hours, so 3725 shows as 1:02:05.
        calendar.set(Calendar.SECOND, (int) playTime);
        SimpleDateFormat playTimeFormat;
        if (calendar.get(Calendar.HOUR) > 9) {
            playTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        } else if (calendar.get(Calendar.HOUR) > 0) {
            playTimeFormat = new SimpleDateFormat("H:mm:ss", Locale.ENGLISH);
        } else {
            playTimeFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        }
        view.playTimeText.setText(playTimeFormat.format(calendar.getTime()));

        int remainSeconds = (int) remainTime;
        // Remaining time is shown as total minutes and seconds, never hours; for example, 2700
        // gives "-45:00".
        view.remainTimeText.setText(String.format(Locale.ENGLISH, "-%01d:%02d",
                Integer.valueOf(remainSeconds / 60), Integer.valueOf(remainSeconds % 60)));

        // show the bubble if it is not shown yet
        if (view.overlayState != 0) {
            view.overlayState = 0;
            view.measure(view.getLayoutParams().width, view.getLayoutParams().height);
            view.setVisibility(View.VISIBLE);

            if (view.visibilityAnimator != null) {
                view.visibilityAnimator.cancel();
            }

            view.visibilityAnimator = ObjectAnimator.ofFloat(view.seekBubble.getScaleX(), 1.0F);
            view.visibilityAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            view.visibilityAnimator.setDuration(600L);
            view.visibilityAnimator.addUpdateListener(new SeekOverlayAnimator(view));
            view.visibilityAnimator.start();
        }

        // restore the start progress value on very short touches
        if (System.currentTimeMillis() - touchStartTime < 100) {
            seekBar.setProgress(startProgress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.userSeeking = true;
        touchStartTime = System.currentTimeMillis();
        startProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.userSeeking = false;
        // slow enough to enable a seek action, otherwise reset progress
        if (System.currentTimeMillis() - touchStartTime > 100) {
            // seek to the chosen position and hide the overlay
            PlayerManager.currentPlayer.seekPercent(seekBar.getProgress() / 100f);
            owner.seekOverlay.hideOverlay();
            owner.uiHandler.postDelayed(new ClearFlagRunnable(this), 1000);
        } else {
            seekBar.setProgress(startProgress);
            owner.seekOverlay.hideOverlay();
        }
    }
}
