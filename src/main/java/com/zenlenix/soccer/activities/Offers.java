/*
 * Lists the gang's offers and lets the player take one. onCreate either shows the offers already
 * held by GameState.gang or fetches them on a thread, then posts showOffers. An Avail tap runs
 * avail() on a worker thread, which writes the result field, and then posts showResult to read it
 * on the UI thread and update local stats. The ticker, built around OffersTicker, starts in
 * onResume and stops in onPause.
 */
package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Offer;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.OffersView;

import java.util.HashMap;
import java.util.List;

/**
 * The Godfather offers the gang can avail at once: its offer list (getOffers.aspx, unless
 * DashBoard has loaded it) in an OffersView, whose Avail buttons (1400) take an offer for respect
 * points through availgfoffer.aspx. The header's stats tick each second.
 */
public class Offers extends RPGParentActivity {
	final Handler handler = new Handler();
	/**
	 * Skips the header while there is no gang.
	 */
	final Runnable tickRunnable = new Runnable() {
		public void run() {
			if (GameState.gang != null)
				updateHeader();
		}
	};
	private final Ticker ticker = new Ticker(new OffersTicker(this));
	private ProgressDialog progressDialog;
	private String result = "";

	/** The offers shown: the gang's. */
	List offers() {
		// Reads GameState.gang on every call, so showOffers sees the list as it stands after the
		// load.
		return GameState.gang.getOffers();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutProvider.getInstance().getOffersLayout());
		// The layout is set first; without a gang the screen hands over to StartGame and closes.
		if (GameState.gang == null) {
			startActivity(new Intent(this, StartGame.class));
			finish();
			return;
		}
		for (int id : new int[] { R.id.btnBack, R.id.txtCash, R.id.HealthBox, R.id.GangBox, R.id.ExperienceBox })
			findViewById(id).setOnClickListener(this);
		((ProgressBar) findViewById(R.id.levelProgress)).setProgressDrawable(ActivityRefs.levelProgressDrawable);
		updateHeader();
		// Offers already loaded means no dialog and no thread.
		if (offers() != null) {
			showOffers();
			return;
		}
		// Only this path creates the dialog, which is why showOffers checks it for null.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.txt_load) + "...", true);
		new Thread() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("gangId", GameState.gang.getGangId() + "");
				try {
					// A failure is ignored here; showOffers reports it when offers() is still
					// null.
					ResponseParser.parseGangOffers(ServerApi.post("getOffers.aspx", params));
				} catch (ServerException e) {
				}
				handler.post(new Runnable() {
					public void run() {
						showOffers();
					}
				});
			}
		}.start();
	}

	final void showOffers() {
		if (progressDialog != null)
			progressDialog.dismiss();
		// After dismissing the dialog, no views are touched once the activity is finishing.
		if (isFinishing())
			return;
		LinearLayout list = (LinearLayout) findViewById(R.id.Offers_List);
		list.removeAllViews();
		if (offers() == null)
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_List_failed));
		else
			list.addView(new OffersView(this, offers()));
	}

	/** The header's stats, timers and current energy, health and stamina. */
	final void updateHeader() {
		StatsHeader.showAll(this);
	}

	/** Avail (1400) takes the offer of its tag; Back closes; the header opens Bank, Doctor, Recruit or the stats. */
	@Override
	public void onClick(View v) {
		if (v.getId() == 1400) {
			final Offer offer = (Offer) v.getTag();
			HashMap<String, String> params = new HashMap<String, String>();
			// The event is logged with the offer's name.
			params.put("Offers", offer.getName());
			AppUtils.logEventWithParams(TrackingEvents.godFatherOffers, params);
			progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_availing_godfather_offers) + "...", true);
			new Thread() {
				public void run() {
					avail(offer);
					handler.post(new Runnable() {
						public void run() {
							showResult(offer);
						}
					});
				}
			}.start();
			return;
		}
		// Anything that StatsHeader.open does not handle, such as Back, closes the screen.
		if (!StatsHeader.open(this, v.getId()))
			finish();
	}

	/** Worker thread: "success" (with the gang's respect points after paying), the reason, or "". */
	final void avail(Offer offer) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gangId", GameState.gang.getGangId() + "");
		params.put("offerId", offer.getId() + "");
		// Sent empty.
		params.put("friendCodeOrName", "");
		try {
			// The second argument tells the parser whether the offer carries a weapon.
			result = ResponseParser.parseOfferResult(ServerApi.post("availgfoffer.aspx", params), offer.getWeapon() != null);
		} catch (ServerException e) {
			result = "";
		}
	}

	/** A taken refill fills its stat, as GodfatherNew applies it; the rest the server keeps. */
	final void showResult(Offer offer) {
		progressDialog.dismiss();
		if (result.equals("success")) {
			Opponent gang = GameState.gang;
			// Offer 4 sets energy only when pendingEnergy is not -1, then resets it to -1; offers
			// 5 and 6 fill health and stamina to their maximums.
			if (offer.getId() == 4 && GameState.pendingEnergy != -1) {
				gang.setEnergy(GameState.pendingEnergy);
				GameState.pendingEnergy = -1;
			} else if (offer.getId() == 5)
				gang.setHealth(gang.getMaxHealth());
			else if (offer.getId() == 6)
				gang.setStamina(gang.getMaxStamina());
			updateHeader();
			AppUtils.showAlertDialog(this, getString(R.string.msg_offer_availed, offer.getName()));
		} else
			AppUtils.showAlertDialog(this, result.equals("") ? getString(R.string.msg_avail_gf_offer_fail) : result);
	}

	@Override
	public void onResume() {
		super.onResume();
		ticker.start();
	}

	@Override
	public void onPause() {
		ticker.stop();
		super.onPause();
	}
}
