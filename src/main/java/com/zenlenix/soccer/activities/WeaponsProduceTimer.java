package com.zenlenix.soccer.activities;

class WeaponsProduceTimer implements Runnable {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceTimer(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // One tick a second until stopTimer interrupts the thread.
        while (!Thread.currentThread().isInterrupted()) {
            owner.timerHandler.post(owner.tickTask);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
