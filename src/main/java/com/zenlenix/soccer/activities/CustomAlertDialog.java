/*
 * Shows a title and message passed as extras in a dialog-styled activity. Factory, godfather and
 * tutorial-end messages hide the start-job button and show a plain OK that only finishes; other
 * messages wire the start-job button to startJob. While ActivityRefs.tutorialMode is set, the back
 * key is swallowed, so the user must leave through a button.
 */
package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;

public class CustomAlertDialog extends RPGParentActivity implements
		View.OnClickListener {
	private String message;
	private String title;
	private boolean isFactories = false;
	private boolean isGodfather = false;
	private boolean isTutorialEnd = false;
	RelativeLayout layout;

	/**
	 * Closes with RESULT_OK: the DashBoard then opens the tip's screen (request 1902).
	 */
	private void startJob() {
		layout = (RelativeLayout) findViewById(R.id.layout_tutuorial_root);
		setResult(Activity.RESULT_OK);
		finish();
	}

	public void onClick(View v) {

		if (v.getId() == R.id.btnStartJob)
			startJob();
		if (v.getId() == R.id.btn_ok) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getCustomAlertDialogLayout());

			layout = (RelativeLayout) findViewById(R.id.layout_tutuorial_root);
			try {
				// If the extras are missing, the catch leaves message and title null and all three
				// flags false, so the start-job button is the one wired up.
				Bundle extras = getIntent().getExtras();
				message = extras.getString("msg");
				title = extras.getString("title");
				isFactories = extras.getBoolean("isFactories");
				isGodfather = extras.getBoolean("isGodfather");
				isTutorialEnd = extras.getBoolean("isTutorialEnd");
			} catch (Exception e) {
				;
			}

			TextView messageText = (TextView) findViewById(R.id.txtStartJob);
			messageText.setText(message);

			TextView startJobTitle = (TextView) findViewById(R.id.lblStartJob);
			// When the title equals the dialog_title string, the text size drops to 12 and the
			// title gains a leading space.
			if (getString(R.string.dialog_title).equals(title)) {
				startJobTitle.setTextSize(12);
				title = " " + title;

				startJobTitle.setText(title);
			} else {
				startJobTitle.setText(title);
			}

			// Any one of the three flags switches the dialog to the OK-only form.
			if (isFactories || isGodfather || isTutorialEnd) {
				findViewById(R.id.btnStartJob).setVisibility(View.GONE);

				findViewById(R.id.btn_ok)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_ok).setOnClickListener(this);

			} else {
				findViewById(R.id.btnStartJob)
						.setOnClickListener(this);
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN CustomDialog: " + e.toString());
			finish();
		}
	}

	/**
	 * Returning false without calling super keeps Back from finishing while tutorialMode is set;
	 * otherwise default key handling applies.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK && ActivityRefs.tutorialMode)) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
