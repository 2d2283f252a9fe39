/*
 * Finishes the dialog's Activity when back is pressed; the context must be an Activity.
 */
package com.zenlenix.soccer.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	BackKeyListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on key-down, so one press finishes once; returning false lets the dialog still
		// handle the key itself.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK)
			((Activity) context).finish();
		return false;
	}

	private final Context context;
}
