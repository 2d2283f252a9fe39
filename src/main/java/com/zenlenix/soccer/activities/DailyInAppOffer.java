package com.zenlenix.soccer.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;

import java.util.List;

/** DashBoard's daily offer: today's offers (GameState.dailyOffers) on the Offers screen, shown once a login. */
public class DailyInAppOffer extends Offers {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		GameState.dailyOfferReady = false;
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.txtOffersTitle)).setText(getString(R.string.txt_daily_offer));
	}

	@Override
	List offers() {
		return GameState.dailyOffers;
	}
}
