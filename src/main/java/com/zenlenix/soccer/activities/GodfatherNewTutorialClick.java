package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ActivityRefs;

class GodfatherNewTutorialClick implements DialogInterface.OnClickListener {
    final GodfatherNew owner;

   GodfatherNewTutorialClick(GodfatherNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Outside tutorial mode a click does nothing at all.
        if (ActivityRefs.tutorialMode) {
            // When godfatherArrowReached is already true the tutorial ends here with the completion
            // dialog under request code 1234.
            if (AppUtils.godfatherArrowReached) {
                ActivityRefs.tutorialMode = false;
                this.owner.bindClickListeners();
                Intent i = new Intent(this.owner, CustomAlertDialog.class);
                i.putExtra("msg", this.owner.getString(R.string.tutorial_completed));
                i.putExtra("title", this.owner.getString(R.string.dialog_title));
                i.putExtra("isTutorialEnd", true);
                this.owner.startActivityForResult(i, 1234);
                return;
            }
            // When godfatherArrowReached is false this click only sets it and shows the arrow; a
            // later click ends the tutorial.
            AppUtils.godfatherArrowReached = true;
            this.owner.showArrowAnimation();
        }
    }
}
