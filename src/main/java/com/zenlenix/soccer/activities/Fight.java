/*
 * Shows the fight screen: a header of the gang's stats, a power-up selector, and two tabbed
 * opponent lists loaded from the game server. Loading runs through helper threads constructed with
 * this activity. The load and show methods are left package-visible, and results are kept in the
 * fightList/rivalList fields and the loaded flags. Tapping a row button opens FightActions with
 * request code 2002, passing the hospitalized and dead id lists, and onActivityResult reads them
 * back. A level-up closes the screen, and a won rival fight lowers that rival's hit count. A
 * ticker thread runs between onCreate/onResume and onPause, and the paused and needsRefresh flags
 * decide what is redrawn when the screen comes back.
 */
package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.IdList;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameConstants;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.zenlenix.football.worldcup2014.PowerUpUpdater;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.views.ExitDialog;
import com.zenlenix.soccer.views.FighterListView;
import com.zenlenix.soccer.views.RivalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Registered as the click listener for the header boxes, tabs, save and show/hide buttons. onClick
 * also handles row buttons with ids 1010 to 1040, whose tag holds their Opponent.
 */
public class Fight extends RPGParentActivity implements View.OnClickListener {

	/**
	 * Cached once in onCreate so updateTimeLabels can write to them by index without repeated
	 * lookups.
	 */
	private TextView cashTimeView, energyTimeView, healthTimeView,
			staminaTimeView;
	private ProgressBar levelProgressBar;

	/**
	 * fightList is filled by loadFights and rivalList by loadRivals. In tutorial mode, onClick
	 * also treats fightList.get(0) as the only target that can be tapped.
	 */
	private List<Opponent> fightList, rivalList;
	private Timer timer;
	/**
	 * Each flag becomes true only after its response parses. The show methods use it to choose
	 * between drawing the list and showing an error message.
	 */
	private boolean fightsLoaded = false, rivalsLoaded = false;
	/**
	 * A single reference shared by onCreate, the tab switches and saveChanges. Each new load
	 * overwrites it, and the show methods dismiss whichever dialog is current.
	 */
	ProgressDialog progressDialog;

	/**
	 * Sent to FightActions as IdList extras and replaced with the lists it returns. Both lists are
	 * reset to empty when a fight raises the gang's level.
	 */
	private List<Long> hospitalizedIds = new ArrayList<Long>();
	private List<Long> deadIds = new ArrayList<Long>();
	/**
	 * Captured just before FightActions is launched, so onActivityResult can tell whether that
	 * fight leveled the gang up.
	 */
	private int levelBeforeFight;
	/**
	 * Only the rival attack button (id 1040) sets these two fields, and every other row button
	 * clears the flag. removeDefeatedRival needs both to find the row to update.
	 */
	private long lastTargetId;
	private boolean removeRivalAfterFight;

	/**
	 * Set in onPause and checked in onResume. Because onCreate already starts the ticker and draws
	 * the stats, the first resume after creation does neither.
	 */
	boolean paused = false;
	/**
	 * Raised by onStop and the back key. onRestart redraws the stats once when it is set, then
	 * clears it.
	 */
	boolean needsRefresh = false;
	boolean exiting = false;
	/**
	 * Applied to the save button every time setupPowerUpSpinner rebuilds the selector.
	 */
	private boolean canSave = false;
	/**
	 * Non-null while a ticker thread runs. startRefresh and stopRefresh use it so that no more
	 * than one ticker is started through them.
	 */
	private Thread refreshThread = null;

	/**
	 * Both handlers are created while the activity is constructed on the main thread, so they post
	 * to the main looper. This lets other threads schedule UI work through them.
	 */
	final Handler uiHandler = new Handler();
	final Handler mainHandler = new Handler();
	PowerUpUpdater activityBridge = new PowerUpUpdater(this);

	/**
	 * Values compared by highlightTab to decide which tab gets the normal background.
	 */
	int fightersTab = 1;
	private int rivalsTab = 2;
	private int thirdTab = 3;

	/**
	 * Each runnable is built once with this activity and kept as a final field, so the same
	 * instance can be posted any number of times.
	 */
	final Runnable uiRefreshTask = new FightSetupTask(this);

	final Runnable showFightsTask = new FightStatusTask(this);

	final Runnable showRivalsTask = new FightTickTask(this);

	/**
	 * First gives both tabs the pressed look, then restores the normal look on the selected one.
	 * For example, highlightTab(2) leaves tabFighters pressed and tabRivals normal. Any value
	 * other than 1 or 2 leaves both pressed.
	 */
	void highlightTab(int tabSelected) {
		findViewById(R.id.tabFighters)
				.setBackgroundResource(R.drawable.btn_inprocess_tab_pressed);
		findViewById(R.id.tabRivals)
				.setBackgroundResource(R.drawable.btn_inprocess_tab_pressed);

		if ((fightersTab == tabSelected))
			findViewById(R.id.tabFighters)
					.setBackgroundResource(R.drawable.btn_inprocess_tab);

		else if ((rivalsTab == tabSelected))
			findViewById(R.id.tabRivals)
					.setBackgroundResource(R.drawable.btn_inprocess_tab);
	}

	/**
	 * Shows a modal message whose only button is OK, with a listener that does nothing.
	 */
	private void showMessage(String msg) {
		new AlertDialog.Builder(Fight.this)
				.setTitle(getString(R.string.dialog_title)).setMessage(msg)
				.setPositiveButton(getString(R.string.txt_ok),
						new FightNoopListener(this)).show();
	}

	/**
	 * fightType is 1 for button 1010 (which also carries the bounty and page extra), 2 for 1020,
	 * and 3 for both 1030 and 1040. While ActivityRefs.fightActionsOpen is true, the intent is
	 * built but not launched. onActivityResult clears that flag for request 2002.
	 */
	private void openFightActions(String fighterName, long id, byte fightType,
			double bounty) {
		Intent nextScreen = new Intent(this, FightActions.class);
		nextScreen.putExtra("targetName", fighterName);
		nextScreen.putExtra("targetId", id);
		nextScreen.putExtra("action", fightType);
		nextScreen.putExtra("bountyAmount", bounty);
		nextScreen.putExtra("fightFrom", "Fight");
		if (fightType == 1)
			nextScreen.putExtra("page", "fightpage");
		IdList loIds = new IdList();
		loIds.setIds(hospitalizedIds);
		IdList loDeadIds = new IdList();
		loDeadIds.setIds(deadIds);
		nextScreen.putExtra("hospitalizedList", loIds);
		nextScreen.putExtra("deadList", loDeadIds);
		if (ActivityRefs.fightActionsOpen == false) {
			// Set only when the launch actually happens, so a blocked tap cannot move the level
			// baseline.
			levelBeforeFight = GameState.gang.getLevel();
			startActivityForResult(nextScreen, 2002);
		}
	}

	/**
	 * Opens the error report screen with the given package name and closes this screen.
	 */
	private void reportError(String pkgName) {
		Intent report = new Intent(this, ReportErr.class);
		report.putExtra("packageName", pkgName);
		startActivity(report);
		finish();
	}

	/**
	 * In tutorial mode no header or tab listeners are attached, and the power-up controls are made
	 * unclickable. The back button listener is added later by onActivityResult.
	 */
	private void bindButtons() {
		if (!ActivityRefs.tutorialMode) {
			(findViewById(R.id.btnBack)).setOnClickListener(this);
			(findViewById(R.id.txtCash)).setOnClickListener(this);
			(findViewById(R.id.EnergyBox)).setOnClickListener(this);
			(findViewById(R.id.StaminaBox)).setOnClickListener(this);
			(findViewById(R.id.HealthBox)).setOnClickListener(this);
			(findViewById(R.id.GangBox)).setOnClickListener(this);
			(findViewById(R.id.ExperienceBox)).setOnClickListener(this);
			(findViewById(R.id.btn_pu_showhide)).setOnClickListener(this);
			(findViewById(R.id.btn_save)).setOnClickListener(this);
			(findViewById(R.id.tabFighters)).setOnClickListener(this);
			(findViewById(R.id.tabRivals)).setOnClickListener(this);
		} else {
			findViewById(R.id.pu_checkbox).setClickable(false);
			findViewById(R.id.pu_spinner_items).setClickable(false);
		}
	}

	/**
	 * Replaces the whole stack with StartGame by finishing both this screen and the main activity.
	 * Any failure to finish the main activity (such as a null reference) is ignored.
	 */
	private void goToStartGame() {
		Intent intent = new Intent(this, StartGame.class);
		startActivity(intent);
		finish();

		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}

	}

	/**
	 * Sets fonts on the header labels. It then sizes the energy, health and stamina boxes to a
	 * quarter of the screen width each and gives the gang box the remainder.
	 */
	private void applyTypefaces() {
		((TextView) findViewById(R.id.txtCash)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCashTime)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelExperience)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelLevel)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtLevel)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCurrentEnergy)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCurrentHealth)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtCurrentStamina)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtGangSize)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtMaxEnergy)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtMaxHealth)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtMaxStamina)).setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.txtEnergyTime)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtHealthTime)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtStaminaTime)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.labelGang)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.lblAttack)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtAttack)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.lblDefence)).setTypeface(Fonts.labelFont);
		((TextView) findViewById(R.id.txtDefence)).setTypeface(Fonts.labelFont);
		((ProgressBar) findViewById(R.id.levelProgress))
				.setProgressDrawable(ActivityRefs.levelProgressDrawable);
		((TextView) findViewById(R.id.txtExpPoints)).setTypeface(Fonts.valueFont);

		// Set dynamic layout sizes
		findViewById(R.id.EnergyBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));
		findViewById(R.id.HealthBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));
		findViewById(R.id.StaminaBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth / 4,
						AppUtils.dpToPixels(38, this)));
		// The remainder absorbs rounding from integer division. For example, at width 1081 each
		// quarter is 270, so the gang box gets 1081 - 810 = 271.
		findViewById(R.id.GangBox).setLayoutParams(
				new LinearLayout.LayoutParams(ScreenSize.screenWidth
						- ScreenSize.screenWidth / 4 * 3, AppUtils.dpToPixels(
						38, this)));
	}

	/**
	 * Redraws every header value from GameState.gang. A null gang sends the user to StartGame. Any
	 * other exception shows the load-failure dialog instead.
	 */
	private void updateStats() {
		try {
			if (GameState.gang == null) {
				goToStartGame();
				return;
			}

			String amount = TextFormatter.formatAmount(GameState.gang.getCash());
			((TextView) findViewById(R.id.txtCash)).setText(amount);
			((TextView) findViewById(R.id.txtLevel)).setText("0");

			((TextView) findViewById(R.id.txtCurrentEnergy)).setText(""
					+ GameState.gang.getEnergy());
			((TextView) findViewById(R.id.txtMaxEnergy)).setText("/"
					+ GameState.gang.getMaxEnergy());

			((TextView) findViewById(R.id.txtCurrentHealth)).setText(""
					+ GameState.gang.getHealth());
			((TextView) findViewById(R.id.txtMaxHealth)).setText("/"
					+ GameState.gang.getMaxHealth());

			((TextView) findViewById(R.id.txtCurrentStamina)).setText(""
					+ GameState.gang.getStamina());
			((TextView) findViewById(R.id.txtMaxStamina)).setText("/"
					+ GameState.gang.getMaxStamina());

			((TextView) findViewById(R.id.txtGangSize)).setText(""
					+ GameState.gang.getGangSize());
			((TextView) findViewById(R.id.txtLevel)).setText(""
					+ GameState.gang.getLevel());
			((TextView) findViewById(R.id.txtAttack)).setText(""
					+ GameState.gang.getAttack());
			((TextView) findViewById(R.id.txtDefence)).setText(""
					+ GameState.gang.getDefence());

			levelProgressBar = (ProgressBar) findViewById(R.id.levelProgress);
			// The max is set before the progress because ProgressBar clamps progress to the
			// current max. Setting them the other way round could cut the new value short.
			levelProgressBar.setMax(GameState.gang.getMaxExperience());
			levelProgressBar.setProgress(GameState.gang.getExperience());

			((TextView) findViewById(R.id.txtExpPoints)).setText("("
					+ GameState.gang.getExperience() + "/"
					+ GameState.gang.getMaxExperience() + ")");
		} catch (Exception e) {
			AppUtils.showMessageDialog(this,getString(R.string.msg_load_failure));
		}

	}

	/**
	 * Time strings arrive in the order cash, energy, health, stamina. Any exception is swallowed,
	 * so a failed tick leaves the previous labels in place.
	 */
	final void updateTimeLabels() {
		try {
			String[] vals = TextFormatter.getTimerTexts();

			cashTimeView.setText(vals[0]);
			energyTimeView.setText(vals[1]);
			healthTimeView.setText(vals[2]);
			staminaTimeView.setText(vals[3]);
		} catch (Exception e) {

		}
	}

	/**
	 * Updates only the current energy, health and stamina, in that array order. The max values
	 * written by updateStats stay as they are.
	 */
	final void updateVitals() {
		try {
			int[] vitals = TextFormatter.getCurrentVitals();
			((TextView) findViewById(R.id.txtCurrentEnergy)).setText(""
					+ vitals[0]);
			((TextView) findViewById(R.id.txtCurrentHealth)).setText(""
					+ vitals[1]);
			((TextView) findViewById(R.id.txtCurrentStamina)).setText(""
					+ vitals[2]);
		} catch (Exception e) {

		}
	}

	/**
	 * Makes a blocking server call, so it must not run on the UI thread. The flag is reset first,
	 * so any failure leaves it false. A ServerException leaves response empty and skips parsing.
	 */
	final void loadFights() {
		fightsLoaded = false;
		String response = "";
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			response = ServerApi.callService("getFights.aspx", params);
		} catch (ServerException e) {
			
		}
		if (response == null || response.equals(""))
			;
		else {
			try {
				// Cleared before parsing, so any error message found afterwards was set by this
				// parse.
				GameState.gang.setErrorMessage("");
				fightList = ResponseParser.parseFights(response);
				fightsLoaded = true;
			} catch (ServerException e) {
			}
		}
		// Runs whether or not the fights loaded. It only starts a weapon load when the gang has no
		// weapons.
		requestWeaponsIfNeeded();
	}

	/**
	 * Same pattern as loadFights, but rivalList is nulled first so an old list can't be shown
	 * after a failed load. No weapon check follows.
	 */
	final void loadRivals() {
		rivalList = null;
		String response = "";
		rivalsLoaded = false;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			response = ServerApi.callService("getRivals.aspx", params);
		} catch (ServerException e) {}
		if (!response.equals(""))
			try {
				GameState.gang.setErrorMessage("");
				rivalList = ResponseParser.parseRivals(response);
				rivalsLoaded = true;

			} catch (ServerException e) {}
	}

	/**
	 * A null or empty weapon list starts FightMoveThread. Exceptions here, such as a null gang,
	 * are ignored.
	 */
	private void requestWeaponsIfNeeded() {
		try {
			List<Weapon> weapons = GameState.gang.getWeapons();
			if (weapons == null || weapons.size() == 0)
				startWeaponLoad();
		} catch (Exception e) {
		}

	}

	private void startWeaponLoad() {
		new FightMoveThread(this).start();
	}

	/**
	 * Requests the weapon list with type "1" for this gang. parseWeapons is called only for its
	 * effect, and nothing is stored in this class.
	 */
	final void loadWeaponList() {
		String response = "";
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getGangId() + "");
			params.put("type", "1");
			response = ServerApi.callService("getWeaponsList.aspx", params);
		} catch (ServerException e) {
			getString(R.string.msg_load_weapons_unable);
		}

		if (!response.equals("")) {
			try {
				ResponseParser.parseWeapons(response);
			} catch (ServerException e) {
			}
		}
	}

	/**
	 * Dismisses the current dialog and refreshes the header, then chooses among three outcomes. A
	 * non-empty list adds a FighterListView filling Fight_List. A loaded but empty list with a
	 * server message shows that message. Anything else shows the generic failure. For example,
	 * loaded true, zero fights and message "" gives the generic failure.
	 */
	final void showFightList() {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
		}
		refreshHeader();

		if (fightsLoaded && fightList != null && fightList.size() > 0) {
			try {
				FighterListView fcView = new FighterListView(Fight.this,
						fightList);
				((LinearLayout) findViewById(R.id.Fight_List)).addView(fcView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			} catch (Resources.NotFoundException ex) {
				// A missing resource while building the list view sends the user back to
				// StartGame.
				goToStartGame();
			}
		} else if (fightsLoaded && GameState.gang.getErrorMessage() != null
				&& !GameState.gang.getErrorMessage().equals(""))
			showMessage(GameState.gang.getErrorMessage());
		else
			showMessage(getString(R.string.msg_load_fight_failed));

	}

	/**
	 * Mirrors showFightList for the rival tab. The view is built apart from addView, so a missing
	 * resource can return right after redirecting.
	 */
	final void showRivalList() {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
		}
		refreshHeader();

		if (rivalsLoaded && rivalList != null && rivalList.size() > 0) {
			RivalListView fcView;
			try {
				fcView = new RivalListView(Fight.this, rivalList);
			} catch (Resources.NotFoundException ex) {
				goToStartGame();
				return;
			}
			((LinearLayout) findViewById(R.id.Rival_List)).addView(fcView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));

		} else if (rivalsLoaded && GameState.gang.getErrorMessage() != null
				&& !GameState.gang.getErrorMessage().equals(""))
			showMessage(GameState.gang.getErrorMessage());
		else
			showMessage(getString(R.string.msg_load_rival_failed));

	}

	/**
	 * A lighter refresh than updateStats: it covers only cash and current vitals, then rebuilds
	 * the power-up controls. It assumes GameState.gang is not null.
	 */
	private void refreshHeader() {
		String amount = TextFormatter.formatAmount(GameState.gang.getCash());
		((TextView) findViewById(R.id.txtCash)).setText(amount);

		((TextView) findViewById(R.id.txtCurrentEnergy)).setText(""
				+ GameState.gang.getEnergy());
		((TextView) findViewById(R.id.txtCurrentHealth)).setText(""
				+ GameState.gang.getHealth());
		((TextView) findViewById(R.id.txtCurrentStamina)).setText(""
				+ GameState.gang.getStamina());
		setupPowerUpSpinner();
	}

	/**
	 * Selects the gang's current power-up by its position in the name list. If that lookup throws,
	 * position 0 is used. The spinner is enabled only while the checkbox is checked.
	 */
	private void setupPowerUpSpinner() {
		int index = 0;

		try {
			index = GameState.gang.getPowerUpNames().indexOf(
					GameState.gang.getSelectedPowerUp());
		} catch (Exception e) {
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				GameState.gang.getPowerUpNames());
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		try {
			((Spinner) findViewById(R.id.pu_spinner_items))
					.setAdapter(dataAdapter);
			((Spinner) findViewById(R.id.pu_spinner_items)).setSelection(index);
		} catch (Exception e) {
		}

		((CheckBox) findViewById(R.id.pu_checkbox))
				.setChecked(GameState.gang.isPowerUpEnabled());
		((CheckBox) findViewById(R.id.pu_checkbox))
				.setOnCheckedChangeListener(new FightPowerUpToggleListener(this));

		if (((CheckBox) findViewById(R.id.pu_checkbox)).isChecked())
			findViewById(R.id.pu_spinner_items).setEnabled(true);
		else
			findViewById(R.id.pu_spinner_items).setEnabled(false);

		findViewById(R.id.btn_save).setEnabled(canSave);

		((Spinner) findViewById(R.id.pu_spinner_items))
				.setOnItemSelectedListener(createItemSelectedListener());

	}

	private AdapterView.OnItemSelectedListener createItemSelectedListener() {
		return new FightPowerUpSpinnerListener(this);
	}

	/**
	 * Shows an indeterminate dialog and starts FightPowerUpSaveThread, then disables the save
	 * button at once.
	 */
	private void saveChanges() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Updating changes ...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new FightPowerUpSaveThread(this).start();
		findViewById(R.id.btn_save).setEnabled(false);
	}

	/**
	 * Acts only when the last fight came from a rival button and ActivityRefs.rivalFightWon is
	 * true. The first child of Rival_List holds one row per rival, and each row's view with id
	 * 1040 carries the Opponent tag. Rows are searched by lastTargetId. Exceptions, such as a
	 * different layout shape, are swallowed.
	 */
	private void removeDefeatedRival() {
		try {
			if (ActivityRefs.rivalFightWon == true && removeRivalAfterFight == true) {
				LinearLayout loTabRivals = ((LinearLayout) findViewById(R.id.Rival_List));
				LinearLayout inner = (LinearLayout) loTabRivals.getChildAt(0);
				final int rivalCount = inner.getChildCount();
				RelativeLayout rv = null;
				Opponent rival = null;
				for (int i = 0; i < rivalCount; ++i) {
					RelativeLayout row = (RelativeLayout) inner.getChildAt(i);
					// 1040 is the id given to each row's attack button
					rival = ((Opponent) row.findViewById(1040)
							.getTag());
					if (lastTargetId == rival.getId()) {
						rv = row;
						break;
					}
				}
				// rival alone is not enough, because it holds the last row examined even when
				// nothing matched. rv is non-null only on a match.
				if (rv != null && rival != null) {
					// For example, a hit count of 3 becomes 2 and the label shows "2". A hit count
					// of 1 becomes 0 and the row is removed.
					rival.setHitCount(rival.getHitCount() - 1);
					if (rival.getHitCount() == 0)
						inner.removeView(rv);
					else {
						((TextView) rv.findViewById(R.id.txtHitCountValue))
								.setText(rival.getHitCount() + "");
					}
				}
				// Once the last row is gone, tells the user the rival list is empty.
				if (inner.getChildCount() == 0) {
					final String msg = getString(R.string.msg_load_rival_empty_list);
					showMessage(msg);
					Log.e("updateRivalList", "There is no Rival in the list");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the old list views first, so the rebuilt list does not stack on a stale one. It then
	 * swaps visibility to the fight list and starts FightRefreshThread behind a new progress
	 * dialog.
	 */
	private void showFightTab() {
		try {
			((LinearLayout) findViewById(R.id.Fight_List)).removeAllViews();
			(findViewById(R.id.Fight_List)).postInvalidate();
			(findViewById(R.id.Fight_List)).refreshDrawableState();
			findViewById(R.id.Rival_List)
					.setVisibility(View.GONE);
			findViewById(R.id.Fight_List)
					.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_load_fight) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new FightRefreshThread(this).start();
	}

	/**
	 * Mirror of showFightTab for rivals: it clears and shows Rival_List, hides Fight_List and
	 * starts FightUpdateThread.
	 */
	private void showRivalTab() {
		try {
			((LinearLayout) findViewById(R.id.Rival_List)).removeAllViews();
			(findViewById(R.id.Rival_List)).postInvalidate();
			(findViewById(R.id.Rival_List)).refreshDrawableState();
			findViewById(R.id.Rival_List)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.Fight_List)
					.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_load_fight) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new FightUpdateThread(this).start();
	}

	/**
	 * Does nothing while a ticker thread is already held, so repeated resumes don't start a second
	 * ticker through this method.
	 */
	public void startRefresh() {
		if (refreshThread == null) {
			refreshThread = new Thread(new FightTickerTask(this));
			refreshThread.start();
		}
	}

	/**
	 * interrupt only requests a stop. The reference is dropped right away, so the next
	 * startRefresh creates a new thread.
	 */
	public void stopRefresh() {
		if (refreshThread != null) {
			refreshThread.interrupt();
			refreshThread = null;
		}
	}

	/**
	 * fightActionsOpen is cleared for request 2002 whatever the result, so the next tap can launch
	 * FightActions again. The other steps run only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2002) {
			ActivityRefs.fightActionsOpen = false;
		}
		try {
			if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
				removeDefeatedRival();

				// If tutorial is on, and activated in this screen, back to
				// previous step.
				if (ActivityRefs.tutorialMode && ActivityRefs.tutorialBackStep) {
					ActivityRefs.tutorialFightStep = false;
					(findViewById(R.id.btnBack)).setOnClickListener(this);

					(findViewById(R.id.ArrowDoFight)).clearAnimation();
					(findViewById(R.id.ArrowDoFight))
							.setVisibility(View.GONE);
					Animation anim = AnimationUtils.loadAnimation(this,
							R.anim.shake_right_left);
					anim.setDuration(10000);
					anim.setRepeatCount(Animation.INFINITE);
					ImageView arrow = ((ImageView) findViewById(R.id.ArrowBack));
					arrow.setVisibility(View.VISIBLE);
					arrow.setAlpha(ActivityRefs.arrowAlpha);
					arrow.startAnimation(anim);
				}

				// A level-up resets both id lists and closes the screen. Otherwise the lists
				// returned by FightActions are adopted. A null intent or missing extra throws, is
				// swallowed, and the old lists are kept.
				if (GameState.gang.getLevel() > levelBeforeFight) {
					hospitalizedIds = new ArrayList<Long>();
					deadIds = new ArrayList<Long>();
					finish();
					return;
				} else {
					IdList loIds = (IdList) data
							.getSerializableExtra("hospitalizedList");
					IdList loDeadIds = (IdList) data
							.getSerializableExtra("deadList");
					hospitalizedIds = loIds.getIds();
					deadIds = loDeadIds.getIds();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Tutorial mode gates input first. In the fight step, only a view whose tag is the same object
	 * as the first fighter gets through. In other steps only the back button does, which also
	 * stops the back arrow. Clicks then route by id.
	 */
	@Override
	public void onClick(View v) {

		if (ActivityRefs.tutorialMode == true) {
			try {
				// The fight button is made unclickable on every click while the tutorial runs.
				findViewById(R.id.btnFight).setClickable(false);
			} catch (Exception e) {
			}
			if (ActivityRefs.tutorialFightStep == true) {
				Opponent fighter = fightList.get(0);
				try {
					if (fighter != v.getTag())
						return;
				} catch (Exception e) {
					return;
				}
			} else {
				if (!(v.getId() == R.id.btnBack))
					return;
				(findViewById(R.id.ArrowBack)).clearAnimation();
				(findViewById(R.id.ArrowBack)).setVisibility(View.GONE);
			}
		}

		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.tabFighters) {
			highlightTab(fightersTab);
			showFightTab();
		} else if (v.getId() == R.id.tabRivals) {
			highlightTab(rivalsTab);
			showRivalTab();
		} else if (v.getId() >= 1000) {

			if (v.getId() == R.id.txtCash) {
				Intent intent = new Intent(this, Bank.class);
				startActivity(intent);
				finish();
			} else if (v.getId() == R.id.EnergyBox) {
				Intent intent = new Intent(this, GodfatherNew.class);
				startActivity(intent);
				finish();
			} else if (v.getId() == R.id.StaminaBox) {
				Intent intent = new Intent(this, GodfatherNew.class);
				startActivity(intent);
				finish();
			} else if (v.getId() == R.id.HealthBox) {
				Intent intent = new Intent(this, Doctor.class);
				startActivity(intent);
				finish();
			} else if (v.getId() == R.id.GangBox) {
				Intent intent = new Intent(this, Recruit.class);
				startActivity(intent);
				finish();
			} else if (v.getId() == R.id.ExperienceBox) {
				Intent intent = new Intent(this, GangInfoDialog.class);
				intent.putExtra("gang", GameState.gang);
				// Finishing right after startActivityForResult means no result from this request
				// reaches this screen.
				startActivityForResult(intent, 1901);
				finish();
			} else if (v.getId() == R.id.btn_pu_showhide) {
				AppUtils.logFlurryEvent(TrackingEvents.fightPowerUpHide);
				if (findViewById(R.id.ll_powerups)
						.getVisibility() == View.VISIBLE) {
					findViewById(R.id.ll_powerups)
							.setVisibility(View.GONE);
					findViewById(R.id.btn_pu_showhide)
							.setBackgroundResource(R.drawable.button_updown_down);
				} else {
					findViewById(R.id.ll_powerups)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.btn_pu_showhide)
							.setBackgroundResource(R.drawable.button_updown);
				}
			} else if (v.getId() == R.id.btn_save) {
				AppUtils.logFlurryEvent(TrackingEvents.fightSave);
				saveChanges();
			} else {
				// The tag is cast to Opponent without a check, so a view without one throws here.
				// The flag is reset so that only button 1040 arms rival removal.
				Opponent fighter = (Opponent) v.getTag();
				long targetId = fighter.getId();
				String fighterName = fighter.getName();
				removeRivalAfterFight = false;

				switch (v.getId()) {
				case 1010:
					try {
						openFightActions(fighterName, targetId, (byte) 1,
								fighter.getBounty());
					} catch (Exception e) {
					}
					break;
				case 1020:
					try {
						AppUtils.logFlurryEvent(TrackingEvents.fightPunch);
						AppUtils.logFlurryEvent(TrackingEvents.SECOND_ACTION_START);

						openFightActions(fighterName, targetId, (byte) 2, 0);

					} catch (Exception e) {
					}

					break;

				case 1030:
					try {
						if (ActivityRefs.tutorialMode) {
							AppUtils.logFlurryEvent(TrackingEvents.tutorialStep4Fight);
						} else {
							AppUtils.logFlurryEvent(TrackingEvents.fightFight);
						}
						openFightActions(fighterName, targetId, (byte) 3, 0);
					} catch (Exception e) {
					}
					break;

				case 1040:
					try {

						AppUtils.logFlurryEvent(GameConstants.RIVAL_ATTACK_EVENT);
						// Cleared before launching, so removeDefeatedRival acts only if the flag
						// has been set true by the time the result arrives.
						ActivityRefs.rivalFightWon = false;
						this.removeRivalAfterFight = true;
						this.lastTargetId = targetId;
						openFightActions(fighterName, targetId, (byte) 3, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		}

	}

	/**
	 * Builds the layout, fonts and time views, then redirects to StartGame if there is no gang.
	 * Otherwise it registers this screen globally, starts the ticker, draws the stats and starts
	 * FightAnimationThread behind a progress dialog. Buttons are bound last. Any exception is
	 * logged and shown as a load failure.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(LayoutProvider.getInstance().getFightLayout());

			try {
				findViewById(R.id.BG_Screen_Fight).setLayoutParams(AppUtils
						.getScreenLayoutParams(this));
			} catch (Exception e) {
				// finish() only schedules closing, so the rest of onCreate still runs.
				finish();
			}

			// Inject typefaces
			applyTypefaces();

			this.cashTimeView = (TextView) findViewById(R.id.txtCashTime);
			this.energyTimeView = (TextView) findViewById(R.id.txtEnergyTime);
			this.healthTimeView = (TextView) findViewById(R.id.txtHealthTime);
			this.staminaTimeView = (TextView) findViewById(R.id.txtStaminaTime);

			if (GameState.gang == null) {
				goToStartGame();
				return;
			}

			ActivityRefs.fightScreen = this;
			startRefresh();
			updateStats();
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_load_fight)
					+ "...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			new FightAnimationThread(this).start();

			bindButtons();

		} catch (Exception ex) {
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN Fight: " + ex.toString());
			AppUtils.showMessageDialog(this,getString(R.string.msg_load_fight_failed));
		}
	}

	/**
	 * Clears the global screen reference and recycles the views under the root before the
	 * superclass teardown. System.gc() is only a hint to the runtime.
	 */
	@Override
	public void onDestroy() {

		ActivityRefs.fightScreen = null;
		AppUtils.recycleView(findViewById(R.id.Root_Fight));
		System.gc();
		super.onDestroy();
	}

	/**
	 * In the tutorial, back opens ExitDialog and is consumed. Otherwise the timer is cancelled,
	 * with a null timer's exception swallowed, the screen is marked for refresh and finished, and
	 * the key still goes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ActivityRefs.tutorialMode == true) {
				new ExitDialog(Fight.this, 6).show();
				return true;
			}
			try {
				timer.cancel();
			} catch (Exception e) {
			}
			timer = null;

			needsRefresh = true;
			exiting = true;
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Marks the pause so onResume knows to redraw, and stops the ticker.
	 */
	@Override
	public void onPause() {
		paused = true;
		stopRefresh();
		super.onPause();
	}

	/**
	 * Redraws the stats once when onStop or the back key asked for it.
	 */
	@Override
	public void onRestart() {

		if (needsRefresh == true) {
			updateStats();
			needsRefresh = false;
		}
		super.onRestart();
	}

	/**
	 * Runs only after a pause. If findLauncherPackage returns a non-empty name, the error report
	 * screen opens and this screen closes. Otherwise the ticker restarts and the stats are
	 * redrawn.
	 */
	@Override
	public void onResume() {
		if (paused == true) {
			String launcher = AppUtils.findLauncherPackage(this);
			if (!(launcher == null || launcher.equals(""))) {
				reportError(launcher);
				needsRefresh = false;
			} else {
				startRefresh();
				updateStats();
			}
			paused = false;
		}

		super.onResume();
	}

	/**
	 * Every stop marks the screen for a stats redraw on the next restart.
	 */
	@Override
	public void onStop() {
		needsRefresh = true;
		super.onStop();
	}

}
