/*
 * Loads the gang's lots from the server on a worker thread and shows them in a PropertyListView,
 * restoring the last scroll offset. A lot tap either opens WeaponsProduce for a factory or opens
 * ItemDialog, whose answer goes through trade() for the cash, count and income checks. loadEntry
 * then applies the trade at once to GameState.gang and to the pending GameState.syncData record.
 * Back, Save or a header box sends that record through SyncClient before moving on. Its state
 * lives in the shared GameState and ActivityRefs statics, and ActivityRefs.factoriesActivity
 * points at this screen while it exists.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.api.SyncClient;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.model.GameItem;
import com.geniteam.roleplayinggame.model.ItemRecord;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.model.PropertyType;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.storage.EncryptedDataStore;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ExitDialog;
import com.zenlenix.soccer.views.PropertyListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The lots (PropertyListView) loaded from getPropertiesList.aspx. A lot is bought or sold through
 * ItemDialog and the trade is applied here at once (cash, income, the owned count) and kept in
 * GameState.syncData for the next sync; a factory lot opens WeaponsProduce.
 */
public class Properties extends RPGParentActivity {
	/**
	 * ITEM_REQUEST comes back through handleActivityResult, and FACTORY_REQUEST through
	 * onActivityResult, which reloads the list.
	 */
	private static final int ITEM_REQUEST = 1802, FACTORY_REQUEST = 1803;
	/** Factory names in the order of WeaponsProduce's factoryType, 1 to 4. */
	private static final List<String> FACTORIES = Arrays.asList("Weapon Depot", "Car Factory", "Amour Factory",
			"Private Zoo");

	/** The screen is not in front, was left, or could not be built: nothing more is posted to it. */
	boolean stopped, cancelled, failed;
	/**
	 * Shared by loadProperties, performAction and save; each of them replaces it before starting
	 * its worker thread.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created with the activity, so the no-argument Handler binds to the creating thread's looper,
	 * which is the UI thread.
	 */
	final Handler refreshHandler = new Handler(), mainHandler = new Handler(), postHandler = new Handler(),
			saveHandler = new Handler(), tickHandler = new Handler();
	/**
	 * Each runnable is built once with this activity, so the same instance can be posted again
	 * without allocating.
	 */
	final Runnable reloadRunnable = new PropertiesReloader(this), updateRunnable = new PropertiesRefreshRunner(this),
			postRunnable = new PropertiesInitializer(this), saveRunnable = new PropertiesDismissAndPRunner(this),
			finishRunnable = new PropertiesDismissRunner(this), tickRunnable = new PropertiesUpdater(this);
	/** The lots as the server last sent them (null when it could not), shown by reloadList. */
	List<GameItem> pendingList;
	/**
	 * Replaced on every reloadList; the old view's loading is cancelled first, and again in
	 * onDestroy.
	 */
	private PropertyListView listView;
	/**
	 * Runs only between onResume and onPause, and only when a gang is loaded.
	 */
	private final Ticker ticker = new Ticker(new PropertiesTicker(this));
	/**
	 * Holds the failure text shown by reloadList when loadAll fails; during a save it is
	 * "success", or "" once the sync fails.
	 */
	private String status = "";
	/** The header box to open after the sync, or 0. */
	private int navigation;
	/**
	 * Defaults to 0, so the first load shows the top of the list.
	 */
	private int scrollPosition;
	/**
	 * Kept so that the sale confirmation, performAction and reload all work on the same trade.
	 */
	private GameItem tradeItem;
	private int tradeCount, tradeAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Any exception in the setup below lands in the catch, which sets failed and shows a
			// load-failure dialog.
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getPropertiesLayout());
			findViewById(R.id.BG_Screen_Properties).setLayoutParams(AppUtils.getScreenLayoutParams(this));
			// Without a gang the game restarts and nothing else is set up; onResume makes the same
			// check before starting the ticker.
			if (GameState.gang == null) {
				StatsHeader.startOver(this);
				return;
			}
			ActivityRefs.factoriesActivity = this;
			StatsHeader.init(this);
			// In tutorial mode the Save button gets no listener, so it does nothing.
			if (!ActivityRefs.tutorialMode)
				findViewById(R.id.btnSave).setOnClickListener(this);
			new PropertiesPostThread(this).start();
		} catch (Exception ex) {
			failed = true;
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Properties: " + ex.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_failure));
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared reference only if it still points at this instance, so a newer
		// Properties screen stays registered.
		if (ActivityRefs.factoriesActivity == this)
			ActivityRefs.factoriesActivity = null;
		if (listView != null)
			listView.cancelLoading();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		stopped = false;
		super.onStart();
	}

	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	public void onResume() {
		// The ticker starts only with a gang, which matches the early return in onCreate.
		super.onResume();
		if (GameState.gang != null)
			ticker.start();
	}

	@Override
	public void onPause() {
		ticker.stop();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In the tutorial, Back opens ExitDialog and the key is consumed, so the screen stays
			// open.
			if (ActivityRefs.tutorialMode) {
				new ExitDialog(this, 5).show();
				return true;
			}
			cancelled = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Back from a factory: the list is loaded again, at the same scroll position. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads the scroll offset before the reload thread starts, so the rebuilt list reopens at
		// the same place.
		if (requestCode == FACTORY_REQUEST)
			new PropertiesLoader(this, findViewById(R.id.scrollProperties).getScrollY()).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			cancelled = true;
			finish();
		} else if (id == 499) {
			openLot(v);
		} else if (id == R.id.btnSave) {
			AppUtils.logFlurryEvent(TrackingEvents.propertiesSave);
			// 0 tells onSaveComplete that no header box was chosen.
			navigation = 0;
			save();
		} else {
			// Any other id is a header box; it opens only after the pending trades are synced.
			navigation = id;
			save();
		}
	}

	/** Started by PropertiesPostThread once the screen is up. */
	void loadProperties() {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_load_properties) + "...", true);
		new PropertiesRunnerThread(this).start();
	}

	void populateViews() {
		StatsHeader.show(this);
	}

	void loadAll() {
		// Starts as "", so if the post itself throws, status gets the fixed string; if only the
		// parsing fails, status gets the exception's message.
		String reply = "";
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gangId", "" + GameState.gang.getGangId());
			reply = ServerApi.post("getPropertiesList.aspx", params);
			pendingList = ResponseParser.parsePropertiesList(reply);
		} catch (ServerException ex) {
			// A null list tells reloadList to show status rather than rebuild the view.
			pendingList = null;
			status = reply.equals("") ? getString(R.string.gps_data_settings) : ex.getMessage();
		}
	}

	void onLoadComplete() {
		reloadList(this, pendingList);
	}

	static void loadPropertyAt(Properties owner, int scrollPosition) {
		// Runs loadAll on the calling thread, so the caller must be a worker thread.
		owner.scrollPosition = scrollPosition;
		owner.loadAll();
	}

	/** Shows the lots, which become GameState.properties and the gang's properties. */
	static void reloadList(final Properties owner, List<GameItem> list) {
		// On failure the current list stays on screen and only the dialog appears.
		if (list == null) {
			AppUtils.showMessageDialog(owner, owner.status);
			return;
		}
		// GameState and the gang both receive this same list reference.
		GameState.properties = list;
		GameState.gang.setProperties(list);
		if (owner.listView != null)
			owner.listView.cancelLoading();
		owner.listView = new PropertyListView(owner);
		LinearLayout box = (LinearLayout) owner.findViewById(R.id.Properties_List);
		box.removeAllViews();
		box.addView(owner.listView);
		final ScrollView scroll = (ScrollView) owner.findViewById(R.id.scrollProperties);
		// Posting the scroll lets it run after the new list has been laid out; scrolling at once
		// would be limited by the old content height.
		scroll.post(() -> scroll.scrollTo(0, owner.scrollPosition));
	}

	private void openLot(View cell) {
		GameItem item = (GameItem) cell.getTag();
		if (item.getPropertyType() == PropertyType.FACTORIES) {
			// An unknown name gives -1 + 1 = 0; "Car Factory" is index 1, so its factoryType is 2.
			int factoryType = FACTORIES.indexOf(item.getName()) + 1;
			// Private Zoo (4) asks about ZooLife instead of opening WeaponsProduce.
			if (factoryType == 4)
				new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title))
						.setMessage(getString(R.string.msg_zoolife_install))
						.setPositiveButton(getString(R.string.txt_yes), new PropertiesZooLifeYesClick(this))
						.setNegativeButton(getString(R.string.txt_no), new PropertiesZooLifeNoClick(this)).show();
			else
				startActivityForResult(new Intent(this, WeaponsProduce.class).putExtra("itemName", item.getName())
						.putExtra("itemId", item.getId()).putExtra("factoryType", factoryType), FACTORY_REQUEST);
			return;
		}
		if (ActivityRefs.tutorialMode) {
			// In the tutorial only undeveloped lots open the dialog.
			if (item.getPropertyType() != PropertyType.UNDEVELOPED)
				return;
			AppUtils.logFlurryEvent(TrackingEvents.tutorialStep3EmptyLot);
		}
		// Stores the lot image's background in ActivityRefs before ItemDialog opens.
		ActivityRefs.selectedItemDrawable = cell.findViewById(R.id.imgproperty).getBackground();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("itemId", "" + item.getId());
		data.put("itemName", item.getName());
		data.put("page", "properties");
		data.put("isActive", "" + item.isActive());
		new ItemDialog(this, null, data, ITEM_REQUEST).show();
	}

	/** ItemDialog's answer: action 1 buys, 2 sells count lots. */
	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		int action = data.getIntExtra("action", 0);
		// An action of 0 means the dialog returned no trade.
		if (requestCode != ITEM_REQUEST || action == 0)
			return;
		// Every lot whose id matches is traded; a missing itemId falls back to 0.
		for (GameItem item : GameState.properties)
			if (item.getId() == data.getLongExtra("itemId", 0))
				trade(item, data.getIntExtra("count", 0), action);
	}

	/**
	 * A buy needs the cash for all the lots; a sale needs the lots, and the income left after it
	 * must still pay the upkeep. A sale is confirmed first.
	 */
	private void trade(GameItem item, int count, int action) {
		Opponent gang = GameState.gang;
		String error = null;
		// The checks are chained, so only the first failure is shown. Example: cash 2500 and price
		// 1000 × 3 lots = 3000, so the buy is refused.
		if (action == 1 && gang.getCash() < item.getPrice() * count)
			error = getString(R.string.msg_insufficient_cash_weapons);
		else if (action == 2 && item.getCount() < count)
			error = item.getCount() == 0 ? getString(R.string.msg_not_own_weapons)
					: getString(R.string.msg_cant_sell_weapons, item.getCount(), item.getName());
		else if (action == 2 && gang.getIncome() - item.getIncome() * count < gang.getUpkeep())
			error = getString(R.string.msg_insufficient_income, TextFormatter.formatMoney(gang.getUpkeep()));
		if (error != null) {
			StatsHeader.alert(this, error);
			return;
		}
		tradeItem = item;
		tradeCount = count;
		tradeAction = action;
		// A buy runs at once, while a sale is confirmed first, with the refund shown as half the
		// price: 1000 × 3 / 2 = 1500.
		if (action == 1)
			performAction();
		else
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.msg_sell_properties, count, item.getName(),
							TextFormatter.formatMoney(item.getPrice() * count / 2)))
					.setPositiveButton(getString(R.string.txt_yes), new PropertiesActionClick(this))
					.setNegativeButton(getString(R.string.txt_no), null).show();
	}

	void performAction() {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_properties_trade) + "...", true);
		new PropertiesDelayedLoader(this, tradeItem, tradeCount, tradeAction).start();
	}

	/**
	 * Applies a trade of count lots (action 1 buy, 2 sell) to the gang and the pending record: a
	 * lot costs its price and sells for half of it, as items do, and adds its income per lot.
	 */
	static void loadEntry(Properties owner, GameItem item, int count, int action, boolean recalculate) {
		Opponent gang = GameState.gang;
		GameData data = GameState.syncData;
		// Positive for a buy and negative for a sale; count and income both move by this amount.
		int lots = action == 1 ? count : -count;
		// Buying 3 lots at 1000 gives -3000; selling them gives +1500.
		double cash = action == 1 ? -item.getPrice() * count : item.getPrice() * count / 2;
		ItemRecord record = new ItemRecord();
		record.setItemId(item.getId());
		record.setQuantity(lots);
		// Owned is recorded before the count changes below.
		record.setOwned(item.getCount());
		data.addItemRecord(record);
		data.setCash(data.getCash() + cash);
		// Both the cash and its delta carry the change into the next sync.
		data.setCashDelta(data.getCashDelta() + cash);
		gang.setCash(gang.getCash() + cash);
		gang.setIncome(gang.getIncome() + item.getIncome() * lots);
		data.setIncome(gang.getIncome());
		data.setUpkeep(gang.getUpkeep());
		// Marks the record as pending, which makes save() sync it rather than skip straight to
		// navigation.
		data.setPending(true);
		item.setCount(item.getCount() + lots);
		if (action == 1)
			ActivityRefs.propertiesInfoShown = true;
		if (recalculate)
			TextFormatter.recalculateStats();
	}

	/** After a trade: the cash, the lot's count and the income header. */
	void reload() {
		try {
			// Wrapped in a try, because the dialog may already be gone, for example after the
			// screen was left.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		Opponent gang = GameState.gang;
		StatsHeader.show(this);
		((TextView) findViewById((int) (500L + tradeItem.getId()))).setText("" + tradeItem.getCount());
		((TextView) findViewById(731)).setText(TextFormatter.format(gang.getTotalIncome()).replace("$", "$ "));
		((TextView) findViewById(732)).setText(TextFormatter.format(gang.getTotalIncome() - gang.getTotalUpkeep())
				.replace("$", "$ "));
		((TextView) findViewById(733)).setText(TextFormatter.format(gang.getTotalUpkeep()).replace("$", "$ "));
		// After the tutorial's purchase, Back becomes live and its arrow shakes without end, at 10
		// seconds per cycle.
		if (ActivityRefs.tutorialMode && tradeAction == 1) {
			findViewById(R.id.btnBack).setOnClickListener(this);
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_right_left);
			shake.setDuration(10000);
			shake.setRepeatCount(Animation.INFINITE);
			ImageView arrow = (ImageView) findViewById(R.id.ArrowBack);
			arrow.setVisibility(View.VISIBLE);
			arrow.setAlpha(ActivityRefs.arrowAlpha);
			arrow.startAnimation(shake);
		}
	}

	/** Sends the pending record, if any, then opens the chosen header box (onSaveComplete). */
	private void save() {
		// Set first so that the path with nothing pending reads as a success.
		status = "success";
		if (!GameState.syncData.isPending()) {
			onSaveComplete();
			return;
		}
		progressDialog = ProgressDialog.show(this, "", getString(R.string.msg_syncing_stats) + "...", true);
		new PropertiesRefreshThread(this).start();
	}

	void saveData() {
		GameData data = GameState.syncData;
		Opponent gang = GameState.gang;
		// Copies the gang's current vitals into the record so the sync carries them.
		data.setEnergy(gang.getEnergy());
		data.setStamina(gang.getStamina());
		data.setHealth(gang.getHealth());
		data.setUpkeep(gang.getUpkeep());
		data.setIncome(gang.getIncome());
		// Success replaces the record with a fresh one; on failure the pending record is kept for
		// a later save.
		if (SyncClient.send("sw_syncRequest.aspx", ActivityRefs.sessionKey))
			GameState.syncData = new GameData();
		else
			status = "";
	}

	void onSaveComplete() {
		// A required restart discards the record, stores the empty one in the encrypted file and
		// starts the game over.
		if (GameState.restartRequired) {
			GameState.syncData = new GameData();
			EncryptedDataStore.saveDataFile(this, GameState.syncData);
			StatsHeader.startOver(this);
		} else if (!status.equals("success"))
			new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.msg_properties_kept))
					.setPositiveButton(getString(R.string.txt_ok), new PropertiesConfirmClick(this)).show();
		else
			StatsHeader.open(this, navigation);
	}

	void updateStatus() {
		StatsHeader.tick(this);
	}

	/** The player wants ZooLife, where the zoo's animals live: its page in the store. */
	void onZooLifeChanged() {
		try {
			// Any exception, such as no app handling market links, is swallowed, and the screen
			// stays as it is.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=ZooLife")));
		} catch (Exception e) {
		}
	}
}
