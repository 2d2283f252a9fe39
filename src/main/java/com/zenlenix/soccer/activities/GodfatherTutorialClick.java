/*
 * Dialog button listener that ends the tutorial. When tutorialMode is on, it clears the flag,
 * calls setupClickListeners(true) and opens CustomAlertDialog with the completion message under
 * request code 1234. Outside tutorial mode the click does nothing.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;

class GodfatherTutorialClick implements DialogInterface.OnClickListener {
    final Godfather owner;

   GodfatherTutorialClick(Godfather owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ActivityRefs.tutorialMode) {
            // The flag is cleared before the dialog opens, so a later click finds tutorialMode
            // false and cannot open the completion dialog a second time.
            ActivityRefs.tutorialMode = false;
            this.owner.setupClickListeners(true);
            Intent i = new Intent(this.owner, CustomAlertDialog.class);
            i.putExtra("msg", this.owner.getString(R.string.tutorial_completed));
            i.putExtra("title", this.owner.getString(R.string.dialog_title));
            i.putExtra("isTutorialEnd", true);
            this.owner.startActivityForResult(i, 1234);
        }
    }
}
