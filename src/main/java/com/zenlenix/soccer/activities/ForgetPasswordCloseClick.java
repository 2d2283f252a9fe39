/*
 * Dialog button listener that finishes the owner screen on click. Neither the dialog nor the
 * button index is read.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class ForgetPasswordCloseClick implements DialogInterface.OnClickListener {
    final ForgetPassword owner;

   ForgetPasswordCloseClick(ForgetPassword owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.finish();
    }
}
