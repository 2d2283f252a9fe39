/*
 * Runnable that calls showCollected with owner.currentItem. The item is read when the task runs,
 * not when it is created.
 */
package com.zenlenix.soccer.activities;

class WeaponsProduceApplyTask implements Runnable {
    /** Parent activity reference */
    final WeaponsProduce owner;

    WeaponsProduceApplyTask(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showCollected(owner.currentItem);
    }
}
