package com.zenlenix.soccer.activities;

/**
 * Dismisses the progress dialog and reports that saving is complete.
 */
class PropertiesDismissAndPRunner implements Runnable {

    final Properties owner;

    PropertiesDismissAndPRunner(Properties owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Outside the try, so onSaveComplete runs even if dismissing the dialog throws.
        owner.onSaveComplete();
    }
}
