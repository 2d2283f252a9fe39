package com.zenlenix.soccer.activities;

/**
 * ArmyShoutOutTickerTask - ticker for handling updates
 */
class ArmyShoutOutTickerTask implements Runnable {
    /** Parent activity reference */
    final ArmyShoutOut owner;

    ArmyShoutOutTickerTask(ArmyShoutOut owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while(!Thread.currentThread( ).isInterrupted()) {
            // Posts tickerRunnable about once a second until the thread is interrupted; the posted
            // work runs on tickHandler's thread.
            owner.tickHandler.post(owner.tickerRunnable );
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                //restore the interrupt flag so the loop ends
                Thread.currentThread().interrupt();
            }
        }
    }
}
