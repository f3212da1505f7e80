/*
 * Makes the remote's dpad view square once its width is known, by setting its height to that width
 * after a layout pass.
 */
package app.navdrawer;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zendezo.fourhead.ui.RemoteControlLayout;

public class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final RemoteControlLayout layout;

        public SquareLayoutListener(RemoteControlLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onGlobalLayout() {
            ViewGroup.LayoutParams params = layout.dpadView.getLayoutParams();
            params.height = layout.dpadView.getWidth();
            layout.dpadView.setLayoutParams(params);

            // Removed after the first pass so it runs only once; for example, a width of 720 px
            // gives a height of 720 px.
            layout.dpadView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
