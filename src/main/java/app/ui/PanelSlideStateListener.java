/*
 * Keeps the main activity's bars and its playlist and now-playing fragments in step with the
 * sliding player panel. The panel calls it for each slide step and each settled state. Each
 * fragment's user-visible hint tracks whether the panel shows it, and the bar alpha tracks the
 * slide offset.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zendezo.fourhead.R;

import app.player.PlayerManager;
import app.rpc.XbmcController;

public class PanelSlideStateListener implements com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener 
{
	public final MainActivity2 activity;
	
	
	public PanelSlideStateListener(MainActivity2 activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		final MainActivity2 activity = this.activity;
		// While sliding, the bar alpha follows the offset and both frames get setUserVisibleHint(true), as in
		// states 0 and 2.
		MainActivity2.setBarsAlpha(activity, slideOffset);

		Fragment frag = activity.getSupportFragmentManager().findFragmentById(R.id.playlist_frame);
		// A hint is set only when it differs, so repeated slide callbacks don't notify fragments
		// that are already visible.
		if (frag != null  &&  ! frag.getUserVisibleHint()) {
			frag.setUserVisibleHint(true);
		}
		
		frag = activity.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
		if (frag != null  &&  ! frag.getUserVisibleHint()) {
			frag.setUserVisibleHint(true);
		}
	}
	
	
	@Override
	public void onPanelStateChanged(View panel, com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState previousState, com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState newState) 
	{
		Fragment frag;
		final MainActivity2 activity = this.activity;
		
		// Cases are the ordinals of the new panel state
		switch(newState.ordinal()) {
		case 0:
			// The bars are fully opaque here and fully transparent in case 1. Cases 2 and 3 leave
			// the alpha where the last slide step put it.
			MainActivity2.setBarsAlpha(activity, 1.0f);
			frag = activity.getSupportFragmentManager().findFragmentById(R.id.playlist_frame);
			if (frag != null  &&  ! frag.getUserVisibleHint()) {
				frag.setUserVisibleHint(true);
			}
			
			frag = activity.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
			if (frag != null  &&  ! frag.getUserVisibleHint()) {
				frag.setUserVisibleHint(true);
			}
			break;
			
		case 1:
			MainActivity2.setBarsAlpha(activity, 0.0f);
			frag = activity.getSupportFragmentManager().findFragmentById(R.id.playlist_frame);
			if (frag != null  &&  frag.getUserVisibleHint()) {
				frag.setUserVisibleHint(false);
			}
			
			frag = activity.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
			if (frag != null  &&  frag.getUserVisibleHint()) {
				frag.setUserVisibleHint(false);
			}
			
			// When the player has no current item, a panel reaching state 1 is hidden completely.
			// The cast requires PlayerManager.currentPlayer to be an XbmcController.
			if (((XbmcController) PlayerManager.currentPlayer).currentItem == null) {
				activity.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN);
			}
			break;
			
		case 2:
			frag = activity.getSupportFragmentManager().findFragmentById(R.id.playlist_frame);
			if (frag != null  &&  ! frag.getUserVisibleHint()) {
				frag.setUserVisibleHint(true);
			}
			
			frag = activity.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
			if (frag != null  &&  ! frag.getUserVisibleHint()) {
				frag.setUserVisibleHint(true);
			}
			break;

		// Cases 1 and 3 mirror 0 and 2, calling setUserVisibleHint(false) only where getUserVisibleHint() is true.
		case 3:
			frag = activity.getSupportFragmentManager().findFragmentById(R.id.playlist_frame);
			if (frag != null  &&  frag.getUserVisibleHint()) {
				frag.setUserVisibleHint(false);
			}
			
			frag = activity.getSupportFragmentManager().findFragmentById(R.id.now_playing_frame);
			if (frag != null  &&  frag.getUserVisibleHint()) {
				frag.setUserVisibleHint(false);
			}
			break;
			
		// Any other ordinal changes nothing.
		default:
			break;
		}
	}
}
