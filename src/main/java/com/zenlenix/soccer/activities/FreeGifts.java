/*
 * Lists the free gifts the server offers and sends the chosen one to the gang given by the
 * "targetId" and "targetName" extras. onCreate shows a progress dialog, loads the list on a
 * background thread with getFreeGifts.aspx, then posts giftsRunnable to the UI handler, which adds
 * a FreeGiftsView or shows a load-failure dialog. Tapping a gift view, whose tag is a Gift,
 * selects it through showGift; the send button starts FreeGiftsSendThread behind a progress
 * dialog. result carries a send's outcome from sendGift to showGift: null means nothing to report,
 * "success" a sent gift, and an empty string a failure with no server message.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Gift;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.FreeGiftsView;

import java.util.HashMap;

/**
 * The free gifts (FreeGiftsView boxes from GameState.gifts): the player picks one and sends it to
 * another gang (extras "targetId" and "targetName"), from the watch list.
 */
public class FreeGifts extends RPGParentActivity {
	/**
	 * UI-thread handler that the loading thread posts giftsRunnable to.
	 */
	final Handler handler = new Handler();
	final Runnable updateRunnable = new FreeGiftsReloadTask(this);
	Gift selectedGift;
	private long targetId;
	private String targetName, result;
	private ProgressDialog progressDialog;
	private FreeGiftsView giftsView;
	/** Shows the gifts once loaded; none, or a failed load, closes the screen. */
	private final Runnable giftsRunnable = new Runnable() {
		public void run() {
			// The load dialog is dismissed first, even when the activity is finishing, so it does
			// not outlive the screen.
			dismissProgress();
			if (isFinishing())
				return;
			try {
				// hasGifts false, whether set by the catch below after a failed request or left
				// false by the load, takes the catch path, as does any error while building the
				// view.
				if (!GameState.hasGifts)
					throw new IllegalStateException("no gifts");
				giftsView = new FreeGiftsView(FreeGifts.this);
				((LinearLayout) findViewById(R.id.Gifts_List)).addView(giftsView);
			} catch (Exception e) {
				new AlertDialog.Builder(FreeGifts.this).setTitle(getString(R.string.dialog_title))
						.setMessage(getString(R.string.msg_load_gifts_failed)).setCancelable(false)
						.setPositiveButton(getString(R.string.txt_cancel), new FreeGiftsCancelClick(FreeGifts.this))
						.show();
			}
		}
	};

	private void showProgress(int message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(message) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	private void dismissProgress() {
		try {
			// The catch covers a progressDialog that is still null because no dialog has been
			// shown yet.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	private HashMap<String, String> params() {
		// Every request carries the player's gang id, so GameState.gang must be non-null whenever
		// this runs.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gangId", GameState.gang.getGangId() + "");
		return params;
	}

	/** sendFreeGift.aspx: the gift to the target gang. */
	final void sendGift(Gift gift) {
		HashMap<String, String> params = params();
		params.put("targetId", targetId + "");
		params.put("giftId", gift.getId() + "");
		try {
			result = ResponseParser.parseResult(ServerApi.request("sendFreeGift.aspx", params));
		} catch (ServerException e) {
			// An empty result is what showGift reports with the generic failure message.
			result = "";
		}
	}

	/** Shows the gift as the one chosen; after a send, first its result (sent: OK closes the screen). */
	final void showGift(Gift gift) {
		selectedGift = gift;
		((TextView) findViewById(R.id.txtSelectedGift)).setText(getString(R.string.txt_gift_selected, gift.getName()));
		// With no pending send result this is only a selection, so the progress dialog and alerts
		// are skipped.
		if (result == null)
			return;
		dismissProgress();
		if (result.equals("success"))
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.msg_gift_sent, targetName)).setCancelable(false)
					.setPositiveButton(getString(R.string.txt_ok), new FreeGiftsExitClick(this)).show();
		else
			AppUtils.showAlertDialog(this, result.equals("") ? getString(R.string.msg_action_failure) : result);
		// Reset so the next plain selection does not show this result again.
		result = null;
	}

	@Override
	public void onClick(View v) {
		// Gift views carry their Gift as the view tag, and this check comes before the id checks.
		if (v.getTag() instanceof Gift) {
			showGift((Gift) v.getTag());
		} else if (v.getId() == R.id.btnSendGift) {
			// Sending is refused until a gift has been tapped at least once.
			if (selectedGift == null) {
				AppUtils.showAlertDialog(this, getString(R.string.msg_choose_gift));
			} else {
				showProgress(R.string.msg_sending_gift);
				new FreeGiftsSendThread(this, selectedGift).start();
			}
		} else {
			// Close, or any other view wired to this listener, ends the screen.
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getFreeGiftsLayout());
			// A missing extra gives target id 0, which is sent as it is.
			targetId = getIntent().getLongExtra("targetId", 0);
			targetName = getIntent().getStringExtra("targetName");
			((TextView) findViewById(R.id.txtGiftTarget)).setText(getString(R.string.txt_gift_for, targetName));
			findViewById(R.id.btnSendGift).setOnClickListener(this);
			findViewById(R.id.btnClose).setOnClickListener(this);
			// With no gang in memory the screen restarts the game at StartGame, since params()
			// needs the gang.
			if (GameState.gang == null) {
				startActivity(new Intent(this, StartGame.class));
				finish();
			} else {
				showProgress(R.string.msg_load_gifts);
				new Thread() {
					public void run() {
						try {
							// On failure hasGifts is forced false below, so giftsRunnable shows
							// the failure dialog.
							ResponseParser.parseFreeGifts(ServerApi.request("getFreeGifts.aspx", params()));
						} catch (ServerException e) {
							GameState.hasGifts = false;
						}
						// Posted whether the request worked or not, so the progress dialog is
						// dismissed in both cases.
						handler.post(giftsRunnable);
					}
				}.start();
			}
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN FreeGifts: " + e.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_gifts_failed));
		}
	}

	@Override
	public void onDestroy() {
		// giftsView exists only after a successful load, hence the null check.
		if (giftsView != null)
			giftsView.clearCache();
		AppUtils.recycleView(findViewById(R.id.Root_FreeGifts));
		super.onDestroy();
	}
}
