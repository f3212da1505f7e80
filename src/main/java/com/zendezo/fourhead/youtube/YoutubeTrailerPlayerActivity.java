/*
 * Shows YouTube's embed page in a WebView that fills the activity, and starts playback at once.
 * The activity's pause, resume and destroy are passed on to the WebView, so the player's page
 * pauses, resumes and is released together with the screen.
 */
package com.zendezo.fourhead.youtube;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a YouTube video (extra "videoId") full screen in YouTube's embedded player; the title is
 * the "videoName" extra. Back closes it.
 */
public class YoutubeTrailerPlayerActivity extends AppCompatActivity {

	public WebView playerView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("videoName"));
		playerView = new WebView(this);
		// The embed player needs JavaScript. Lifting the user-gesture rule lets the autoplay=1
		// parameter start the video without a tap.
		playerView.getSettings().setJavaScriptEnabled(true);
		playerView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		playerView.setWebChromeClient(new WebChromeClient());
		setContentView(playerView);
		playerView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoId") + "?autoplay=1");
	}

	@Override
	public void onPause() {
		super.onPause();
		playerView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		playerView.onResume();
	}

	@Override
	public void onDestroy() {
		// This releases the WebView's page and playback. The view must not be used after this
		// call.
		playerView.destroy();
		super.onDestroy();
	}
}
