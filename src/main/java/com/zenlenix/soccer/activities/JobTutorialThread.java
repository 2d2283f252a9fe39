package com.zenlenix.soccer.activities;

import com.zenlenix.soccer.preferences.ActivityRefs;

/**
 * After Start Job, waits until the Jobs screen is open and then closes the tutorial dialog, so
 * that leaving Jobs returns to the DashBoard.
 */
class JobTutorialThread extends Thread {

	final CustomAlertDialog dialog;

	JobTutorialThread(CustomAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			while (ActivityRefs.currentJobs == null && !dialog.isFinishing()) {
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
		}
		dialog.finish();
	}
}
