/*
 * Dialog button listener that starts a fixed action. The action id and type captured at
 * construction are passed to startAction, and the pressed button index is ignored.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class FightChoiceClick implements DialogInterface.OnClickListener {
    private final long actionId;
    private final byte actionType;
    final FightActions owner;

   FightChoiceClick(FightActions owner, long actionId, byte actionType) {
        this.owner = owner;
        this.actionId = actionId;
        this.actionType = actionType;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        this.owner.startAction(this.actionId, this.actionType);
    }
}
