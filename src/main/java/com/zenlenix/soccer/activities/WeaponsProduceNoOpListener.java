/*
 * Dialog click handler with an empty body. The stored owner reference is never read.
 */
package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

class WeaponsProduceNoOpListener implements DialogInterface.OnClickListener {
    final WeaponsProduce owner;

    WeaponsProduceNoOpListener(WeaponsProduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
