package com.zenlenix.soccer.activities;

import com.geniteam.roleplayinggame.model.Weapon;

/**
 * WeaponsProduceSaveThread - requests weapon production in the background
 */
class WeaponsProduceSaveThread extends Thread {
    /** Parent activity reference */
    final WeaponsProduce owner;

    private final Weapon item;
    WeaponsProduceSaveThread(WeaponsProduce owner, Weapon weaponData) {
        this.owner = owner;
        this.item = weaponData;
    }

    public void run() {
        owner.requestProduceWeapon(item);
        // produceResultTask is posted without the exit, pause or stop checks the other threads make.
        owner.mainHandler.post(owner.produceResultTask);
    }
}
