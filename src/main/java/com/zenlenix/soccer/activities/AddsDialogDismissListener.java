/*
 * Dialog click listener that holds an AddsDialog reference; its onClick takes no action for any
 * button.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class AddsDialogDismissListener implements DialogInterface.OnClickListener {
    final AddsDialog dialog;

    AddsDialogDismissListener(AddsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
