/*
 * Handles the PIN dialog's confirm button. A non-empty PIN is exchanged on a new thread for an
 * OAuth access token, using the dialog's twitter client and request token. The token is stored and
 * the dialog's message is posted as a status. Success or failure goes back to the UI thread
 * through showTweetResult, and the dialog is dismissed in both cases.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;
import android.widget.EditText;

class CustomDialogAuthListener implements DialogInterface.OnClickListener {
    final CustomDialog dialog;
    private final EditText textField;

    CustomDialogAuthListener(CustomDialog dialog, EditText textField) {
        this.dialog = dialog;
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (textField.getText().toString() != null && !textField.getText().toString().equals("")) {
            dialog.pinCode = textField.getText().toString();
            // The network calls run off the UI thread. Each step depends on the one before, so an
            // exception skips the rest and reports its message instead.
            new Thread(() -> {
                try {
                    dialog.accessToken = dialog.twitter.getOAuthAccessToken(dialog.requestToken, dialog.pinCode);
                    dialog.socialHelper.storeAccessToken(dialog.accessToken);
                    dialog.twitter.updateStatus(dialog.message);
                    dialog.runOnUiThread(() -> dialog.showTweetResult(true, ""));
                    dialogInterface.dismiss();
                } catch (Exception e) {
                    dialog.runOnUiThread(() -> dialog.showTweetResult(false, e.getMessage()));
                    dialogInterface.dismiss();
                }
            }).start();
        }
    }
}
