/*
 * Shows a screen with a toolbar acting as the action bar, an up button, and a web view that
 * renders the bundled licenses HTML page from the app's assets.
 */
package com.zendezo.fourhead;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings();
		// Transparent, so the layout's background shows behind the page.
		webview.setBackgroundColor(0x00000000);
		webview.loadUrl("file:///android_asset/licenses.html");
	}
}
