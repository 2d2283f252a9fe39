/*
 * Runnable that dismisses Weapons' progress dialog when one exists and then calls
 * showDownloadPrompt.
 */
package com.zenlenix.soccer.activities;

class WeaponsDismissDialogTask implements Runnable {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsDismissDialogTask(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Dismiss failures are swallowed, so the prompt still shows.
        try {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        owner.showDownloadPrompt();
    }
}
