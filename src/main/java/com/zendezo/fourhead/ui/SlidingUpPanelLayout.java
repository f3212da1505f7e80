package com.zendezo.fourhead.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import d.i.a.b_2;

/**
 * Panel layout that forwards its own a and b callbacks to an optional listener after fading the
 * now-playing, playlist and toolbar views. A requested state is retried until the panel reaches
 * it.
 */
public class SlidingUpPanelLayout extends b_2 implements b_2.d_2 {
	/**
	 * Static, so it is shared by every instance. A new instance starts COLLAPSED unless this is
	 * null or HIDDEN.
	 */
	public static e_2 lastPanelState;
	public final Handler handler = new Handler();
	public final Runnable pendingStateTask = new Runnable() {

		@Override
		public void run() {
			// Runs while a pending state differs from the actual one. From EXPANDED, HIDDEN is
			// reached through COLLAPSED first, and a pending COLLAPSED is dropped instead.
			if ((pendingPanelState != null) && (pendingPanelState != getPanelState())) {

				e_2 panelState = getPanelState();
				if ((panelState == e_2.EXPANDED) && (pendingPanelState == e_2.HIDDEN))
					setPanelState(e_2.COLLAPSED);
				else if (getPanelState() == e_2.EXPANDED) {
					if (pendingPanelState == e_2.COLLAPSED) {
						pendingPanelState = null;
					}
					else
						setPanelState(pendingPanelState);
				}
				else
					setPanelState(pendingPanelState);
				// Reposts every 100 ms. It stops only once the pending state is null or reached.
				handler.postDelayed(this, 100);
			}
		}

	};
	public View nowPlayingFrame;
	public View playlistFrame;
	public View playbarToolbar;
	public View playbarMask;


	public b_2.d_2 panelSlideListener;
	public e_2 pendingPanelState;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		G.add(this);
		if (lastPanelState != null && lastPanelState != e_2.HIDDEN)
			v = e_2.COLLAPSED;
		else
			v = e_2.HIDDEN;
	}

	@Override
	public void a(View panel, float slideOffset) {
		// Alpha is clamped to 1. The toolbar alpha is offset^5, so it stays faint until the panel
		// is mostly open: 0.5 gives about 0.03 and 0.9 about 0.59. The toolbar moves up by its
		// full height at 0 and reaches its place at 1.
		if (nowPlayingFrame != null)
			nowPlayingFrame.setAlpha(Math.min(1f, slideOffset));
		if (playlistFrame != null)
			playlistFrame.setAlpha(Math.min(1f, slideOffset));
		if (playbarToolbar != null) {
			playbarToolbar.setAlpha((float) Math.pow(slideOffset, 5));
			playbarToolbar.setTranslationY(-playbarToolbar.getHeight() * Math.min(1f, 1f - slideOffset));
		}
		// The mask goes away as soon as the panel slides. Only COLLAPSED shows it again.
		if (playbarMask != null)
			playbarMask.setVisibility(GONE);

		if (panelSlideListener != null)
			panelSlideListener.a(panel, slideOffset);
	}

	@Override
	public void b(View panelView, e_2 previousState, e_2 newState) {

		switch (newState) {
			case COLLAPSED: {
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

		// The listener is called after this layout's own handling.
		if (panelSlideListener != null)
			panelSlideListener.b(panelView, previousState, newState);
	}

	/**
	 * Returns the requested target while one is pending, not a transient state.
	 */
	public e_2 getCurrentPanelState() {
		if (pendingPanelState != null)
			return pendingPanelState;
		else
			return getPanelState();
	}

	@Override
	public e_2 getPanelState() {
		return super.getPanelState();
	}

	/**
	 * Returns true when a retry was scheduled. Clears the pending state once it has been reached.
	 */
	public final boolean retryPendingState() {
		if ((pendingPanelState != null) && (pendingPanelState != getPanelState())) {
			handler.postDelayed(pendingStateTask, 100);
			return true;
		}
		else
			pendingPanelState = null;

		return false;
	}

	/**
	 * EXPANDED content gets full alpha at once through b with a null previous state, and the
	 * forwarded listener receives that null. While dragging, lastPanelState is not updated.
	 */
	public void applyPanelState(e_2 newState) {
		if (newState == e_2.EXPANDED)
			b(this, null, e_2.EXPANDED);

		pendingPanelState = newState;

		if (getPanelState() != e_2.DRAGGING)
			setPanelState(newState);

		super.setPanelState(newState);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// Views assigned before inflation finished are kept.
		if (nowPlayingFrame == null)
			nowPlayingFrame = findViewById(com.zendezo.fourhead.R.id.now_playing_frame);
		if (playlistFrame == null)
			playlistFrame = findViewById(com.zendezo.fourhead.R.id.playlist_frame);
		if (playbarToolbar == null)
			playbarToolbar = findViewById(com.zendezo.fourhead.R.id.playbar_toolbar);
		if (playbarMask == null)
			playbarMask = findViewById(com.zendezo.fourhead.R.id.playbar_mask);

		// Matches the COLLAPSED look when the constructor chose HIDDEN or COLLAPSED.
		if (v == e_2.HIDDEN || v == e_2.COLLAPSED) {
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

	public void setPanelSlideListener(b_2.d_2 panelSlideListener) {
		this.panelSlideListener = panelSlideListener;
	}

	/**
	 * Every state request is recorded for new instances.
	 */
	@Override
	public void setPanelState(e_2 state) {
		lastPanelState = state;

		super.setPanelState(state);
	}
}
