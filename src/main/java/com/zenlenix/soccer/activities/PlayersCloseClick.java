/*
 * Dialog click listener that finishes the owning Players activity, ignoring the dialog and the
 * button id.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Dialog button that finishes the activity.
 */
class PlayersCloseClick implements DialogInterface.OnClickListener {

    final Players owner;

    PlayersCloseClick(Players owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
