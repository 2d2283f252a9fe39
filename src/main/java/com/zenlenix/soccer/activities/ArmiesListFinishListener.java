package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Closes the armies list after the load failure message.
 */
class ArmiesListFinishListener implements DialogInterface.OnClickListener {

	final ArmiesListLoader loader;
	
	ArmiesListFinishListener(ArmiesListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Finishes the list activity through the loader that built the dialog.
		loader.list.finish();
	}

}
