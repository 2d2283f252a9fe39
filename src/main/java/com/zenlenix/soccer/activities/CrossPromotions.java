/*
 * Shows the cross-promotion layout with a close button that finishes the activity. After a pause,
 * onResume asks AppUtils.findLauncherPackage for a package name, and a non-empty result is handed
 * to ReportErr, which closes this screen.
 */
package com.zenlenix.soccer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.AppUtils;

public class CrossPromotions extends RPGParentActivity implements
		View.OnClickListener {
	private Handler handler = new Handler();
	private boolean paused = false;
	private Runnable closeTask = new Runnable() {
		public void run() {
			finish();
		}
	};

	/**
	 * Sends the package name as the "packageName" extra and finishes, so this screen does not stay
	 * under ReportErr.
	 */
	private void openReportError(String packageName) {
		Intent myIntent = new Intent(this, ReportErr.class);
		myIntent.putExtra("packageName", packageName);
		startActivity(myIntent);
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close_gamescreen:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getCrossPromotionsLayout());

			findViewById(R.id.btn_close_gamescreen).setOnClickListener(this);
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN Godfather: " + e.toString());
			finish();
		}
	}

	@Override
	public void onDestroy() {
		AppUtils.recycleView(findViewById(R.id.Root_CrossPromotional));
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Only a pause followed by a resume triggers the launcher-package check in onResume.
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		// The first resume after onCreate skips the check, because paused is still false then.
		if (paused) {
			String packageName = AppUtils.findLauncherPackage(this);
			if ((packageName != null) && (!packageName.equals(""))) {
				openReportError(packageName);
			}
			paused = false;
		}
		super.onResume();
	}
}
