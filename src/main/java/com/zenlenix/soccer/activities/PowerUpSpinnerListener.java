/*
 * Spinner listener for the Hitlist power-up item. When the selection differs from the saved item
 * in GameState.gang, it logs the new choice, shows a reminder toast and enables the save button. A
 * matching selection does nothing.
 */
package com.zenlenix.soccer.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.geniteam.roleplayinggame.utils.GameConstants;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.HashMap;

class PowerUpSpinnerListener implements AdapterView.OnItemSelectedListener {

    final Hitlist hitlist;

    PowerUpSpinnerListener(Hitlist h) {
        hitlist = h;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {

        // Only react when the selection differs from the saved power-up item
        if (parent.getSelectedItem().equals(GameState.gang.getPowerUpItem())) {
        }
        else {
            HashMap<String, String> stats = new HashMap<String, String>();
            // The selected item is cast to String, so the spinner's items must be strings or this
            // throws ClassCastException.
            stats.put("PowerUp Spinner", (String) parent.getSelectedItem());
            AppUtils.logEventWithParams(GameConstants.powerUpSpinnerChanged, stats);

            Toast.makeText(hitlist,
                    "Change only effective by pressing the save button",
                    Toast.LENGTH_LONG).show();
            // Save stays enabled once turned on here; selecting the saved item again does not
            // disable it.
            hitlist.findViewById(R.id.btn_save).setEnabled(true);
        }
    }

    /**
     * Clearing the selection has no effect on the save button or the logs.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
