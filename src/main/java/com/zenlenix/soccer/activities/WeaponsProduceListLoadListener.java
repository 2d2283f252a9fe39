package com.zenlenix.soccer.activities;

import android.content.DialogInterface;

import java.util.List;

import com.geniteam.roleplayinggame.model.FactoryPart;
import com.geniteam.roleplayinggame.utils.GameState;

class WeaponsProduceListLoadListener implements DialogInterface.OnClickListener {
	final WeaponsProduce owner;
	
	WeaponsProduceListLoadListener(WeaponsProduce owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Reads the shared GameState.factoryParts at click time and passes it to buyParts.
		List<FactoryPart> parts = GameState.factoryParts;
		owner.buyParts(parts);
		}
}
