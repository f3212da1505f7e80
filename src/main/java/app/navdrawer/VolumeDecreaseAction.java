/*
 * Remote key listener whose default action lowers the volume by one step through the hosting
 * BaseActivity; the layout's context must be a BaseActivity, or the cast throws.
 */
package app.navdrawer;

import app.ui.BaseActivity;
import com.zendezo.fourhead.ui.VolumeRemoteLayout;

public class VolumeDecreaseAction extends RemoteKeyTouchListener {

    public final VolumeRemoteLayout layout;

    public VolumeDecreaseAction(VolumeRemoteLayout layout, String command, long delay) {
        super(command, delay);
        this.layout = layout;
    }

    @Override
    public void fireDefault() {
        BaseActivity activity = (BaseActivity) layout.getContext();
        if (activity != null) {
            activity.adjustVolumeDelta(-1);
        }
    }

}
