package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Weapon;

class WeaponsProduceAccessThread extends Thread {
    final WeaponsProduce owner;

    private final Weapon item;


    WeaponsProduceAccessThread(WeaponsProduce owner, Weapon currentItem) {
        this.owner = owner;
        this.item = currentItem;
    }

    @Override
    public void run() {
        // recordProduction gets the item captured at construction; collectedTask is posted only if not
        // exiting, paused or stopped.
        owner.recordProduction(item);

        if (!owner.exitRequested && !owner.wasPaused && !owner.wasStopped) {
            owner.mainHandler.post(owner.collectedTask);
        }
    }
}
