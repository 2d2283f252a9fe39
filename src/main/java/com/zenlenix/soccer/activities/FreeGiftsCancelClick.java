/*
 * Dialog button listener that finishes the gifts screen on any click, without reading the dialog
 * or the button index.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class FreeGiftsCancelClick implements DialogInterface.OnClickListener {
    final FreeGifts owner;

   FreeGiftsCancelClick(FreeGifts owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.finish();
    }
}
