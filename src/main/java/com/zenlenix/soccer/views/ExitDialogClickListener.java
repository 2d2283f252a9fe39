/*
 * Handles the confirm button of the exit dialog by finishing the screen that opened it, then the
 * main activity, then ending the whole process. The dialog's exitMode chooses which activity class
 * its context is cast to, so the mode must match the real context type or the cast throws.
 */
package com.zenlenix.soccer.views;

import android.content.DialogInterface;

import com.zenlenix.soccer.activities.Fight;
import com.zenlenix.soccer.activities.FightActions;
import com.zenlenix.soccer.activities.GodfatherNew;
import com.zenlenix.soccer.activities.Hitlist;
import com.zenlenix.soccer.activities.Jobs;
import com.zenlenix.soccer.activities.Properties;
import com.zenlenix.soccer.activities.Recruit;
import com.zenlenix.soccer.activities.Registration;
import com.zenlenix.soccer.activities.Weapons;
import com.zenlenix.soccer.preferences.ActivityRefs;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final ExitDialog exitDialog;
	
	ExitDialogClickListener(ExitDialog exitDialog) {
		this.exitDialog = exitDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Modes 3 and 6 also dismiss the dialog; a value outside 1 to 10 matches no case and goes
		// straight to the shutdown steps below.
		switch(exitDialog.exitMode) {
		case 1:
			((Jobs)exitDialog.context).finish();
			break;
		case 2:
			((FightActions)exitDialog.context).finish();
			break;
		case 3:
			exitDialog.dismiss();
			break;
		case 4:
			((Weapons)exitDialog.context).finish();
			break;
		case 5:
			((Properties)exitDialog.context).finish();
			break;
		case 6:
			exitDialog.dismiss();
			((Fight)exitDialog.context).finish();
			break;
		case 7: 
			((Hitlist)exitDialog.context).finish();
			break;
		case 8: 
			((Recruit)exitDialog.context).finish();
			break;
		case 9: 
			((Registration)exitDialog.context).finish();
			break;
		case 10:
			((GodfatherNew)exitDialog.context).finish();
			break;
		}
		
		ActivityRefs.mainActivity.finish();
		
		android.os.Process.killProcess(android.os.Process.myPid());
		
		System.exit(10);
		
	}

}
