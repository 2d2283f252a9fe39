/*
 * Dialog click handler that finishes the InAppProducts activity on any button, since which is
 * never checked.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class InAppExitDialogListener implements DialogInterface.OnClickListener {

    final InAppProducts products;

    InAppExitDialogListener(InAppProducts p) {
        products = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        products.finish();
    }

}
