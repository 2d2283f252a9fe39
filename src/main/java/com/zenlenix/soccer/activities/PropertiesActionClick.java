/*
 * Dialog click listener that calls the owner's performAction, whatever dialog or button raised the
 * click.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Dialog button that performs the action.
 */
class PropertiesActionClick implements DialogInterface.OnClickListener {

    final Properties owner;

    PropertiesActionClick(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.performAction();
    }
}
