/*
 * Dialog click listener that calls the owner's validateAndSave, whatever dialog or button raised
 * the click.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Dialog button that saves the changes.
 */
class OptionsRetryClick implements DialogInterface.OnClickListener {

    final Options owner;

    OptionsRetryClick(Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int btnId) {
        owner.validateAndSave();
    }
}
