package com.zenlenix.soccer.activities;

class WeaponsProduceRefreshThread extends Thread {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceRefreshThread(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.syncStats();
        // Posts syncDoneTask even if the activity has exited or paused.
        owner.produceHandler.post(owner.syncDoneTask);
    }
}
