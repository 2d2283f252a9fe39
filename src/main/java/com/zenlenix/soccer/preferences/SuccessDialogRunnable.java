/*
 * Shows a prepared success dialog when run, posted through runOnUiThread by showSuccessDialog.
 */
package com.zenlenix.soccer.preferences;

import android.app.AlertDialog;

class SuccessDialogRunnable implements Runnable {
@Override
public void run() {
		
		dialogBuilder.show();
	}
	SuccessDialogRunnable(AlertDialog.Builder dialog) {
		dialogBuilder = dialog;
	}
	
	private final AlertDialog.Builder dialogBuilder;

}
