/*
 * Loops until its thread is interrupted, posting UpgradeSP's updateSkillsRunnable to handler about
 * once per second.
 */
package com.zenlenix.soccer.activities;

class UpgradeSpTickerTask implements Runnable {
    /** Parent activity reference */
    final UpgradeSP owner;

    UpgradeSpTickerTask(UpgradeSP owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while(!Thread.currentThread( ).isInterrupted()) {
            owner.handler.post(owner.updateSkillsRunnable);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Sets the flag again after the interrupted sleep cleared it, so the loop
                // condition sees it and exits.
                Thread.currentThread().interrupt();
            }
        }
    }
}
