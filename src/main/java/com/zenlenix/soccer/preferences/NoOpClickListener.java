/*
 * Button handler that does nothing, so clicking only dismisses the dialog.
 */
package com.zenlenix.soccer.preferences;

import android.content.DialogInterface;

class NoOpClickListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
