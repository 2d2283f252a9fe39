/*
 * Shows the cash in hand and the bank balance, and moves money between them through the server. A
 * self-reposting 1 s ticker redraws the header and balances while the screen is in front. Each
 * transfer runs on its own thread and posts its status back to the UI thread; the transferring
 * flag makes taps other than Back do nothing until onTransferDone clears it.
 */
package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
 * The bank: the cash in hand and the bank balance. Deposits and withdrawals are made on the server
 * (bankDeposit.aspx, bankWithdraw.aspx), and the gang takes its new cash and balance from the reply.
 */
public class Bank extends RPGParentActivity implements Runnable {
	/**
	 * Drives the ticker and brings transfer results back onto the UI thread.
	 */
	private final Handler handler = new Handler();
	private ProgressDialog progressDialog;
	private boolean transferring;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getBankLayout());
			findViewById(R.id.BG_Screen_Bank).setLayoutParams(AppUtils.getScreenLayoutParams(this));
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
				return;
			}
			StatsHeader.init(this);
			StatsHeader.show(this);
			for (int id : new int[] { R.id.btnDeposit, R.id.btnDepositAll, R.id.btnWithdraw })
				findViewById(id).setOnClickListener(this);
			showBalances();
		} catch (Exception ex) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Bank: " + ex.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_failure));
		}
	}

	/** The 1 s ticker: countdowns, vitals and the cash that income adds. */
	@Override
	public void run() {
		StatsHeader.tick(this);
		showBalances();
		// Reposts itself, so one chain runs from onResume until onPause removes it.
		handler.postDelayed(this, 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting only when there is a gang keeps showBalances from reading a null gang.
		if (GameState.gang != null)
			handler.post(this);
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back works even during a transfer; other taps are ignored while transferring or when the
		// stats header has handled them.
		if (id == R.id.btnBack)
			finish();
		else if (transferring || StatsHeader.open(this, id))
			return;
		else if (id == R.id.btnDepositAll) {
			AppUtils.logFlurryEvent(TrackingEvents.bankDepositAll);
			// Any fraction of the cash is dropped by the cast to long.
			transfer("bankDeposit.aspx", (long) GameState.gang.getCash());
		} else if (id == R.id.btnDeposit || id == R.id.btnWithdraw) {
			long amount;
			try {
				amount = Long.parseLong(((EditText) findViewById(R.id.edtAmount)).getText().toString().trim());
			} catch (NumberFormatException e) {
				// Blank, non-numeric or too-large input becomes 0, which transfer then rejects.
				amount = 0;
			}
			AppUtils.logFlurryEvent(id == R.id.btnDeposit ? TrackingEvents.bankDeposit : TrackingEvents.bankWithDraw);
			transfer(id == R.id.btnDeposit ? "bankDeposit.aspx" : "bankWithdraw.aspx", amount);
		}
	}

	private void transfer(final String endpoint, final long amount) {
		// Zero and negative amounts never reach the server; for example "-5" parses to -5 and gets
		// the amount alert.
		if (amount <= 0) {
			StatsHeader.alert(this, getString(R.string.msg_bank_amount));
			return;
		}
		transferring = true;
		progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_bank_transfer) + "...", true);
		new Thread(() -> {
			String reply = "", status;
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("gangId", "" + GameState.gang.getGangId());
				params.put("amount", "" + amount);
				reply = ServerApi.post(endpoint, params);
				status = ResponseParser.parseTransaction(reply);
			} catch (ServerException e) {
				// reply is still "" when the request itself failed, which shows the
				// gps_data_settings string; a reply that fails to parse shows the exception's
				// message.
				status = reply.equals("") ? getString(R.string.gps_data_settings) : e.getMessage();
			}
			final String result = status;
			// Views may only be touched on the UI thread, so the status goes through the handler.
			handler.post(() -> onTransferDone(result));
		}).start();
	}

	private void onTransferDone(String status) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		transferring = false;
		// Only the exact text success counts; anything else is shown as an alert and the amount
		// field is kept.
		if (!status.equals("success")) {
			StatsHeader.alert(this, status);
			return;
		}
		((EditText) findViewById(R.id.edtAmount)).setText("");
		// On success the header and both balances are redrawn from the gang's values.
		StatsHeader.show(this);
		showBalances();
	}

	private void showBalances() {
		((TextView) findViewById(R.id.txtBankCash))
				.setText(getString(R.string.txt_bank_cash, TextFormatter.formatCash(GameState.gang.getCash())));
		((TextView) findViewById(R.id.txtBankBalance))
				.setText(getString(R.string.txt_bank_balance, TextFormatter.formatCash(GameState.gang.getBankBalance())));
	}
}
