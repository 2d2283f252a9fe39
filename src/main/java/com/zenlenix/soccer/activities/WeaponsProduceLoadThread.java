package com.zenlenix.soccer.activities;

class WeaponsProduceLoadThread extends Thread {
    final WeaponsProduce owner;

    WeaponsProduceLoadThread(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestUpdateWeaponCount();

        // Posts upgradeResultTask only while the activity is not exiting, paused or stopped.
        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.produceHandler.post(owner.upgradeResultTask);
        }
    }
}
