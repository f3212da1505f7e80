/*
 * Runs four library audits in the background and lists each non-empty report under its heading as
 * it arrives. onCreate starts every audit on the shared BackgroundTask2 executor and records it in
 * auditTasks. Each audit's onPostExecute hands its string result to addAuditResult, which advances
 * a progress bar and hides the loading layout once every recorded task has reported.
 */
package com.zendezo.fourhead;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.ui.MainActivity2;
import app.adapter.BackgroundTask2;
import app.audit.DuplicateFilesAudit;
import app.audit.MissingFieldsAudit;
import app.audit.TmdbMissingAudit;
import app.audit.XbmcFolderAudit;
import api.couchpotato.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditActivity extends MainActivity2 {

	/**
	 * Every started audit; its size is both the progress maximum and the count that marks
	 * completion.
	 */
	public final List<BackgroundTask2<?, ?, ?>> auditTasks;

	public AuditActivity() {
		this.auditTasks = new ArrayList<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_audit);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setFadeLevel(255);

		// Both the scroll content and the loading overlay are pushed down by the status bar
		// height.
		final View scrollViewLayout = findViewById(R.id.scrollViewLayout);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollViewLayout.getLayoutParams();
		layoutParams.setMargins(0, getStatusBarHeight(this), 0, 0);
		scrollViewLayout.setLayoutParams(layoutParams);

		View loadingLayout = findViewById(R.id.loading_layout);
		ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) loadingLayout.getLayoutParams();
		layoutParams2.setMargins(0, getStatusBarHeight(this), 0, 0);
		loadingLayout.setLayoutParams(layoutParams2);

		// Each anonymous subclass overrides only onPostExecute, casting the result to a String and
		// filing it under its own heading.
		XbmcFolderAudit xbmcFolderAudit = new XbmcFolderAudit() {
			@Override
			public void onPostExecute(Object index) {
				String result = (String) index;
				AuditActivity.addAuditResult(AuditActivity.this, "Folders not in the library:", result);
			}
		};
		xbmcFolderAudit.executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
		this.auditTasks.add(xbmcFolderAudit);

		TmdbMissingAudit tmdbAudit = new TmdbMissingAudit() {
			@Override
			public void onPostExecute(Object index) {
				String result = (String) index;
				AuditActivity.addAuditResult(AuditActivity.this, "Movies with no match in TMDB:", result);
			}
		};
		tmdbAudit.executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
		this.auditTasks.add(tmdbAudit);

		DuplicateFilesAudit duplicateAudit = new DuplicateFilesAudit() {
			@Override
			public void onPostExecute(Object index) {
				String result = (String) index;
				AuditActivity.addAuditResult(AuditActivity.this, "Duplicate movies:", result);
			}
		};
		duplicateAudit.executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
		this.auditTasks.add(duplicateAudit);

		MissingFieldsAudit missingFieldsAudit = new MissingFieldsAudit() {
			@Override
			public void onPostExecute(Object index) {
				String result = (String) index;
				AuditActivity.addAuditResult(AuditActivity.this, "Incomplete movie profile in TMDB:", result);
			}
		};
		missingFieldsAudit.executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
		this.auditTasks.add(missingFieldsAudit);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.audit, menu);
		return true;
	}

	/**
	 * Synchronized on the activity so that concurrent reports increment the progress count one at
	 * a time. The maximum is reset to the task count on each call, so with four audits the bar
	 * reads 1/4, 2/4, 3/4, then 4/4.
	 */
	public static void addAuditResult(AuditActivity activity, String title, String text) {
		synchronized (activity) {
			ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar);
			progressBar.setMax(activity.auditTasks.size());
			int value = progressBar.getProgress() + 1;
			progressBar.setProgress(value);
			// Blank reports still count toward progress but add no card.
			if (!MediaUtils.isBlank(text)) {
				View view = activity.getLayoutInflater().inflate(R.layout.activity_audit_result, null);
				((TextView) view.findViewById(R.id.audit_title)).setText(title);
				((TextView) view.findViewById(R.id.audit_text)).setText(text);
				((LinearLayout) activity.findViewById(R.id.audit_layout)).addView(view);
			}
			// When the fourth of four results arrives, the progress equals the task count and the
			// loading layout is set to GONE (8), leaving the result cards visible.
			if (value == activity.auditTasks.size()) {
				activity.findViewById(R.id.loading_layout).setVisibility(8);
			}
		}
	}
}
