package com.zenlenix.soccer.activities;

/**
 * Dismisses the progress dialog and reports that loading is complete.
 */
class PropertiesDismissRunner implements Runnable {

    final Properties owner;

    PropertiesDismissRunner(Properties owner) {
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
        // Outside the try, so onLoadComplete runs even if dismissing the dialog throws.
        owner.onLoadComplete();
    }
}
