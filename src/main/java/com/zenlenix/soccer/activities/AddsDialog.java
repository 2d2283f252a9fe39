package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;

/**
 * The ad screen Jobs and Weapons open once the session's job or purchase limit is reached: an ad
 * banner with a notice of the limit over it; Continue goes back to the game.
 */
public class AddsDialog extends RPGParentActivity {
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutProvider.getInstance().getAddsDialogLayout());
		AdView adView = new AdView(this);
		adView.setRequestInterval(30);
		((LinearLayout) findViewById(R.id.adsLayout)).addView(adView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.btnContinue).setOnClickListener(this);
		handler.post(new AddsDialogRunnable(this));
	}

	/** The notice of the limit; its OK only closes the notice, leaving the ad. */
	void show() {
		if (!isFinishing())
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_ads_limit))
					.setPositiveButton(getString(R.string.txt_ok), new AddsDialogDismissListener(this)).show();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
