package com.zenlenix.soccer.activities;

import android.app.Dialog;
import android.view.View;

import com.geniteam.roleplayinggame.model.Offer;

class GodfatherNewActionClick implements View.OnClickListener {
    private final Offer card;
    private final Dialog dialog;
    final GodfatherNew owner;

   GodfatherNewActionClick(GodfatherNew owner, Offer card, Dialog dialog) {
        this.owner = owner;
        this.card = card;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The offer is started before the dialog is cancelled, so selectOffer runs while the dialog
        // still shows.
        this.owner.selectOffer(this.card);
        this.dialog.cancel();
    }
}
