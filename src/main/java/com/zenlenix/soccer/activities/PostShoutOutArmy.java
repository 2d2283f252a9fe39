/*
 * Screen where the player writes a shout-out for their army, with the usual stats header above it.
 * A click on the post button trims and checks the text, shows an indeterminate progress dialog and
 * starts a PostShoutOutArmySender. postShout sends the URL-encoded text with the gang and army ids
 * to sendArmyShoutOut.aspx and leaves the parsed outcome in result, which showResult reads to
 * dismiss the dialog and toast success or failure. A ticker thread started by startRefresh is
 * interrupted in onPause, while updateTimers and updateCurrentValues refresh the countdown and
 * current stat texts. The flags wasPaused and needsRefresh decide when onRestart and onResume
 * reload the stats from GameState.gang.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;

public class PostShoutOutArmy extends RPGParentActivity implements View.OnClickListener {
	/**
	 * Set in onPause and cleared in onResume, so only a resume that follows a pause runs the
	 * launcher check and stats reload.
	 */
	boolean wasPaused = false;
	/**
	 * Set by onStop and by the back key; onRestart reloads the stats once when it is true and then
	 * clears it.
	 */
	boolean needsRefresh = false;
	boolean exiting = false;
	/**
	 * Non-null while a ticker thread is held, so startRefresh never starts a second one until
	 * stopRefresh clears this.
	 */
	private Thread ticker = null;
	final Handler tickHandler = new Handler();
	final Handler resultHandler = new Handler();
	final Runnable refreshTask = new PostShoutOutArmyRefresher(this);
	final Runnable updater = new PostShoutOutArmyUpdater(this);
	private Timer timer;
	private ProgressDialog progressDialog;
	/**
	 * Outcome of the last postShout: null when the request or parsing failed, otherwise the parsed
	 * text, where only "success" counts as posted.
	 */
	private String result;
	private TextView cashTime, energyTime, healthTime, staminaTime;
	private ProgressBar levelProgress;

	/**
	 * Returns true when the text contains any of these characters, for example "a<b" or "50%";
	 * such messages are refused before sending.
	 */
	private boolean hasReservedChars(String str) {
		String[] reservedChars = { ">", "<", "&", "\"", "%", "[", "]" };

		for (String ch : reservedChars) {
			if (str.contains(ch)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * When the trimmed text is empty or holds a reserved character, an alert with the matching
	 * message is shown and nothing is sent; otherwise sendShout gets the trimmed text.
	 */
	private void validateAndShout(String message) {
		String error = "";

		message = message.trim();

		if (message.equals("")) {
			error = getString(R.string.msg_enter_message);
		}

		if (hasReservedChars(message)) {
			error = getString(R.string.msg_invalid_message);
		}

		if (!error.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(
					getString(R.string.dialog_title)).setMessage(error)
					.setPositiveButton(getString(R.string.txt_ok), null)
					.show();
		} else {
			sendShout(message);
		}
	}

	/**
	 * Opens StartGame and finishes this screen; the main activity is finished too, and any
	 * exception from that call, such as a NullPointerException when the reference is null, is
	 * ignored.
	 */
	private void returnToStart() {
		startActivity(new Intent(this, StartGame.class));
		finish();
		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}
	}

	/**
	 * The dialog is kept in a field so showResult can dismiss it later.
	 */
	private void sendShout(String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_shouting) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		// The server call is made by this started sender rather than in the click handler, and the
		// sender is given the trimmed message.
		new PostShoutOutArmySender(this, message).start();
	}

	/**
	 * Each id must exist in the current layout, or the call on a null view throws and onCreate's
	 * catch turns that into a failure alert.
	 */
	private void applyTypefaces() {
		((TextView) findViewById(R.id.txtCash))
				.setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCashTime))
				.setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelExperience))
				.setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtExpPoints))
				.setTypeface(Fonts.valueFont);

		((TextView) findViewById(R.id.labelLevel))
				.setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtLevel))
				.setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCurrentEnergy))
				.setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCurrentHealth))
				.setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCurrentStamina))
				.setTypeface(Fonts.valueFont);

		((TextView) findViewById(R.id.txtGangSize))
				.setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtMaxEnergy))
				.setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtMaxHealth))
				.setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtMaxStamina))
				.setTypeface(Fonts.valueFont);

		((TextView) findViewById(R.id.txtEnergyTime))
				.setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtHealthTime))
				.setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtStaminaTime))
				.setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelGang))
				.setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelPostSoutOutArmy))
				.setTypeface(Fonts.valueFont);
		((ProgressBar) findViewById(R.id.levelProgress))
				.setProgressDrawable(ActivityRefs.levelProgressDrawable);

	}

	/**
	 * Performs the blocking server request and stores the outcome in result; it touches no views,
	 * so it can run off the UI thread.
	 */
	final void postShout(String message) {
		message = message.trim();

		try {
			// Encodes the text for the request, so a space becomes "+" and "&" would become "%26";
			// if encoding throws, the trimmed text is sent unencoded.
			message = URLEncoder.encode(message, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// If the request throws, xml stays "" and parsing is skipped. result is cleared here,
		// so it stays null and the generic failure message is shown.
		result = null;
		String xml = "";

		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			params.put("message", message);
			params.put("armyId", GameState.gang.getArmy().getId() + "");

			xml = ServerApi.sendRequest("sendArmyShoutOut.aspx", params);
		} catch (ServerException e) {
		}

		if (!xml.equals("")) {
			try {
				// A ServerException while parsing leaves result null, which showResult treats like
				// a failed send.
				result = ResponseParser.parseResult(xml, (byte) 1);
			} catch (ServerException e) {
			}
		}
	}

	/**
	 * Fills the header from GameState.gang, or returns to StartGame when no gang is loaded; any
	 * exception while filling the views shows a failure alert instead of crashing.
	 */
	private void updateStats() {

		if (GameState.gang == null) {
			returnToStart();
		}else{
		
		try {

			String cashString = TextFormatter.formatCash(GameState.gang
					.getCash());
			((TextView) findViewById(R.id.txtCash))
					.setText(cashString);
			((TextView) findViewById(R.id.txtLevel)).setText("0");
			((TextView) findViewById(R.id.txtCurrentEnergy))
					.setText(GameState.gang.getEnergy() + "");
			((TextView) findViewById(R.id.txtMaxEnergy))
					.setText("/" + GameState.gang.getMaxEnergy());
			((TextView) findViewById(R.id.txtCurrentHealth))
					.setText(GameState.gang.getHealth() + "");
			((TextView) findViewById(R.id.txtMaxHealth))
					.setText("/" + GameState.gang.getMaxHealth());
			((TextView) findViewById(R.id.txtCurrentStamina))
					.setText(GameState.gang.getStamina() + "");
			((TextView) findViewById(R.id.txtMaxStamina))
					.setText("/" + GameState.gang.getMaxStamina());
			((TextView) findViewById(R.id.txtGangSize))
					.setText(GameState.gang.getGangSize()
							+ "");

			((TextView) findViewById(R.id.txtLevel))
					.setText(GameState.gang.getLevel() + "");

			levelProgress = (ProgressBar) findViewById(R.id.levelProgress);
			// The bar's maximum is the experience needed for the next level and its progress the
			// current experience, so 150 of 400 fills it a bit over a third and the text reads
			// "(150/400)".
			levelProgress.setMax(GameState.gang.getNextLevelExperience());
			levelProgress.setProgress(GameState.gang.getExperience());

			((TextView) findViewById(R.id.txtExpPoints))
					.setText("(" + GameState.gang.getExperience() + "/"
							+ GameState.gang.getNextLevelExperience() + ")");
		} catch (Exception e) {
			AppUtils.showAlertDialog(this, getString(R.string.msg_action_failure));
		}
		}
	}

	/**
	 * Opens ReportErr with the given name as the "packageName" extra and finishes this screen.
	 */
	private void reportError(String packageName) {
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", packageName);
		startActivity(intent);
		finish();
	}

	/**
	 * Writes the four countdown texts in the order cash, energy, health, stamina; any exception,
	 * such as views not yet cached or a shorter array, is swallowed so a refresh never crashes the
	 * screen.
	 */
	final void updateTimers() {
		try {
			String[] timer = TextFormatter.getTimerTexts();
			cashTime.setText(timer[0]);
			energyTime.setText(timer[1]);
			healthTime.setText(timer[2]);
			staminaTime.setText(timer[3]);
		} catch (Exception e) {

		}
	}

	/**
	 * Updates only the current energy, health and stamina numbers from indexes 0 to 2, leaving the
	 * maxima to updateStats.
	 */
	final void updateCurrentValues() {
		try {
			int[] values = TextFormatter.getCurrentValues();
			((TextView) findViewById(R.id.txtCurrentEnergy))
					.setText(values[0] + "");
			((TextView) findViewById(R.id.txtCurrentHealth))
					.setText(values[1] + "");
			((TextView) findViewById(R.id.txtCurrentStamina))
					.setText(values[2] + "");
		} catch (Exception e) {

		}
	}

	/**
	 * Dismisses the progress dialog, then toasts: "success" shows the success text and closes the
	 * screen, null or empty shows the generic failure text, and any other result is shown as-is so
	 * a server message reaches the player.
	 */
	final void showResult() {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
		}

		try {
			if (result == null || !result.equals("success")) {
				String errMessage = getString(R.string.msg_sent_failed);
				Toast.makeText(this,
						(result == null || result.equals("")) ? errMessage
								: result, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, getString(R.string.msg_sent_success),
						Toast.LENGTH_LONG).show();
				finish();
			}
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.msg_sent_failed),
					Toast.LENGTH_LONG).show();
		}
	}

	public void startRefresh() {
		if (ticker == null) {
			ticker = new Thread(new PostShoutOutArmyTicker(this));
			ticker.start();
		}
	}

	/**
	 * Interrupts the ticker and drops the reference, so the next startRefresh creates a new
	 * thread.
	 */
	public void stopRefresh() {
		if (ticker != null) {
			ticker.interrupt();
			ticker = null;
		}
	}

	/**
	 * Back finishes; the post button validates the edit text; each stat box opens its own screen
	 * and finishes this one, with the energy and stamina boxes both going to GodfatherNew.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
		else if (v.getId() == R.id.btn_PostShoutOutArmy) {
			validateAndShout(((EditText) findViewById(R.id.txtPostShoutOutArmy))
					.getText().toString());
		} 
		else if (v.getId() == R.id.txtCash) {
			startActivity(new Intent(this, Bank.class));
			finish();
		} else if (v.getId() == R.id.EnergyBox) {
			startActivity(new Intent(this, GodfatherNew.class));
			finish();
		} else if (v.getId() == R.id.StaminaBox) {
			startActivity(new Intent(this, GodfatherNew.class));
			finish();
		} else if (v.getId() == R.id.HealthBox) {
			startActivity(new Intent(this, Doctor.class));
			finish();
		} else if (v.getId() == R.id.GangBox) {
			startActivity(new Intent(this, Recruit.class));
			finish();
		} else if (v.getId() == R.id.ExperienceBox) {

			Intent gangIntoDialog = new Intent(this, GangInfoDialog.class);
			gangIntoDialog.putExtra("gang", GameState.gang);
			startActivityForResult(gangIntoDialog, 1901);
			finish();
		}
	}

	/**
	 * Builds the layout, fonts and listeners and caches the timer views before checking for a
	 * loaded gang; without one it returns to StartGame, otherwise it starts the ticker and fills
	 * the stats. Any exception in this setup is logged and shown as a failure alert.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.i( "dalvikvm", "PostShoutOutArmy.java" );
    	System.gc();
        try 
        {
        	super.onCreate(savedInstanceState);
    		setContentView(LayoutProvider.getInstance().getPostShoutOutArmyLayout());
    		findViewById(R.id.BG_PostSoutOut_Army).setLayoutParams(AppUtils.sharedLayoutParams);

    		applyTypefaces();

    		findViewById(R.id.btnBack).setOnClickListener(
    				this);
    		findViewById(R.id.btn_PostShoutOutArmy)
    				.setOnClickListener(this);
    		findViewById(R.id.txtCash).setOnClickListener(
    				this);
    		findViewById(R.id.EnergyBox).setOnClickListener(
    				this);
    		findViewById(R.id.StaminaBox).setOnClickListener(
    				this);
    		findViewById(R.id.HealthBox).setOnClickListener(
    				this);
    		findViewById(R.id.GangBox).setOnClickListener(
    				this);
    		findViewById(R.id.ExperienceBox).setOnClickListener(
    				this);

    		// Cached for updateTimers, which writes to these four views without looking them up
    		// again.
    		cashTime = (TextView) findViewById(R.id.txtCashTime);
    		energyTime = (TextView) findViewById(R.id.txtEnergyTime);
    		healthTime = (TextView) findViewById(R.id.txtHealthTime);
    		staminaTime = (TextView) findViewById(R.id.txtStaminaTime);

    		if (GameState.gang == null) {
    			returnToStart();
    		} else {
    			startRefresh();
    			updateStats();

    			try {
    				RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
    						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    				pa.setMargins(0, 5, 0, 0);
    			} catch (Exception e) {
    			}
    		}
    	} 
    	catch (Exception e) 
    	{
    		Log.e( getString(R.string.tag_exception_oncreate), "ERROR IN PostShoutOutArmy: " + e.toString());
    		StringWriter writer = new StringWriter();
    		e.printStackTrace(new PrintWriter(writer));

    		AppUtils.showAlertDialog(this, getString(R.string.msg_action_failure));
    	} 
    }

	@Override
	protected void onDestroy() 
	{
		
		// The view tree is released through AppUtils before the superclass teardown.
		AppUtils.recycleView(findViewById(R.id.Root_PostSoutOutArmy));
		System.gc();
		
		super.onDestroy();
		
	}
	
	/**
	 * Back also marks the screen for a stats reload and as exiting before finishing; the
	 * superclass still receives the key, so it is logged as an event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				timer.cancel();
			} catch (Exception e) {
			}
			timer = null;
			needsRefresh = true;
			exiting = true;
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Interrupts the ticker while the screen is hidden; onResume starts a fresh one.
		stopRefresh();
		wasPaused = true;
		super.onPause();
	}

	@Override
	public void onRestart() {
		if (needsRefresh) {
			updateStats();
			needsRefresh = false;
		}

		super.onRestart();
	}

	@Override
	public void onResume() {
		// After a pause, a non-empty package name from AppUtils.findLauncherPackage sends the
		// player to ReportErr instead of resuming; otherwise the ticker restarts and the stats
		// reload.
		if (wasPaused) {
			String packageName = AppUtils.findLauncherPackage(this);

			if (packageName != null && !packageName.equals("")) {
				reportError(packageName);
				needsRefresh = false;
			} else {
				startRefresh();
				updateStats();
			}

			wasPaused = false;
		}

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Set after the superclass call, so the next onRestart reloads the stats.
		needsRefresh = true;
	}

}
