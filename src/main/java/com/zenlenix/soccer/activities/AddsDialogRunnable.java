/*
 * Runnable that calls show() on the held AddsDialog whenever a handler or thread runs it.
 */
package com.zenlenix.soccer.activities;

class AddsDialogRunnable implements Runnable {
    final AddsDialog dialog;

    AddsDialogRunnable(AddsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
