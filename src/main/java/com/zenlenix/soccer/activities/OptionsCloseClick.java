/*
 * Dialog click listener that finishes the owning Options activity, whatever dialog or button
 * raised the click.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Close button — finishes the activity.
 */
class OptionsCloseClick implements DialogInterface.OnClickListener {

    final Options owner;

    OptionsCloseClick(Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int btnId) {
        owner.finish();
    }
}
