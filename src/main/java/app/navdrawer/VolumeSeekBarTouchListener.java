package app.navdrawer;

import android.view.MotionEvent;
import android.view.View;

import com.zendezo.fourhead.ui.VolumeRemoteLayout;

/**
 * Keeps the panels holding the volume bar from taking a drag of its thumb for their own swipe.
 * The touch itself is left to the seek bar.
 */
public class VolumeSeekBarTouchListener implements View.OnTouchListener {

    public final VolumeRemoteLayout layout;

    public VolumeSeekBarTouchListener(VolumeRemoteLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
