/*
 * Text watcher for the password field: each text change clears the password checkbox and copies
 * the field's current text into the owner's password string.
 */
package com.zenlenix.soccer.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlenix.football.worldcup2014.R;

/**
 * Unchecks the password box when the password field is edited and keeps
 * the entered text.
 */
class OptionsPasswordWatcher implements TextWatcher {

    final Options owner;

    OptionsPasswordWatcher(Options owner) {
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
     * Fires on every change, including text set from code, so any edit unchecks chkPassword; the
     * value is read back from txtPasssword, which already holds the change here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CheckBox chkPassword = (CheckBox) owner
                .findViewById(R.id.chkPassword);
        chkPassword.setChecked(false);
        EditText txtPasssword = (EditText) owner
                .findViewById(R.id.txtPasssword);
        owner.password = txtPasssword.getText().toString();
    }
}
