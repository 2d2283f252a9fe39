/*
 * Dialog button listener that sends the owner back to the fight through returnToFight, whichever
 * button index arrives.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class FightCancelClick implements DialogInterface.OnClickListener {
    final FightActions owner;

   FightCancelClick(FightActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.returnToFight();
    }
}
