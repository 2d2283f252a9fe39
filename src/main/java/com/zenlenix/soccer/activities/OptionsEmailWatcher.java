/*
 * Text watcher for the email field: each text change clears the email checkbox and copies the
 * field's current text into the owner's email string.
 */
package com.zenlenix.soccer.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlenix.football.worldcup2014.R;

/**
 * Unchecks the email box when the email field is edited and keeps the
 * entered text.
 */
class OptionsEmailWatcher implements TextWatcher {

    final Options owner;

    OptionsEmailWatcher(Options owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Runs on every change, including text set from code, so any edit unchecks chkEmail; the text
     * is read back from the view, not from s, and already holds the change here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CheckBox chkEmail = (CheckBox) owner
                .findViewById(R.id.chkEmail);
        chkEmail.setChecked(false);
        EditText txtEmail = (EditText) owner
                .findViewById(R.id.txtEmail);
        owner.email = txtEmail.getText().toString();
    }
}
