/*
 * Runs once, just before the search scrim is first drawn. At that point the scrim's height and the
 * search background's bottom edge are laid out, so the reveal geometry can be computed from them.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.zendezo.fourhead.R;

import app.adapter.ViewProperties;

/**
 * Animates in the scrim with a circular reveal and a background color fade
 */
public class RevealPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    public final SearchActivity2 host;

    public RevealPreDrawListener( SearchActivity2 host )
    {
        this.host = host;
    }

    @Override
    public boolean onPreDraw()
    {
        // Removing the listener first makes it one-shot; otherwise every later pre-draw pass would
        // restart the reveal.
        host.scrim.getViewTreeObserver().removeOnPreDrawListener(this);
        AnimatorSet revealAnim = new AnimatorSet();
        // The reveal starts at the menu centre on the search background's bottom edge. Its end
        // radius is the hypotenuse of menuLeft and the scrim height below that edge, e.g. 300 and
        // 400 give 500.
        revealAnim.playTogether(new Animator[] {
                ViewAnimationUtils.createCircularReveal(host.scrim,
                        host.menuCenterX,
                        host.searchBackground.getBottom(),
                        0,
                        (float) Math.hypot(  host.menuLeft, host.scrim.getHeight() - host.searchBackground.getBottom() )),
                ObjectAnimator.ofArgb( host.scrim, ViewProperties.BACKGROUND_COLOR, Color.TRANSPARENT, ContextCompat.getColor( host, R.color.scrim )) });
        revealAnim.setDuration(250 );
        revealAnim.setInterpolator( new FastOutSlowInInterpolator() );
        revealAnim.start();
        // Returning false cancels this frame's draw, so the scrim is not shown unrevealed before
        // the animation begins.
        return false;
    }
}
