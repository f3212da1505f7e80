/*
 * A panel layout that listens to its own slide and state events to fade the now-playing, playlist
 * and toolbar views, and passes each event on to one external listener. applyPanelState records a
 * target in pendingPanelState. Changes to COLLAPSED, EXPANDED, ANCHORED or HIDDEN call
 * retryPendingState, which reposts pendingStateTask every 100 ms until the panel reaches the
 * target or the target is cleared. The static lastPanelState lets a newly built panel start
 * collapsed rather than hidden.
 */
package com.zendezo.fourhead.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;


public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout implements com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener {
	/**
	 * Shared by all instances and written by setPanelState here; the direct super.setPanelState
	 * calls in the constructor and in applyPanelState leave it unchanged.
	 */
	public static PanelState lastPanelState;
	public final Handler handler = new Handler();
	public final Runnable pendingStateTask = new Runnable() {

		@Override
		public void run() {
			if ((pendingPanelState != null) && (pendingPanelState != getPanelState())) {

				PanelState panelState = getPanelState();
				// From EXPANDED, a pending HIDDEN goes through COLLAPSED first; a later run, now
				// starting from COLLAPSED, requests HIDDEN.
				if ((panelState == PanelState.EXPANDED) && (pendingPanelState == PanelState.HIDDEN))
					setPanelState(PanelState.COLLAPSED);
				else if (getPanelState() == PanelState.EXPANDED) {
					// A pending COLLAPSED is dropped while expanded; the repost below then finds
					// no target and stops.
					if (pendingPanelState == PanelState.COLLAPSED) {
						pendingPanelState = null;
					}
					else
						setPanelState(pendingPanelState);
				}
				else
					setPanelState(pendingPanelState);
				// Reposts every 100 ms; the loop ends on the first run whose target is null or
				// already reached.
				handler.postDelayed(this, 100);
			}
		}

	};
	public View nowPlayingFrame;
	public View playlistFrame;
	public View playbarToolbar;
	public View playbarMask;


	public PanelSlideListener panelSlideListener;
	public PanelState pendingPanelState;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		addPanelSlideListener(this);
		// A new panel comes back collapsed if the last state set was visible, and hidden if it was
		// HIDDEN or no state has been set yet.
		if (lastPanelState != null && lastPanelState != PanelState.HIDDEN)
			super.setPanelState(PanelState.COLLAPSED);
		else
			super.setPanelState(PanelState.HIDDEN);
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		if (nowPlayingFrame != null)
			nowPlayingFrame.setAlpha(Math.min(1f, slideOffset));
		if (playlistFrame != null)
			playlistFrame.setAlpha(Math.min(1f, slideOffset));
		if (playbarToolbar != null) {
			// The fifth power keeps the toolbar nearly clear until late in the slide: offset 0.5
			// gives alpha about 0.03, and 0.9 gives 0.59. The toolbar starts one full height above
			// its place at offset 0 and reaches it at 1.
			playbarToolbar.setAlpha((float) Math.pow(slideOffset, 5));
			playbarToolbar.setTranslationY(-playbarToolbar.getHeight() * Math.min(1f, 1f - slideOffset));
		}
		if (playbarMask != null)
			playbarMask.setVisibility(GONE);

		if (panelSlideListener != null)
			panelSlideListener.onPanelSlide(panel, slideOffset);
	}

	@Override
	public void onPanelStateChanged(View panelView, PanelState previousState, PanelState newState) {

		switch (newState) {
			case COLLAPSED: {
				// retryPendingState only posts a delayed run, so it acts after these alpha changes
				// in either order.
				retryPendingState();
				if (nowPlayingFrame != null)
					nowPlayingFrame.setAlpha(0f);
				if (playlistFrame != null)
					playlistFrame.setAlpha(0f);
				if (playbarToolbar != null)
					playbarToolbar.setAlpha(0f);
				if (playbarMask != null)
					playbarMask.setVisibility(View.VISIBLE);
			}
			break;

			case EXPANDED: {
				if (nowPlayingFrame != null)
					nowPlayingFrame.setAlpha(1f);
				if (playlistFrame != null)
					playlistFrame.setAlpha(1f);
				if (playbarToolbar != null)
					playbarToolbar.setAlpha(1f);
				if (playbarMask != null)
					playbarMask.setVisibility(GONE);
				retryPendingState();
			}
			break;

			case ANCHORED:
			case HIDDEN:
				retryPendingState();
				break;
		}

		if (panelSlideListener != null)
			panelSlideListener.onPanelStateChanged(panelView, previousState, newState);
	}

	public PanelState getCurrentPanelState() {
		if (pendingPanelState != null)
			return pendingPanelState;
		else
			return getPanelState();
	}

	@Override
	public PanelState getPanelState() {
		return super.getPanelState();
	}

	public final boolean retryPendingState() {
		if ((pendingPanelState != null) && (pendingPanelState != getPanelState())) {
			handler.postDelayed(pendingStateTask, 100);
			return true;
		}
		else
			pendingPanelState = null;

		return false;
	}

	public void applyPanelState(PanelState newState) {
		// An expanded request styles the views at once, with a null previous state, before the
		// panel moves; the external listener gets that call too.
		if (newState == PanelState.EXPANDED)
			onPanelStateChanged(this, null, PanelState.EXPANDED);

		// Set before any state change so the callbacks that change triggers can retry toward it.
		pendingPanelState = newState;

		// While dragging, the local setPanelState is skipped, so lastPanelState is not updated;
		// the super call below still applies the state.
		if (getPanelState() != PanelState.DRAGGING)
			setPanelState(newState);

		super.setPanelState(newState);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		if (nowPlayingFrame == null)
			nowPlayingFrame = findViewById(com.zendezo.fourhead.R.id.now_playing_frame);
		if (playlistFrame == null)
			playlistFrame = findViewById(com.zendezo.fourhead.R.id.playlist_frame);
		if (playbarToolbar == null)
			playbarToolbar = findViewById(com.zendezo.fourhead.R.id.playbar_toolbar);
		if (playbarMask == null)
			playbarMask = findViewById(com.zendezo.fourhead.R.id.playbar_mask);

		if (getPanelState() == PanelState.HIDDEN || getPanelState() == PanelState.COLLAPSED) {
			if (nowPlayingFrame != null)
				nowPlayingFrame.setAlpha(0f);
			if (playlistFrame != null)
				playlistFrame.setAlpha(0f);
			if (playbarToolbar != null)
				playbarToolbar.setAlpha(0f);
			if (playbarMask != null)
				playbarMask.setVisibility(View.VISIBLE);
		}
	}

	public void setPanelSlideListener(PanelSlideListener panelSlideListener) {
		this.panelSlideListener = panelSlideListener;
	}

	@Override
	public void setPanelState(PanelState state) {
		lastPanelState = state;

		super.setPanelState(state);
	}
}
