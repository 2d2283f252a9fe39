/*
 * Dialog button listener that closes the gang info screen through finishWithResult(false),
 * whichever button was pressed.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class GangInfoCancelClick implements DialogInterface.OnClickListener {
    final GangInfoDialog owner;

   GangInfoCancelClick(GangInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.owner.finishWithResult(false);
    }
}
