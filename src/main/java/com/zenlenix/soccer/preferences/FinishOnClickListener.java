/*
 * Finishes the Activity behind the context when the dialog button is clicked.
 */
package com.zenlenix.soccer.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	FinishOnClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		// If the context is not an Activity the cast throws; that is ignored, so the click does
		// nothing.
		try {
			((Activity) context).finish();
		} catch (Exception ex) {
			// Ignore
		}
	}
}
