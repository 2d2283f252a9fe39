/*
 * Dialog button handler that only dismisses the exit dialog it was built with, so the app keeps
 * running.
 */
package com.zenlenix.soccer.views;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final ExitDialog exitDialog;

	DismissDialogClickListener(ExitDialog exitDialog) {
		this.exitDialog = exitDialog;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		exitDialog.dismiss();
	}

}
