/*
 * Runnable that passes owner.currentItem, read when the task runs, to onProduceFinished.
 */
package com.zenlenix.soccer.activities;

class WeaponsProduceFinishedTask implements Runnable {
    final WeaponsProduce owner;

    WeaponsProduceFinishedTask(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onProduceFinished(owner.currentItem);
    }
}
