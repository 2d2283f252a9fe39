/*
 * Shows a statistics screen for the gang passed in the intent extra "gang", filling text fields
 * and building tile rows for its properties (four per row) and weapons (five per row), counting
 * only items with quantity above zero. For the player's own gang (matched by id with
 * GameState.gang) cached lists are used when present; otherwise a loader thread is started and
 * pendingLoads is raised, and the progress dialog is dismissed when that counter is back at zero.
 * fetchWeapons and fetchProperties query the server and store the parsed lists on gang. A refresh
 * thread runs from creation and between onResume and onPause. onCreate sets listeners, then calls
 * startRefresh, populateStats and startLoading in that order, and only when GameState.gang is set.
 */
package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.GameItem;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.storage.cache.CacheManager;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Activity that also handles its own button clicks; the gang field and the GameState.gang
 * comparison decide whether experience, friend code, item counts and the upgrade button are shown.
 */
public class GangInfoDialog extends RPGParentActivity implements View.OnClickListener {
	private Timer timer;
	private Opponent gang;
	private ProgressDialog progressDialog;
	/**
	 * Count of item lists handed to background threads and not yet laid out; raised in
	 * startLoading, lowered only by loadProperties or loadWeapons called with isBackground true.
	 */
	private byte pendingLoads = 0;
	final Handler mainHandler = new Handler();
	final Handler secondaryHandler = new Handler();
	private String resultMessage = "";
	private final Handler refreshHandler = new Handler();
	private boolean paused = false;
	private boolean stopped = false;
	/**
	 * Set by the back key; once true, loadProperties and loadWeapons stop starting their image
	 * threads.
	 */
	boolean closing = false;
	private Thread refreshThread = null;
	/**
	 * Parallel lists: entry i of propertyNames is the image name for the tile in propertyViews at
	 * i, and likewise for the two weapon lists; loadProperties and loadWeapons append to them in
	 * tile order.
	 */
	List<String> propertyNames = new ArrayList<String>();
	List<ImageView> propertyViews = new ArrayList<ImageView>();
	List<String> weaponNames = new ArrayList<String>();
	List<ImageView> weaponViews = new ArrayList<ImageView>();

	/**
	 * Ends the screen with RESULT_OK and a boolean "resetAccount" extra; onResetAccountResult
	 * passes true only after clearing the cached game state.
	 */
	final void finishWithResult(boolean resetAccount) {
		final Intent data = new Intent();
		data.putExtra("resetAccount", resetAccount);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Opens ReportErr with the package name and closes this screen; onResume calls it when a
	 * package was found.
	 */
	private void reportError(String packageName) {
		Intent intent = new Intent(GangInfoDialog.this, ReportErr.class);
		intent.putExtra("packageName", packageName);
		startActivity(intent);
		finish();
	}

	/**
	 * Shows the progress dialog, then fills each section either right away or through a thread.
	 * Example: own gang with cached properties but no cached weapons lays out properties now,
	 * bumps pendingLoads to 1 and starts the weapons thread. For another gang both sections are
	 * laid out at once and pendingLoads stays 0.
	 */
	private void startLoading() {
		// gang stays null when the "gang" extra could not be read in onCreate; the alert's OK
		// handler is given this activity.
		if (gang == null) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.msg_load_stats_failed))
					.setPositiveButton(getString(R.string.txt_ok),
							new GangInfoCancelClick(
									this))
					.show();
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setMessage(getString(R.string.msg_load_stats) + "...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			// The own-gang test compares ids, so the cached lists on GameState.gang are used
			// instead of the lists carried by the passed object.
			if (gang.getId() == GameState.gang.getId()) {
				if ((GameState.gang.getProperties() != null)
						&& (GameState.gang.getProperties().size() > 0)) {
					loadProperties(false);
				} else {
					pendingLoads++;
					(new GangInfoLoadThread(this)).start();
				}
			} else {
				loadProperties(false);
			}
			if (gang.getId() == GameState.gang.getId()) {
				if ((GameState.gang.getWeapons() != null)
						&& (GameState.gang.getWeapons().size() > 0)) {
					loadWeapons(false);
				} else {
					pendingLoads++;
					(new GangInfoStatsThread(this)).start();
				}
			} else {
				loadWeapons(false);
			}
			// Only true when nothing was handed to a thread; the dismiss is wrapped because the
			// load methods may already have dismissed the dialog.
			if (pendingLoads == 0) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Sets typefaces on every label and writes the gang's numbers as text; numbers are turned into
	 * strings by appending "" so setText gets a CharSequence rather than a resource id.
	 */
	private void populateStats() {
		TextView txtGangName = (TextView) findViewById(R.id.txtGangName);
		txtGangName.setTypeface(Fonts.bold);
		txtGangName.setText(gang.getName());
		TextView lblLevel = (TextView) findViewById(R.id.lblLevel);
		lblLevel.setTypeface(Fonts.regular);
		TextView txtLevel = (TextView) findViewById(R.id.txtLevel);
		txtLevel.setTypeface(Fonts.bold);
		txtLevel.setText(gang.getLevel() + "");
		TextView lblJobsHeading = (TextView) findViewById(R.id.lblJobsHeading);
		lblJobsHeading.setTypeface(Fonts.bold);
		TextView lblFightsHeading = (TextView) findViewById(R.id.lblFightsHeading);
		lblFightsHeading.setTypeface(Fonts.bold);
		TextView lblExpPointsHeading = (TextView) findViewById(R.id.lblExpPointsHeading);
		lblExpPointsHeading.setTypeface(Fonts.bold);
		TextView lblMiscHeading = (TextView) findViewById(R.id.lblMiscHeading);
		lblMiscHeading.setTypeface(Fonts.bold);
		TextView lblFCHeading = (TextView) findViewById(R.id.lblFCHeading);
		lblFCHeading.setTypeface(Fonts.bold);
		TextView lblPropertiesHeading = (TextView) findViewById(R.id.lblPropertiesHeading);
		lblPropertiesHeading.setTypeface(Fonts.bold);
		TextView lblWeaponsHeading = (TextView) findViewById(R.id.lblWeaponsHeading);
		lblWeaponsHeading.setTypeface(Fonts.bold);
		TextView lblJobs = (TextView) findViewById(R.id.lblJobs);
		lblJobs.setTypeface(Fonts.regular);
		TextView lblWon = (TextView) findViewById(R.id.lblWon);
		lblWon.setTypeface(Fonts.regular);
		TextView lblLost = (TextView) findViewById(R.id.lblLost);
		lblLost.setTypeface(Fonts.regular);
		TextView lblLevelExp = (TextView) findViewById(R.id.lblLevelExp);
		lblLevelExp.setTypeface(Fonts.regular);
		TextView lblTotalExp = (TextView) findViewById(R.id.lblTotalExp);
		lblTotalExp.setTypeface(Fonts.regular);
		TextView lblKillCount = (TextView) findViewById(R.id.lblKillCount);
		lblKillCount.setTypeface(Fonts.regular);
		TextView lblDeathCount = (TextView) findViewById(R.id.lblDeathCount);
		lblDeathCount.setTypeface(Fonts.regular);
		TextView lblBountyKills = (TextView) findViewById(R.id.lblBountyKills);
		lblBountyKills.setTypeface(Fonts.regular);
		TextView lblGangSize = (TextView) findViewById(R.id.lblGangSize);
		lblGangSize.setTypeface(Fonts.regular);
		TextView lblFriendCode = (TextView) findViewById(R.id.lblFriendCode);
		lblFriendCode.setTypeface(Fonts.regular);
		TextView txtJobs = (TextView) findViewById(R.id.txtJobs);
		txtJobs.setTypeface(Fonts.bold);
		txtJobs.setText(gang.getJobsCompleted() + "");
		TextView txtWon = (TextView) findViewById(R.id.txtWon);
		txtWon.setTypeface(Fonts.bold);
		txtWon.setText(gang.getFightsWon() + "");
		TextView txtLost = (TextView) findViewById(R.id.txtLost);
		txtLost.setTypeface(Fonts.bold);
		txtLost.setText(gang.getFightsLost() + "");
		TextView txtKillCount = (TextView) findViewById(R.id.txtKillCount);
		txtKillCount.setTypeface(Fonts.bold);
		txtKillCount.setText(gang.getKillCount() + "");
		TextView txtDeathCount = (TextView) findViewById(R.id.txtDeathCount);
		txtDeathCount.setTypeface(Fonts.bold);
		txtDeathCount.setText(gang.getDeathCount() + "");
		TextView txtBountyKills = (TextView) findViewById(R.id.txtBountyKills);
		txtBountyKills.setTypeface(Fonts.bold);
		txtBountyKills.setText(gang.getBountyKills() + "");
		TextView txtGangSize = (TextView) findViewById(R.id.txtGangSize);
		txtGangSize.setTypeface(Fonts.bold);
		txtGangSize.setText(gang.getGangSize() + "");
		TextView txtLevelExp = (TextView) findViewById(R.id.txtLevelExp);
		txtLevelExp.setTypeface(Fonts.bold);
		// Shown as current/required, e.g. 150 of 400 gives "150/400".
		txtLevelExp.setText(gang.getLevelExp() + "/" + gang.getLevelExpRequired());
		TextView txtTotalExp = (TextView) findViewById(R.id.txtTotalExp);
		txtTotalExp.setTypeface(Fonts.bold);
		txtTotalExp.setText(gang.getTotalExp() + "");
		TextView txtFriendCode = (TextView) findViewById(R.id.txtFriendCode);
		txtFriendCode.setTypeface(Fonts.bold);
		txtFriendCode.setText(gang.getFriendCode() + "");
		// Experience and friend code are only shown for the player's own gang
		final int visibility;
		if (gang.getId() == GameState.gang.getId()) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		findViewById(R.id.lblExpPointsHeading).setVisibility(visibility);
		findViewById(R.id.lblFCHeading).setVisibility(visibility);
		findViewById(R.id.LevelExp).setVisibility(visibility);
		findViewById(R.id.TotalExp).setVisibility(visibility);
		findViewById(R.id.FriendCode).setVisibility(visibility);
		// The upgrade button appears only for the own gang and only when it has skill points left;
		// a gang with 0 points hides it even on its own profile.
		if ((visibility == View.VISIBLE)
				&& (gang.getSkillPoints() > 0)) {
			findViewById(R.id.btnUpgradeSP).setVisibility(visibility);
		} else {
			findViewById(R.id.btnUpgradeSP).setVisibility(View.GONE);
		}
	}

	/**
	 * Builds weapon tiles in rows of five inside Section_Weapons; each tile has a placeholder
	 * image and, for the own gang, a quantity badge in its bottom-right corner. Exceptions are
	 * swallowed by the outer catch.
	 */
	void loadWeapons(boolean isBackground) {
		try {
			// An empty list still counts as a finished load: the else branch lowers the counter
			// and may dismiss the dialog.
			if (gang.getWeapons().size() != 0) {
				List<Weapon> weapons = new ArrayList<Weapon>();
				for (int i = 0; i < gang.getWeapons().size(); i++) {
					if (((Weapon) gang.getWeapons().get(i)).getQuantity() > 0) {
						weapons.add((Weapon) gang.getWeapons().get(i));
					}
				}
				// All weapons had quantity 0, so no section is built, but a background call must
				// still lower the counter.
				if (weapons.size() == 0) {
					if (isBackground) {
						pendingLoads--;
					}
					if (pendingLoads == 0) {
						progressDialog.dismiss();
					}
					return;
				}
				LinearLayout layout = new LinearLayout(this);
				layout.setPadding(AppUtils.dpToPixels(20, this), 0, 0, 0);
				for (int i = 1; i <= weapons.size(); i++) {
					RelativeLayout relativeLayout = new RelativeLayout(this);
					ImageView weapon = new ImageView(this);
					// A new view's id is View.NO_ID (-1), so each weapon tile ends up with id 499.
					weapon.setId(weapon.getId() + 500);
					weapon.setBackgroundResource(R.drawable.loading_weapons);
					relativeLayout.addView(weapon, new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					if (gang.getId() == GameState.gang.getId()) {
						TextView count = new TextView(this);
						count.setBackgroundResource(R.drawable.weapon_count_bg);
						count.setText(weapons.get(i - 1).getQuantity() + "");
						count.setTypeface(Fonts.bold);
						count.setTextSize(10);
						count.setTextColor(Color.BLACK);
						count.setGravity(Gravity.CENTER_HORIZONTAL);
						count.setPadding(1, 0, 1, 0);
						RelativeLayout.LayoutParams weaponCountParams = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						weaponCountParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						weaponCountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						relativeLayout.addView(count, weaponCountParams);
					}
					layout.addView(relativeLayout, new LinearLayout.LayoutParams(AppUtils
							.dpToPixels(80, this), AppUtils.dpToPixels(61, this)));
					weaponNames.add(weapons.get(i - 1)
							.getImageName());
					weaponViews.add(weapon);
					// Flushes a full row. Example with 7 weapons: at i=5 the row is added and,
					// since 5 < 7, a new row starts; tiles 6 and 7 go into it and are added after
					// the loop.
					if (i % 5 == 0) {
						final LinearLayout weaponList = (LinearLayout) findViewById(R.id.Section_Weapons);
						weaponList.addView(layout, new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						if (i < weapons.size()) {
							layout = new LinearLayout(this);
							layout.setPadding(AppUtils
									.dpToPixels(20, this), 0, 0, 0);
						} else {
							// With an exact multiple of five (e.g. 10) no further tile follows, so
							// layout is nulled and the check after the loop does not add an empty
							// row.
							layout = null;
						}
					}

				}
				if (layout != null) {
					final LinearLayout weaponList = (LinearLayout) findViewById(R.id.Section_Weapons);
					weaponList.addView(layout, new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
				}
				// Only calls made from a background load lower the counter; the synchronous calls
				// from startLoading were never counted.
				if (isBackground) {
					pendingLoads--;
				}
				if (pendingLoads == 0) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}
				// The image thread is started after all names and views have been recorded.
				if (!closing) {
					(new GangInfoWeaponImageThread(this)).start();
				}
			} else {
				if (isBackground) {
					pendingLoads--;
				}
				if (pendingLoads == 0) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same layout flow as loadWeapons but four tiles per row, 86dp wide with a 5px right margin,
	 * and the list is tested for null rather than for size.
	 */
	final void loadProperties(boolean isBackground) {
		try {
			if (gang.getProperties() != null) {
				List<GameItem> properties = new ArrayList<GameItem>();
				for (int i = 0; i < gang.getProperties().size(); i++) {
					if (((GameItem) gang.getProperties().get(i)).getQuantity() > 0) {
						properties.add((GameItem) gang.getProperties()
								.get(i));
					}
				}
				if (properties.size() == 0) {
					if (isBackground) {
						pendingLoads--;
					}
					if (pendingLoads == 0) {
						progressDialog.dismiss();
					}
					return;
				}
				LinearLayout layout = new LinearLayout(this);
				layout.setPadding(AppUtils.dpToPixels(30, this), 0, 0, 3);
				for (int i = 1; i <= properties.size(); i++) {
					RelativeLayout relativeLayout = new RelativeLayout(this);
					ImageView property = new ImageView(this);
					// Gives 599 for a fresh view, since its default id is -1.
					property.setId(property.getId() + 600);
					property.setBackgroundResource(R.drawable.loading_properties);
					relativeLayout.addView(property, new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					if (gang.getId() == GameState.gang.getId()) {
						TextView count = new TextView(this);
						count.setBackgroundResource(R.drawable.weapon_count_bg);
						count.setText(properties.get(i - 1).getQuantity() + "");
						count.setTypeface(Fonts.bold);
						count.setTextSize(10);
						count.setTextColor(Color.BLACK);
						count.setGravity(Gravity.CENTER_HORIZONTAL);
						count.setPadding(1, 0, 1, 0);
						RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						countParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						relativeLayout.addView(count, countParams);
					}
					propertyNames.add(properties.get(i - 1).getImageName());
					propertyViews.add(property);
					LinearLayout.LayoutParams propertyParams = new LinearLayout.LayoutParams(
							AppUtils.dpToPixels(86, this),
							AppUtils.dpToPixels(61, this));
					propertyParams.setMargins(0, 0, 5, 0);
					layout.addView(relativeLayout, propertyParams);
					// Example with 4 properties: at i=4 the row is added, 4 is not below 4, so
					// layout becomes null and nothing more is added after the loop.
					if (i % 4 == 0) {
						final LinearLayout propertyList = (LinearLayout) findViewById(R.id.Section_Properties);
						propertyList.addView(layout, new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						if (i < properties.size()) {
							layout = new LinearLayout(this);
							layout.setPadding(AppUtils
									.dpToPixels(30, this), 0, 0, 3);
						} else {
							layout = null;
						}
					}
				}
				if (layout != null) {
					final LinearLayout propertyList = (LinearLayout) findViewById(R.id.Section_Properties);
					propertyList.addView(layout, new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
				}
				if (isBackground) {
					pendingLoads--;
				}
				if (pendingLoads == 0) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}
				if (!closing) {
					(new GangInfoImageLoadThread(this)).start();
				}
			} else {
				if (isBackground) {
					pendingLoads--;
				}
				if (pendingLoads == 0) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps at most one refresh thread; a second call while one is held does nothing.
	 */
	public void startRefresh() {
		if (refreshThread == null) {
			refreshThread = new Thread(new GangInfoPollTask(
					this));
			refreshThread.start();
		}
	}

	/**
	 * Interrupts the thread and drops the reference so the next startRefresh creates a new one;
	 * called from onPause.
	 */
	public void stopRefresh() {
		if (refreshThread != null) {
			refreshThread.interrupt();
			refreshThread = null;
		}
	}

	final Runnable weaponsUpdater = new GangInfoLoadTask(
			this);
	final Runnable propertiesUpdater = new GangInfoReloadTask(
			this);
	final Runnable statsUpdater = new GangInfoDismissTask(
			this);
	final Runnable dialogUpdater = new GangInfoRefreshTask(
			this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnClose: {
				finishWithResult(false);
				break;
			}
			// finish() only schedules the close, so the UpgradeSP screen started afterwards still
			// opens; loadFromServer is passed as false.
			case R.id.btnUpgradeSP: {
				final Intent upgradeSPIntent = new Intent(this, UpgradeSP.class);
				upgradeSPIntent.putExtra("loadFromServer", false);
				finishWithResult(false);
				startActivity(upgradeSPIntent);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Used when GameState.gang is missing: opens StartGame and closes this screen.
	 */
	private void returnToStart() {
		final Intent intent = new Intent(this, StartGame.class);
		startActivity(intent);
		finish();
		try {
			// This also finishes the DashBoard in ActivityRefs.mainActivity. If mainActivity is
			// null, the resulting exception is caught and ignored.
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Sets a loaded drawable on a tile and asks the row to redraw; does nothing when the drawable
	 * or the view is null, and any exception is ignored.
	 */
	void applyBackground(Drawable background, ImageView backgroundView,
			LinearLayout layout) {
		if ((background != null)
				&& (backgroundView != null)) {
			try {
				backgroundView.setBackgroundDrawable(background);
				backgroundView.forceLayout();
				layout.postInvalidate();
				layout.refreshDrawableState();
			} catch (Exception e1) {
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			this.setContentView(LayoutProvider.getInstance()
					.getGangInfoLayout());

			try {
				// Any failure reading the extra leaves gang null, which startLoading handles with
				// an alert.
				gang = (Opponent) this.getIntent()
						.getExtras()
						.getSerializable("gang");
			} catch (Exception e) {
			}
			// Listeners are attached before the GameState.gang check, so both buttons work on
			// either path.
			this.findViewById(R.id.btnClose).setOnClickListener(this);
			this.findViewById(R.id.btnUpgradeSP).setOnClickListener(this);
			if (GameState.gang == null) {
				returnToStart();
			} else {
				startRefresh();
				populateStats();
				startLoading();
			}
		} catch (Exception e) {
			// Any exception during setup is logged and reported with a generic alert instead of
			// closing the screen.
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN GangInfoDialog: " + e.toString());
			AppUtils.showAlertDialog(this, getString(R.string.msg_action_failure));
		}
	}

	@Override
	public void onDestroy() {
		// The root view is handed to AppUtils.recycleView before the activity is torn down.
		View backgroundView = findViewById(R.id.Root_Gang_Profile);
		AppUtils.recycleView(backgroundView);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		// Clears the stopped flag set in onStop or by the back key.
		if (stopped) {
			stopped = false;
		}
		super.onRestart();
	}

	@Override
	public void onPause() {
		stopRefresh();
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		// paused starts false, so the first resume after onCreate does not start a second refresh;
		// only resumes after onPause run this check.
		if (paused) {
			// A non-empty package name means a blocked app was found
			String packageName = AppUtils.findLauncherPackage(this);
			if (packageName != null && !packageName.equals("")) {
				// The screen is left through reportError, so the refresh is not restarted on this
				// path.
				reportError(packageName);
				stopped = false;
			} else {
				startRefresh();
			}
			paused = false;
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the timer (a failure is ignored), marks the screen as stopped and closing
		// so no further image threads start, and finishes; the key event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				timer.cancel();
			} catch (Exception ex) {
			}
			timer = null;
			stopped = true;
			closing = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads resultMessage set elsewhere: "success" clears the cached state and finishes with
	 * resetAccount true; any other value is shown in an alert, with an empty value replaced by the
	 * default failure text.
	 */
	final void onResetAccountResult() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		if (resultMessage.equals("success")) {
			clearGameCache();
			finishWithResult(true);
		} else {
			if (resultMessage.equals("")) {
				resultMessage = getString(R.string.msg_reset_account_failed);
			}
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(resultMessage)
					.setPositiveButton(getString(R.string.txt_ok),
							null)
					.show();
		}
		// Resetting the message lets the next result start from empty.
		resultMessage = "";
	}

	/**
	 * Requests the own gang's item list by GameState.gang's id, adding a market parameter only for
	 * the two known markets. A ServerException leaves result empty, so parsing is skipped and gang
	 * keeps its old weapons.
	 */
	final void fetchWeapons() {

		String result = "";
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getId()
					+ "");
			params.put("type", "1");
			params.put("myStats", "1");
			if (ActivityRefs.market == ActivityRefs.googleMarket) {
				params.put("market", "google");
			} else if (ActivityRefs.market == ActivityRefs.amazonMarket) {
				params.put("market", "amazon");
			}
			result = ServerApi.sendRequest("getWeaponsList.aspx",
					params);
		} catch (ServerException e) {
		}
		if (!result.equals("")) {
			try {
				ResponseParser.parseWeapons(result);
				// After parsing, the list is rebuilt from GameState.shopItems in a fixed category
				// order, so weapons, armor and the others appear in that order in the tile rows.
				List<Weapon> systemWeapons = new ArrayList<Weapon>();
				List<Weapon> weapons = GameState.shopItems
						.get("weapons");
				// Categories absent from GameState.shopItems are skipped.
				if (weapons != null) {
					systemWeapons.addAll(weapons);
				}
				weapons = GameState.shopItems.get("armor");
				if (weapons != null) {
					systemWeapons.addAll(weapons);
				}
				weapons = GameState.shopItems.get("vehicles");
				if (weapons != null) {
					systemWeapons.addAll(weapons);
				}
				weapons = GameState.shopItems.get("special");
				if (weapons != null) {
					systemWeapons.addAll(weapons);
				}
				weapons = GameState.shopItems.get("animals");
				if (weapons != null) {
					systemWeapons.addAll(weapons);
				}
				weapons = GameState.shopItems.get("consumableAttackers");
				if (weapons != null) {
					systemWeapons.addAll(weapons);
				}
				weapons = GameState.shopItems.get("consumableDefencers");
				if (weapons != null) {
					systemWeapons.addAll(weapons);
				}
				weapons = GameState.shopItems
						.get("BlackMarketWeapons");
				if (weapons != null) {
					systemWeapons.addAll(weapons);
				}
				weapons = GameState.shopItems
						.get("mecrenaries");
				if (weapons != null) {
					systemWeapons.addAll(weapons);
				}
				// The merged list is stored on gang, which loadWeapons then reads.
				gang.setWeapons(systemWeapons);
			} catch (ServerException e) {
			}
		}
	}

	/**
	 * Requests property data for the own gang; on success the parsed GameState.gangProperties list
	 * is stored on gang, and on any ServerException gang is left unchanged.
	 */
	final void fetchProperties() {

		String result = "";
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", GameState.gang.getId()
					+ "");
			result = ServerApi.sendRequest("getPropertyInfo.aspx",
					params);
		} catch (ServerException e) {
		}
		if (!result.equals("")) {
			try {
				ResponseParser.parsePropertyInfo(result);
				gang.setProperties(GameState.gangProperties);
			} catch (ServerException ex) {
			}
		}
	}

	/**
	 * Drops the cached data, properties and shop items from GameState and both lists on the own
	 * gang, then clears the persistent cache, so later screens must load everything again from the
	 * server.
	 */
	private void clearGameCache() {
		GameState.cachedData = null;
		GameState.gangProperties = null;
		GameState.gang.setProperties((List) null);
		GameState.shopItems = null;
		GameState.gang.setWeapons((List) null);
		CacheManager.clear(this);
	}
}
