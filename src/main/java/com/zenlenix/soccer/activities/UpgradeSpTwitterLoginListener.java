package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.widget.EditText;

class UpgradeSpTwitterLoginListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final UpgradeSP owner;
    private final EditText editText;

    UpgradeSpTwitterLoginListener(UpgradeSP owner, EditText pinInput) {
        this.owner = owner;
        this.editText = pinInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        // An empty PIN skips the token exchange and the tweet entirely.
        if (editText.getText().toString() == null || editText.getText().toString().equals("")) {
            // do nothing when the pin does not exist
        } else {
            // The entered PIN is kept in twitterPin and used as the OAuth verifier for the access
            // token.
            owner.twitterPin = editText.getText().toString();
            // The exchange and the tweet run off the UI thread. Any failure in the exchange,
            // storing or posting reports false with the exception message; the dialog is
            // dismissed either way.
            new Thread(() -> {
                try {
                    owner.accessToken = owner.twitter.getOAuthAccessToken(owner.requestToken, owner.twitterPin);
                    owner.twitterSession.storeAccessToken(owner.accessToken);
                    owner.twitter.updateStatus(owner.tweetMessage);
                    owner.runOnUiThread(() -> owner.showTweetResult(true, ""));
                    dialogInterface.dismiss();
                } catch (Exception e) {
                    owner.runOnUiThread(() -> owner.showTweetResult(false, e.getMessage()));
                    dialogInterface.dismiss();
                }
            }).start();
        }
    }
}
