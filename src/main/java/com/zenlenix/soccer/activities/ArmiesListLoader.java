/*
 * Dismisses the armies list's progress dialog, has the list load armies, then reads the shared
 * GameState.armyList. When it is present, an UnderworldArmyView over it is added to the Army_List
 * layout, filling it. When it is null, an OK dialog is shown whose button is handled by
 * ArmiesListFinishListener.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.widget.LinearLayout;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.views.UnderworldArmyView;

/**
 * Shows the loaded armies, or an error dialog if none could be loaded.
 */
class ArmiesListLoader implements Runnable {

	final ArmiesList list;
	
	ArmiesListLoader(ArmiesList list) {
		this.list = list;
	}

	@Override
	public void run() {
		// Any failure to dismiss is swallowed, so loading still goes ahead.
		try {
			if (list.progressDialog != null) {
				list.progressDialog.dismiss();
			}

		} catch (Exception e) {
			// 
		}
		list.loadArmies();
		if (GameState.armyList != null) {
			UnderworldArmyView adapterView;
			try {
				adapterView = new UnderworldArmyView(list, GameState.armyList);

			} catch (Resources.NotFoundException e) {
				// A missing resource while building the view falls back to the list's error
				// display, and nothing is added to the layout.
				list.showError();
				return;
			}

			((LinearLayout) list.findViewById(R.id.Army_List)).addView(
					adapterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		} else {
			new AlertDialog.Builder(list)
					.setTitle(list.getString(R.string.dialog_title))
					.setMessage(
							list.getString(R.string.msg_load_List_failed))
					.setPositiveButton(list.getString(R.string.txt_ok),
							new ArmiesListFinishListener(this)).show();
		}	
	}
}
