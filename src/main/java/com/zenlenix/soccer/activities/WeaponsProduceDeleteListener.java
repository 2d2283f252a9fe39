/*
 * Dialog click handler that passes the weapon captured at construction to
 * WeaponsProduce.startProducing.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import com.geniteam.roleplayinggame.model.Weapon;

class WeaponsProduceDeleteListener implements DialogInterface.OnClickListener {
    /** Parent activity reference */
    final WeaponsProduce owner;

    /**
     * This is fixed when the listener is built, so a click acts on the weapon the dialog was
     * created for.
     */
    private final Weapon weapon;


    WeaponsProduceDeleteListener(WeaponsProduce owner, Weapon weapon) {
        this.owner = owner;
        this.weapon = weapon;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startProducing(weapon);
    }
}
