/*
 * Displays the volume in a seek bar and a label and controls it with touch and seek listeners,
 * each of which is given this layout. The constructor starts hidden and, when
 * BaseActivity.volumeLevel holds a value, shows that value at once through setVolume. Later values
 * also arrive through setVolume, which drops them while ignoreRemoteUpdates is true. In the layout
 * designer nothing is inflated or wired.
 */
package com.zendezo.fourhead.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendezo.fourhead.R;

import app.ui.BaseActivity;
import api.couchpotato.MediaUtils;
import app.navdrawer.VolumeDecreaseAction;
import app.navdrawer.VolumeIncreaseAction;
import app.navdrawer.VolumeSeekBarListener;
import app.navdrawer.VolumeSeekBarTouchListener;

/**
 * View which displays and controls the current volume in the remote view
 *
 */
public class VolumeRemoteLayout extends RelativeLayout {


  public TextView volumeText;
  public SeekBar volumeSeekBar;

  /**
   * While true, setVolume returns without touching the views. This class only reads the flag and
   * never sets it.
   */
  public boolean ignoreRemoteUpdates;

  public VolumeRemoteLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (! isInEditMode()) {  // Designer does not like this stuff

      // Stays hidden until the first setVolume that passes its checks makes it visible.
      setVisibility(GONE);

      removeAllViews();
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(R.layout.comp_volume_remote, this, true);

      volumeText = (TextView) findViewById(R.id.currentVolume);
      volumeSeekBar = (SeekBar) findViewById(R.id.volumeBar);

      volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
      volumeSeekBar.setOnTouchListener(new VolumeSeekBarTouchListener(this));



      ImageView decreaseVolumeIcon = (ImageView) findViewById(R.id.button_volume_decrease);
      // Both buttons get the same "Down" string and 150 argument, and only the action class
      // differs.
      decreaseVolumeIcon.setOnTouchListener(new VolumeDecreaseAction(this, "Down", 150));

      ImageView increaseVolumeIcon = (ImageView) findViewById(R.id.button_volume_increase);
      increaseVolumeIcon.setOnTouchListener(new VolumeIncreaseAction(this, "Down", 150));

      // The test compares the cast context with null, so it passes for any non-null context. A
      // context that is not a BaseActivity makes the cast throw ClassCastException. A null static
      // volumeLevel skips the initial display.
      Integer currentVolume = ((BaseActivity) getContext() != null) ? BaseActivity.volumeLevel : null;
      if (currentVolume != null) {
        setVolume(currentVolume);
      }
    }
  }

  /**
   * Set the displayed volume, unless remote updates are ignored
   *
   * @param newVolume the volume to display
   */
  public void setVolume(final int newVolume) {
    // A null context skips the update. Otherwise the context must be an Activity for the cast, and
    // the seek bar, label and visibility are changed on its UI thread.
    if(getContext() != null && !ignoreRemoteUpdates)  {
      (( Activity) getContext()).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          volumeSeekBar.setProgress(newVolume);
          volumeText.setText(MediaUtils.formatVolume(newVolume));
          setVisibility(VISIBLE);
        }
      });
    }
  }


}
