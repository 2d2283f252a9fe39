/*
 * Dialog button listener that finishes the gifts screen on click; the dialog and button index go
 * unused.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class FreeGiftsExitClick implements DialogInterface.OnClickListener {
    final FreeGifts owner;

   FreeGiftsExitClick(FreeGifts owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.finish();
    }
}
