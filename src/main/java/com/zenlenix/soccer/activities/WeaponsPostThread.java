package com.zenlenix.soccer.activities;

class WeaponsPostThread extends Thread {
    /** Parent activity reference */
    final Weapons owner;

    WeaponsPostThread(Weapons owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Only posts downloadPromptRunnable; any exception from post is swallowed.
            owner.syncHandler.post(owner.downloadPromptRunnable);

        } catch (Exception e) {
        }
    }
}
