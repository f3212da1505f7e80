/*
 * Shows a short-lived volume indicator. The constructor inflates a bar and a label into this
 * layout and hides it. setVolume fills both from one value, shows the overlay and schedules
 * hideRunnable to hide it two seconds later.
 */
package com.zendezo.fourhead.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendezo.fourhead.R;

import api.couchpotato.MediaUtils;

/**
 * View which briefly displays the current volume
 *
 */
public class VolumeOverlayLayout extends RelativeLayout {


  public TextView currentVolumeText;
  public ProgressBar volumeBar;

  // Handler for hiding the volume bar
  public final Handler hideHandler = new Handler();
  /**
   * Runs through hideHandler, whose no-argument constructor binds it to the looper of the thread
   * that built this view, so the hide runs on that thread.
   */
  public final Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      VolumeOverlayLayout.this.setVisibility(GONE);
    }
  };



  public VolumeOverlayLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    removeAllViews();
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.comp_volume_overlay, this, true);

    setVisibility(GONE);

    currentVolumeText = (TextView)findViewById(R.id.currentVolume);
    volumeBar = (ProgressBar)findViewById(R.id.volumeBar);

  }

  /**
   * Set the volume and show the overlay
   *
   * @param newVolume the volume to display
   */
  public void setVolume(final int newVolume) {
    // getContext() must be an Activity, or the cast throws ClassCastException. The view changes
    // are posted to that Activity's UI thread.
    if(getContext() != null) {
      (( Activity) getContext()).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          volumeBar.setProgress(newVolume);
          currentVolumeText.setText(MediaUtils.formatVolume(newVolume));
          setVisibility(VISIBLE);
          // After 2 seconds, hide
          hideHandler.removeCallbacks(hideRunnable);
          // Cancelling first leaves only one pending hide, so calls at 0 ms and 1500 ms hide the
          // overlay at 3500 ms.
          hideHandler.postDelayed(hideRunnable, 2000);
        }
      });
    }
  }
}
