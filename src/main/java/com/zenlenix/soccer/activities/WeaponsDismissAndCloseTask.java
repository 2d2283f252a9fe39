/*
 * Runnable that dismisses Weapons' progress dialog when one exists and then calls
 * showInsufficientMemory.
 */
package com.zenlenix.soccer.activities;

class WeaponsDismissAndCloseTask implements Runnable {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsDismissAndCloseTask(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Dismiss failures are swallowed, so the message still shows.
        try {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        owner.showInsufficientMemory();
    }
}
