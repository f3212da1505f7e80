/*
 * Watches one finger's motion and sends remote key commands through a repeating runnable posted on
 * a Handler. onTouch records the touch origin and deltas and arms a 750 ms long-press timer. Once
 * the finger passes the slop distance it starts repeating at once. longPressRunnable calls
 * dispatchDirection, which picks a key from the shared delta and gestureState fields and sends it
 * for the current window id. While a gesture runs the right drawer is locked open; release or
 * cancel unlocks it.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import app.adapter.BackgroundTask2;
import app.rpc.XbmcRequestTask;
import app.ui.MainActivity2;
import com.zendezo.fourhead.xbmc.response.GetCurrentWindowResponse;

/**
 * Turns swipes, taps and long presses on the touch pad into remote key commands.
 */
public class DrawerTouchHandler implements View.OnTouchListener {

    public final Activity activity;
    /**
     * Cleared on each ACTION_DOWN and filled by the first key of a gesture, so later keys of that
     * gesture skip the window lookup request.
     */
    public Integer windowId;

    /**
     * Pixels a finger must travel before a move counts as a swipe; maxSlop, 1.3 times this, is the
     * most a delta may grow before the origin is dragged along.
     */
    public final float touchSlop;
    public final float maxSlop;
    public float downX, downY, deltaX, deltaY;
    public long lastTouchTime;
    public final Handler handler = new Handler();
    /**
     * 0 just reset, 1 pressed with no key sent yet, 2 released, 3 a direction key was sent, 4 a
     * select or context-menu key was sent; 3 and 4 stop the release from dispatching again.
     */
    public int gestureState = 0;
    /**
     * Set to 10 once either delta passes touchSlop, so a moved finger that is held back near its
     * origin is never read as a context-menu long press.
     */
    public int movedFlag = 0;
    public androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public View rightDrawer;


    public DrawerTouchHandler(final Activity activity) {
        this.activity = activity;
        final Resources res = activity.getResources();
        // densityDpi / 160 converts dp to pixels: at 480 dpi this is 3, giving touchSlop 120 px
        // and maxSlop 156 px.
        final float pixelDensity = (float) res.getDisplayMetrics().densityDpi / 160f;
        this.touchSlop = 40 * pixelDensity;
        this.maxSlop = (float) (touchSlop * 1.3);
    }

    public void dispatchDirection() {
        String key = null;
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(deltaY);
        // deltaX is downX minus the current x, so a positive value means the finger moved left. On
        // release (state 2) a 20 px move is enough, while a held finger must exceed touchSlop.
        // Example: a release with deltaX 30 and deltaY 5 sends Input.Left.
        if (absDeltaX > absDeltaY && ((gestureState == 2 && absDeltaX > 20f) || (absDeltaX > touchSlop))) {
            if (deltaX > 0f) {
                key = "Input.Left";
            } else {
                key = "Input.Right";
            }
        } else if ((gestureState == 2 && absDeltaY > 20f) || (absDeltaY > touchSlop)) {
            if (deltaY > 0f) {
                key = "Input.Up";
            } else {
                key = "Input.Down";
            }
        } else if (gestureState >= 3 || movedFlag == 10) {
            lastTouchTime = System.currentTimeMillis();
            return;
        } else {
            // must've been a select or a menu
            if (gestureState == 2) {
                // released without a swipe, treat as select
                key = "Input.Select";
            } else {
                // long press should be treated as context menu
                key = "Input.ContextMenu";
            }
            // State 4 makes later repeats without a direction, and the release, skip a second
            // select or context-menu key.
            gestureState = 4;
        }
        RemoteKeyTouchListener.vibrateIfEnabled();

        // Marking a sent direction with 3 makes the release skip its own dispatch, so lifting a
        // held swipe adds no extra key.
        if (gestureState != 4) {
            gestureState = 3;
        }
        // only send the key while the player screen is shown
        final String command = key;
        final Activity currentActivity = Application.getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof MainActivity2) {
            // The first key of a gesture fetches the active window id off the UI thread and is
            // sent from onPostExecute; if the request yields null, that key is dropped.
            if (windowId == null) {
                // get the current active window id and dispatch the key event
                XbmcRequestTask getActiveWindow = new XbmcRequestTask(
                        R.string.xbmc_rest_getcurrentwindow,
                        GetCurrentWindowResponse.class) {
                    @Override
                    public void onPostExecute(Object result) {
                        if (result != null) {
                            GetCurrentWindowResponse windowResponse = (GetCurrentWindowResponse) result;
                            windowId = windowResponse.result.currentWindow.windowId;
                            RemoteKeyTouchListener.dispatchKey(currentActivity, command, windowId);
                        }
                    }
                };
                getActiveWindow.executeOnExecutor(BackgroundTask2.REQUEST_EXECUTOR);
            } else {
                RemoteKeyTouchListener.dispatchKey(currentActivity, command, windowId);
            }
        }
    }

    /**
     * Runs the repeat runnable on the calling thread when no key has been sent yet (state 0 or 1);
     * that run posts the following repeats.
     */
    public void triggerLongPress() {
        synchronized (this) {
            if (gestureState <= 1) {
                gestureState = 1;
                longPressRunnable.run();
            }
        }
    }

    public void cancelLongPress() {
        synchronized (this) {
            handler.removeCallbacks(longPressRunnable);
        }
    }

    // dispatches the current gesture and repeats it, faster the longer the finger is held
    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (handler) {
                dispatchDirection();
                // The delay is 250 ms minus 1 ms per 20 ms since lastTouchTime, with a floor of 75
                // ms. Held 2 s gives 150 ms, and 3.5 s or more gives 75 ms. The runnable always
                // reposts itself, so only cancelLongPress ends the chain.
                handler.postAtTime(
                        this,
                        SystemClock.uptimeMillis() + Math.max(75, 250 - ((System
                                .currentTimeMillis() - lastTouchTime) / 20)));
            }
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Looked up once, on the first touch, from the activity's view tree.
        if (drawerLayout == null && activity != null) {
            drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout);
            rightDrawer = drawerLayout.findViewById(R.id.right_drawer);
        }

        final int action = motionEvent.getAction();

        // keep the parent from intercepting this gesture
        view.getParent().requestDisallowInterceptTouchEvent(true);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                gestureState = 0;
                movedFlag = 0;
                lastTouchTime = System.currentTimeMillis();
                // lock the right drawer open
                drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_OPEN, rightDrawer);
                windowId = null;

                // watch for long presses
                this.downX = motionEvent.getX();
                this.deltaX = 0f;
                this.downY = motionEvent.getY();
                this.deltaY = 0f;
                synchronized (this) {
                    // gestureState was just set to 0, so the timer is always armed. After 750 ms
                    // without movement the runnable finds no direction and sends
                    // Input.ContextMenu.
                    if (gestureState <= 1) {
                        gestureState = 1;
                        handler.postAtTime(
                                longPressRunnable,
                                SystemClock.uptimeMillis() + 750);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // calculate the delta values, which determine the action
                deltaX = downX - motionEvent.getX();
                // Taken before the horizontal branch may shift downY, so both deltas of this event
                // use the same origin.
                float moveDeltaY = downY - motionEvent.getY();
                float absDeltaX = Math.abs(deltaX);
                // The first slop crossing in a gesture swaps the pending 750 ms timer for an
                // immediate dispatch, so a swipe sends its key at once.
                if (absDeltaX > touchSlop) {
                    if (movedFlag != 10) {
                        movedFlag = 10;
                        cancelLongPress();
                        triggerLongPress();
                    }
                    // Past maxSlop the origin follows the finger so the delta stays at maxSlop.
                    // With maxSlop 156 and the finger at x 100 moving left, downX becomes 256.
                    // Reversing direction then needs about maxSlop plus touchSlop of travel, not
                    // the whole distance covered.
                    if (absDeltaX > maxSlop) {
                        if (deltaX > 0f) {
                            downX = motionEvent.getX() + maxSlop;
                        } else {
                            downX = motionEvent.getX() - maxSlop;
                        }
                        // The other axis's origin moves a third of the way toward the finger, so
                        // slow sideways drift is absorbed instead of building up.
                        downY = (float) (((downY + downY) + motionEvent.getY()) / 3f);
                    }
                }

                deltaY = moveDeltaY;
                float absDeltaY = Math.abs(deltaY);
                if (absDeltaY > touchSlop) {
                    if (movedFlag != 10) {
                        movedFlag = 10;
                        cancelLongPress();
                        triggerLongPress();
                    }
                    if (absDeltaY > maxSlop) {
                        if (deltaY > 0f) {
                            downY = motionEvent.getY() + maxSlop;
                        } else {
                            downY = motionEvent.getY() - maxSlop;
                        }
                    }
                    // Unlike the horizontal branch, this pull of downX happens whenever the
                    // vertical delta passes touchSlop, not only past maxSlop.
                    downX = (float) (((downX + downX) + motionEvent.getX()) / 3f);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                cancelLongPress();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                // unlock the right drawer
                drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
                break;
            case MotionEvent.ACTION_UP:
                cancelLongPress();
                // Below 3 no key has been sent, so the release dispatches once with the 20 px
                // threshold: a short swipe sends its direction and a tap sends Input.Select.
                if (gestureState < 3) {
                    gestureState = 2;
                    dispatchDirection(); // select or swipe
                }
                drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
                break;
        }
        // Returning true consumes every event of the gesture, including ACTION_DOWN, after the
        // view has seen it.
        view.onTouchEvent(motionEvent);
        return true;
    }


}
