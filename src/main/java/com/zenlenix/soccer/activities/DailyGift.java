package com.zenlenix.soccer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.FreeGift;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.ui.LayoutProvider;

import java.util.HashMap;

/**
 * The gift of the day (GameState.dailyGift: energy, cash or an item), which DashBoard opens when
 * the login reply carries one. Collect takes it through collectDailyGift.aspx.
 */
public class DailyGift extends RPGParentActivity {
	/** The item gift's picture, loaded by DailyGiftImageLoader. */
	static Drawable image;
	boolean destroyed = false;
	final Handler handler = new Handler();
	private FreeGift gift;
	private String result = "";
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutProvider.getInstance().getDailyGiftLayout());
		gift = GameState.dailyGift;
		if (GameState.gang == null || gift == null) {
			if (GameState.gang == null)
				startActivity(new Intent(this, StartGame.class));
			finish();
			return;
		}
		((TextView) findViewById(R.id.txtGiftName)).setText(gift.getName());
		ImageView picture = (ImageView) findViewById(R.id.imgGift);
		if (gift.getId() == -1)
			picture.setBackgroundResource(R.drawable.gift_energy_icon);
		else if (gift.getId() == -2)
			picture.setBackgroundResource(R.drawable.gift_cash);
		else
			new DailyGiftImageLoader(this, gift.getWeapon().getImage(), picture).start();
		findViewById(R.id.btnCollect).setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnClose) {
			finish();
			return;
		}
		progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_load_collecting, gift.getName()), true);
		new Thread() {
			public void run() {
				collect();
				handler.post(new Runnable() {
					public void run() {
						if (!destroyed)
							showResult();
					}
				});
			}
		}.start();
	}

	/** Worker thread: "success" (the gang takes its cash and energy after the gift), the reason, or "". */
	final void collect() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gangId", GameState.gang.getGangId() + "");
		try {
			result = ResponseParser.parseDailyGift(ServerApi.post("collectDailyGift.aspx", params));
		} catch (ServerException e) {
			result = "";
		}
	}

	/** A collected gift is gone for the day (an item joins the gang's items); OK then closes the screen. */
	final void showResult() {
		progressDialog.dismiss();
		if (result.equals("success")) {
			GameState.dailyGift = null;
			if (gift.getId() >= 0)
				TextFormatter.addItem(gift.getWeapon().getId(), 1);
			AppUtils.showMessageDialog(this, getString(R.string.msg_success_collecting, gift.getName()));
		} else
			AppUtils.showAlertDialog(this, result.equals("") ? getString(R.string.msg_unreachable_server) : result);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		image = null;
		super.onDestroy();
	}
}
