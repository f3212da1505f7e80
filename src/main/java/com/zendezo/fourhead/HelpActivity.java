/*
 * Help screen whose three entries each open their own tutorial activity, with an up button that
 * closes it. All click wiring goes through openOnClick once the layout is set.
 */
package com.zendezo.fourhead;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The help page of the drawer: links to the tutorials that explain how to set up the player
 * (its address, its web server and its remote-control websocket).
 */
public class HelpActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before openOnClick runs. Otherwise findViewById returns null
		// and setOnClickListener throws.
		setContentView(R.layout.activity_help);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		openOnClick(R.id.help_xbmc_ip, TutorialXbmcIpActivity.class);
		openOnClick(R.id.help_xbmc_webserver, TutorialXbmcWebserverActivity.class);
		openOnClick(R.id.help_xbmc_websocket, TutorialXbmcWebsocketActivity.class);
	}

	/**
	 * Attaches a listener that starts the given tutorial class; the parameter is final so the
	 * anonymous listener can capture it. The view id must exist in activity_help.
	 */
	public final void openOnClick(int viewId, final Class<?> tutorial) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HelpActivity.this, tutorial));
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// home is the up arrow enabled in onCreate. Finishing drops this screen and shows the one
		// beneath it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
