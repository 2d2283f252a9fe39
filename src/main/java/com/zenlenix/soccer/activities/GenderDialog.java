package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.BaseDialog;

/**
 * Asks for the gang's gender for the profile offer and answers the activity that showed it through
 * handleActivityResult(requestCode, ...): RESULT_OK with "genderValue" (1 male, 2 female) and
 * "profileValue" (-1: the offer has no other profile option), or RESULT_CANCELED.
 */
public class GenderDialog extends BaseDialog implements View.OnClickListener {
	/** Set once the dialog has answered; the activity clears it when it takes the answer. */
	public static boolean dismissed = false;
	private final int requestCode;

	public GenderDialog(Context context, int requestCode) {
		super(context, (BaseDialog) null);
		this.requestCode = requestCode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutProvider.getInstance().getGenderDialogLayout());
		findViewById(R.id.btnMale).setOnClickListener(this);
		findViewById(R.id.btnFemale).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("genderValue", v.getId() == R.id.btnMale ? 1 : 2);
		data.putExtra("profileValue", -1);
		answer(v.getId() == R.id.btnCancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
	}

	private void answer(int resultCode, Intent data) {
		dismissed = true;
		dismiss();
		((RPGParentActivity) context).handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			answer(Activity.RESULT_CANCELED, new Intent());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
