/*
 * Dialog button listener that reaches the fight screen through the task's own owner and calls
 * returnToFight, whichever button was pressed.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class MessageRetryClick implements DialogInterface.OnClickListener {
    final ShowMessageDialogTask owner;

   MessageRetryClick(ShowMessageDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.returnToFight();
    }
}
