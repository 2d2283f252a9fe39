/*
 * Checkbox listener for the Hitlist power-up settings. It logs the new state and enables or
 * disables the item spinner to match. It then enables the save button and shows a toast, but saves
 * nothing itself.
 */
package com.zenlenix.soccer.activities;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.geniteam.roleplayinggame.utils.GameConstants;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;

class PowerUpCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Hitlist hitlist;

    PowerUpCheckListener(Hitlist h) {
        hitlist = h;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView,
            boolean isChecked) {

        // Checked turns the spinner on and unchecked turns it off, so an item can be picked only
        // while the box is ticked.
        if (isChecked) {
            AppUtils.logFlurryEvent(GameConstants.powerUpChecked);
            hitlist.findViewById(R.id.pu_spinner_items)
                    .setEnabled(true);

        }
        else {
            AppUtils.logFlurryEvent(GameConstants.powerUpUnchecked);
            hitlist.findViewById(R.id.pu_spinner_items)
                    .setEnabled(false);

        }

        // This runs in both branches, so any toggle, even one back to the saved state, enables
        // save.
        hitlist.findViewById(R.id.btn_save).setEnabled(true);
        Toast.makeText(hitlist,
                "Change only effective by pressing the save button",
                Toast.LENGTH_LONG).show();

    }
}
