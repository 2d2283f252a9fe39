/*
 * Dialog click handler with an empty body, the same as WeaponsProduceNoOpListener. The owner is
 * stored but never read.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class WeaponsProduceNoOpListenerAlt implements DialogInterface.OnClickListener {
    final WeaponsProduce owner;

    WeaponsProduceNoOpListenerAlt(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
