/*
 * Shows a prepared error dialog when run; SocialNetworkManager posts it through runOnUiThread so
 * the dialog appears on the UI thread.
 */
package com.zenlenix.soccer.preferences;

import android.app.AlertDialog;

class ErrorDialogRunnable implements Runnable {
	ErrorDialogRunnable(SocialNetworkManager socialNetworkManager, AlertDialog.Builder dialog) {
		owner = socialNetworkManager;
		dialogBuilder = dialog;
	}

	@Override
	public void run() {
			dialogBuilder.show();
	}
	
	private final AlertDialog.Builder dialogBuilder;
	final SocialNetworkManager owner;
}
