/*
 * Keeps the seek bar, its text and the player volume in step. A drag sets the volume as it moves
 * and once more on release, and the layout's ignoreRemoteUpdates flag stays raised while it lasts.
 */
package app.navdrawer;

import android.widget.SeekBar;

import api.couchpotato.MediaUtils;
import app.ui.BaseActivity;
import com.zendezo.fourhead.ui.VolumeRemoteLayout;

public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final VolumeRemoteLayout layout;

    public VolumeSeekBarListener(VolumeRemoteLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes only refresh the text, so setting the bar from the remote does not
        // send the volume back.
        if (fromUser) {
            BaseActivity activity = (BaseActivity) layout.getContext();
            if (activity != null) {
                activity.setVolume(seekBar.getProgress());
            }
        }
        layout.volumeText.setText(MediaUtils.formatVolume(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        layout.ignoreRemoteUpdates = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        layout.ignoreRemoteUpdates = false;

        BaseActivity activity = (BaseActivity) layout.getContext();
        if (activity != null) {
            activity.setVolume(seekBar.getProgress());
        }
    }

}
