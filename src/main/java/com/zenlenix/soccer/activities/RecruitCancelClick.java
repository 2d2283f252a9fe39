/*
 * Dialog click listener that sets the owner's inviting flag to false, whatever button raised the
 * click.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

/**
 * Dialog button that clears the inviting flag.
 */
class RecruitCancelClick implements DialogInterface.OnClickListener {

    final Recruit owner;

    RecruitCancelClick(Recruit owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.inviting = false;
    }
}
