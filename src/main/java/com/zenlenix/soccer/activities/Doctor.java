/*
 * Heals the gang's lost health for a price the server quotes. Loading the quote and healing each
 * pair a network method, which stores price and status, with a UI method that reads them and
 * updates the screen, each behind a progress dialog. Refill is enabled only after a quote above 0
 * arrives and is disabled again from the moment it is tapped.
 */
package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;

/**
 * The doctor: asks the server the price of healing the gang's lost health (getHospitalInfo.aspx)
 * and heals it for that price (healGang.aspx); the gang takes its new cash and health from the reply.
 */
public class Doctor extends RPGParentActivity {
	/** Set once the screen is left by a choice, paused or left by the back key: no result is shown then. */
	boolean submitting, paused, backPressed;
	final Handler uiHandler = new Handler(), handler = new Handler();
	final Runnable hospitalInfoRunnable = new DoctorUpdateTask(this), statusRunnable = new DoctorRefreshTask(this),
			refreshRunnable = new DoctorSetupTask(this);
	private ProgressDialog progressDialog;
	private final Ticker ticker = new Ticker(new DoctorTickerTask(this));
	/**
	 * The quoted price; 0 or less means there is nothing to heal, and it is set to 0 after a heal.
	 */
	private double price;
	/**
	 * success, or the error text from the last request, read by the matching UI step.
	 */
	private String status = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getDoctorLayout());
			findViewById(R.id.BG_Screen_Doctor).setLayoutParams(AppUtils.getScreenLayoutParams(this));
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
				return;
			}
			StatsHeader.init(this);
			StatsHeader.show(this);
			findViewById(R.id.btnRefill).setOnClickListener(this);
			findViewById(R.id.btnNoThanks).setOnClickListener(this);
			// Refill stays off until a price above 0 arrives.
			findViewById(R.id.btnRefill).setEnabled(false);
			progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_doctor_load) + "...", true);
			new DoctorPostTask(this).start();
		} catch (Exception ex) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Doctor: " + ex.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_failure));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		if (GameState.gang != null)
			ticker.start();
	}

	@Override
	public void onPause() {
		paused = true;
		ticker.stop();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			backPressed = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			backPressed = true;
			finish();
		} else if (id == R.id.btnNoThanks) {
			AppUtils.logFlurryEvent(TrackingEvents.doctorNoThanks);
			submitting = true;
			finish();
		} else if (id == R.id.btnRefill) {
			// The local cash is checked first; when short, the alert shows and Refill stays
			// enabled.
			if (GameState.gang.getCash() < price) {
				StatsHeader.alert(this, getString(R.string.msg_doctor_cash));
				return;
			}
			AppUtils.logFlurryEvent(TrackingEvents.doctorRefill);
			// Disabled at once so a second tap cannot send another heal; onHealingResult enables
			// it again only on failure.
			v.setEnabled(false);
			progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_doctor_heal) + "...", true);
			new DoctorReportTask(this).start();
		} else {
			// submitting is true when the header opened another screen.
			submitting = StatsHeader.open(this, id);
		}
	}

	/** The form of both requests: the health the gang has now, regained health included. */
	private HashMap<String, String> form() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gangId", "" + GameState.gang.getGangId());
		params.put("health", "" + TextFormatter.getCurrentStats()[1]);
		return params;
	}

	void fetchHospitalInfo() {
		String reply = "";
		try {
			reply = ServerApi.post("getHospitalInfo.aspx", form());
			// On failure price keeps its earlier value and status holds the error text: the
			// gps_data_settings string when no reply came, otherwise the exception's message.
			price = ResponseParser.parseHospitalInfo(reply);
			status = "success";
		} catch (ServerException e) {
			status = reply.equals("") ? getString(R.string.gps_data_settings) : e.getMessage();
		}
	}

	void onHospitalInfoLoaded() {
		dismissProgress();
		// A failed quote shows a message dialog instead of the offer.
		if (!status.equals("success")) {
			AppUtils.showMessageDialog(this, status);
			return;
		}
		// Lost health comes from the current value; for example max 100 and current 64 give 36,
		// shown with the formatted price.
		int lost = GameState.gang.getMaxHealth() - TextFormatter.getCurrentStats()[1];
		((TextView) findViewById(R.id.txtDoctorInfo)).setText(price > 0 ? getString(R.string.msg_doctor_offer, lost,
				TextFormatter.formatCash(price)) : getString(R.string.msg_health_maximum));
		findViewById(R.id.btnRefill).setEnabled(price > 0);
	}

	void requestHealCharacter() {
		String reply = "";
		try {
			reply = ServerApi.post("healGang.aspx", form());
			status = ResponseParser.parseTransaction(reply);
		} catch (ServerException e) {
			status = reply.equals("") ? getString(R.string.gps_data_settings) : e.getMessage();
		}
		// The server now knows the health, regained points included.
		if (status.equals("success"))
			GameState.vitalDeltas.setHealthDelta(0);
	}

	void onHealingResult() {
		dismissProgress();
		// The header is redrawn whether the heal succeeded or not.
		StatsHeader.show(this);
		if (!status.equals("success")) {
			findViewById(R.id.btnRefill).setEnabled(true);
			StatsHeader.alert(this, status);
			return;
		}
		// Nothing more to pay for; Refill stays disabled from the tap.
		price = 0;
		((TextView) findViewById(R.id.txtDoctorInfo)).setText(getString(R.string.msg_avail_gf_offer_health_success));
	}

	/**
	 * The header's countdown labels, drawn by StatsHeader.
	 */
	void updateTimeLabels() {
		StatsHeader.times(this);
	}

	/**
	 * The header's energy, health and stamina, drawn by StatsHeader.
	 */
	void updateEnergyHealthStamina() {
		StatsHeader.vitals(this);
	}

	private void dismissProgress() {
		// Any error from dismiss is ignored, so the result is still shown.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}
}
