/*
 * View click listener that only cancels the dialog given at construction. The clicked view and the
 * owner screen are not used.
 */
package com.zenlenix.soccer.activities;

import android.app.Dialog;
import android.view.View;

class GodfatherNewDismissClick implements View.OnClickListener {
    private final Dialog dialog;
    final GodfatherNew owner;

   GodfatherNewDismissClick(GodfatherNew owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
