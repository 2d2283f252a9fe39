/*
 * Shows one factory's producible items and runs the order cycle for them: place an order, count
 * down the production time, then collect. It also lets the player raise the factory's weapon count
 * with respect points and buy missing factory parts. Each step follows the same pattern. A
 * click-side method shows an indeterminate progress dialog and starts a helper thread. A request
 * method fills the errorMessage or buyResult field. A result method then dismisses the dialog and
 * reads that field. Shared state lives in the static GameState fields, and productionState (0
 * idle, 1 producing, 2 ready to collect) decides which action each click is allowed to take.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.FactoryPart;
import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.model.ItemRecord;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.api.SyncClient;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.storage.EncryptedDataStore;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.WeaponProduceView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the click listener for the close and upgrade buttons. Every other view that
 * reaches handleClick must carry a Weapon as its tag.
 */
public class WeaponsProduce extends RPGParentActivity implements View.OnClickListener {
	/**
	 * Only errorMessage starts as the empty string. The request methods overwrite it, and the
	 * result methods treat "" as success.
	 */
	String alertMessage,errorMessage = "";
	/**
	 * wasPaused is set in onPause, and onResume runs its launcher check only when this flag is
	 * set.
	 */
	boolean wasPaused = false, wasStopped = false, exitRequested = false;
	/**
	 * While true, onKeyDown consumes the back key so the activity is not finished.
	 */
	private boolean busy = false;
	private Thread watchThread = null;
	/**
	 * A non-null timerThread means a countdown is running; startTimer will not start a second one
	 * until stopTimer clears this field.
	 */
	private Thread timerThread = null;
	final Handler mainHandler = new Handler();
	final Handler collectHandler = new Handler();
	final Handler produceHandler = new Handler();
	private ProgressDialog progressDialog;
	/**
	 * Taken from the "itemId" extra and sent as "propertyid" with every server request.
	 */
	private long propertyId;
	/**
	 * Time of the last accepted click. For example, after a click at 1000 ms, a click at 1500 ms
	 * is dropped and one at 1600 ms is accepted.
	 */
	private long lastClickTime = 0;
	private String itemName;
	private WeaponProduceView weaponsList;
	private int factoryType;
	private TextView timeLeftView;
	/**
	 * Seeded from GameState.timeLeft by startTimer and lowered by one on each getTimeLeftText
	 * call.
	 */
	private int timeLeftSeconds = 0;
	/**
	 * Set to 1 by onProduceFinished, to 2 by showCollectButton and back to 0 by showCollected.
	 * initViews raises it to the highest item state.
	 */
	private int productionState = 0;
	private boolean unusedFlag = false;
	/**
	 * Saved by onClick so that finishSync and checkUpgradeResult can replay the same click through
	 * handleClick later.
	 */
	private View clickedView;
	/**
	 * True while syncStats is sending pending data. When nothing is pending, onClick drops clicks
	 * while this is set.
	 */
	private boolean syncing = false;
	private String statusText = "";
	private String factoryName = "";
	private String itemNamePlural = "";
	private String visitKey = "firstVisit";
	private String buyResult;
	/**
	 * Set just before the production or collect helper thread starts, so that later steps can
	 * refer to the item being handled.
	 */
	Weapon currentItem;
	private boolean pendingState = false;
	/**
	 * The weapon count shown on screen. checkUpgradeResult and refreshCountText compare it with
	 * the current count level to tell whether an update raised the count.
	 */
	private int lastWeaponCount;
	/**
	 * Finds the position of GameState.weaponCount among the count levels, then reads the level
	 * after it. For example, with level counts [5, 10, 20] and weaponCount 10, the index is 1 and
	 * "count" returns 20. Any name other than "count" returns that level's respect points. At the
	 * last level, index + 1 is past the end of the list, so handleClick checks atTopCountLevel
	 * before asking.
	 */
	private int getWeaponStat(String name) {

		int index = 0;

		while (index < GameState.countLevels.size()) {
			if (GameState.weaponCount == GameState.countLevels.get(index).getCount()) {
				break;
			}
			index++;
		}

		// Values of the next count level
		if (name.equals("count")) {
			return GameState.countLevels.get(index + 1).getCount();
		}
		else {
			return GameState.countLevels.get(index + 1).getRespectPoints();
		}
	}

	/** The weapon count is at its last level, which no upgrade follows. */
	private boolean atTopCountLevel() {
		return GameState.weaponCount == GameState.countLevels.get(GameState.countLevels.size() - 1).getCount();
	}

	/**
	 * Shows the collecting dialog and then hands the item to WeaponsProduceAccessThread.
	 */
	private void startCollecting(Weapon item) {

		progressDialog = new ProgressDialog(WeaponsProduce.this);
		progressDialog.setMessage(getString(R.string.msg_load_collecting, itemNamePlural));
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		currentItem = item;
		new WeaponsProduceAccessThread(this, item).start();
	}

	final Runnable initViewsTask = new WeaponsProduceInitTask(this);



	/**
	 * Sends one "<id>count" key per part, plus the respectPointsTotal computed by buyParts. If the
	 * request or the parse fails, buyResult holds the gps_data_settings message, and
	 * onBuyPartsResult reads it afterwards.
	 */
	final void buyWeaponParts(ArrayList<FactoryPart> factoryParts,
			FactoryPart factorypart) {
		String buyWeaponPartsReply = "";
		// Preset to the failure text, so a request that throws or a parse that throws leaves this
		// message in buyResult.
		buyResult = getString(R.string.gps_data_settings);



		try {
			HashMap<String, String> buyWeaponPartsParam = new HashMap<String, String>();
			for(int j=0; j<factoryParts.size(); j++){
				// One entry per part, keyed by its id. For example, part id 7 with a max count of
				// 3 adds "7count" = "3".
				buyWeaponPartsParam.put(""+factoryParts.get(j).getId()+"count", ""+factoryParts.get(j).getMaxCount());
			}
			buyWeaponPartsParam.put("respectpoint",
					"" + respectPointsTotal);
			buyWeaponPartsParam.put("gangId",
					"" + GameState.gang.getGangId());
			buyWeaponPartsParam.put("propertyid", "" + propertyId);

			buyWeaponPartsReply = ServerApi.request(
					"BuyWeaponsFactorytools.aspx",
					buyWeaponPartsParam);
		} catch (ServerException e1) {
			//Do noting
		}
		// An empty reply means the request threw or returned nothing. Parsing is then skipped and
		// the preset message remains.
		if (!buyWeaponPartsReply.equals("")) {
			try {
				buyResult = ResponseParser.parseBuyParts(buyWeaponPartsReply);
			} catch (ServerException e) {
				//Do noting
			}
		}

	}

	/**
	 * Reset and filled by buyParts and read by buyWeaponParts, so buyParts must run before the
	 * request is sent.
	 */
	private int respectPointsTotal = 0;
	/**
	 * Does nothing unless at least one part has status 0. It sums the respect points of the
	 * status-0 parts. For example, statuses [0, 1, 0] with points [5, 8, 3] give a total of 8.
	 * Every part goes into buyPart, whatever its status.
	 */
	void buyParts(List<FactoryPart> factoryParts) {
		respectPointsTotal = 0;
		ArrayList<FactoryPart> buyPart = new ArrayList<FactoryPart>();
		int available= 0;
		for(int i=0; i<factoryParts.size(); i++){
			if(factoryParts.get(i).getStatus()==0){
				available = 1;
			}
		}
		if(available !=1){
			return;
		}
		for(int i=0; i<factoryParts.size(); i++){
			if(factoryParts.get(i).getStatus()==0){
				buyPart.add(factoryParts.get(i));
				respectPointsTotal = respectPointsTotal + factoryParts.get(i).getRespectPoints();
			}else{
				buyPart.add(factoryParts.get(i));
			}
		}

		String msg = "";
		// A gang with zero respect points, or fewer than the total, gets the offer to buy respect
		// points. Otherwise the purchase starts with the full part list.
		if(GameState.gang.getRespectPoints() == 0){
			msg = getString(R.string.msg_no_respectpoint);
		} else if(GameState.gang.getRespectPoints() < respectPointsTotal) {

			msg = getString(R.string.msg_insufficient_respectpoints);			
		}


		if(!msg.equals("")){
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.dialog_title))
			.setMessage(
					getString(R.string.msg_buy_respectpoints))
					.setPositiveButton(getString(R.string.txt_yes),
							new FactoryUpgradeInAppListener(this))
					.setNegativeButton(getString(R.string.txt_no),
							new WeaponsProducePartsLaterListener(this)).show();

		}else{
			progressDialog = new ProgressDialog(
					WeaponsProduce.this);
			progressDialog.setMessage(""
					+ getString(R.string.msg_action_perform)
					+ "...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			new WeaponsProduceListThread(WeaponsProduce.this,buyPart).start();
		}
	}



	/**
	 * Runs the same scan as getWeaponStat but reads the current level instead of the next. With
	 * level counts [5, 10, 20] and weaponCount 10, "count" returns 10.
	 */
	private int getWeaponStatFromList(String stats) {

		int index = 0;

		while (index < GameState.countLevels.size()) {
			if (GameState.weaponCount == GameState.countLevels.get(index).getCount()) {
				break;
			}
			index++;
		}

		if (stats.equals("count")) {
			return GameState.countLevels.get(index).getCount();
		}
		else {
			return GameState.countLevels.get(index).getRespectPoints();
		}
	}


	/**
	 * Marks GameState.syncData as pending with action type 1, and records the item, the current
	 * weapon count, the property and the gang's energy, stamina and experience.
	 */
	void recordProduction(Weapon item) {

		GameState.syncData.setPending(true);
		GameState.syncData.setActionType(1);
		GameState.syncData.setItemId(item.getId());
		GameState.syncData.setItemCount(GameState.weaponCount);
		GameState.syncData.setPropertyId(propertyId);

		ItemRecord record = new ItemRecord();
		record.setItemId(item.getId());
		record.setCount(GameState.weaponCount);
		GameState.syncData.addItemRecord(record);

		GameState.syncData.setEnergy(GameState.gang.getEnergy());
		GameState.syncData.setStamina(GameState.gang.getStamina());
		GameState.syncData.setExperience(GameState.gang.getExperience());

		List<Weapon> list = GameState.gang.getOwnedItems();

		// A null or empty owned list is left as it is. Otherwise a matching entry receives the
		// count through addOwned, and an item with no matching id is appended.
		if (list != null && list.size() != 0) {
			int index = 0;
			boolean found = false;
			while (index < list.size()) {
				if (list.get(index).getId() == item.getId()) {
					found = true;
					list.get(index).addOwned(GameState.weaponCount);
					break;
				}
				index++;
			}

			if (!found) {
				list.add(item);
			}
		}
	}


	/**
	 * Resets both the item and the screen to state 0 and shows only the row's available button.
	 */
	void showCollected(Weapon item) {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		item.setState(0);
		productionState = 0;
		// Item rows use the item id offset by 1000 as view id
		RelativeLayout rl = (RelativeLayout)findViewById((int)item.getId()+1000);
		// The three buttons are alternatives, and exactly one is made visible for each state.
		Button availble = (Button)rl.findViewById(R.id.btnAvilable);
		Button inprogress = (Button)rl.findViewById(R.id.btnInProcess);
		Button collect = (Button)rl.findViewById(R.id.btnCollect);
		availble.setVisibility(View.VISIBLE);
		inprogress.setVisibility(View.GONE);
		collect.setVisibility(View.GONE);

		AppUtils.showAlertDialog(WeaponsProduce.this, getString(R.string.msg_success_collecting,itemNamePlural));
	}


	/**
	 * Opens ReportErr with the given package name and closes this screen.
	 */
	private void reportError(String errPackageName) {
		Intent in = new Intent(WeaponsProduce.this,ReportErr.class);
		in.putExtra("packageName", errPackageName);
		startActivity(in);
		finish();
	}

	/**
	 * Same pattern as startCollecting, but it starts WeaponsProduceSaveThread.
	 */
	final void startProducing(Weapon item) {
		progressDialog  = new ProgressDialog(this);
		progressDialog.setMessage(""+getString(R.string.msg_producing, itemNamePlural));
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		currentItem = item;
		new WeaponsProduceSaveThread(this,item).start();
	}

	final Runnable collectedTask = new WeaponsProduceApplyTask(this);

	/**
	 * The parser's return value becomes errorMessage, and an empty string means success. A thrown
	 * request leaves the reply empty, so the last branch replaces the first message with
	 * gps_data_settings. If parsing throws, errorMessage is set to msg_load_weapons_unable.
	 */
	final void requestProduceWeapon(Weapon item) {
		String productionResult = "";

		try {
			HashMap<String, String> produceParam = new HashMap<String, String>();

			produceParam.put("gangId", "" + GameState.gang.getGangId());
			produceParam.put("propertyid", "" + propertyId);
			produceParam.put("itemid", "" + item.getId());
			produceParam.put("level", "" + GameState.factoryLevel);
			produceParam.put("wepon_count", "" + GameState.weaponCount);

			productionResult = ServerApi.request(
					"producerfactoryWeapon.aspx",
					produceParam);
		} catch (Exception e) {
			// If the request throws, productionResult stays empty, so the branch below overwrites
			// this message.
			errorMessage = getString(R.string.msg_load_weapons_unable);
		}
		if (!productionResult.equals("")) {
			try {
				errorMessage = ResponseParser
				.parseProduce(productionResult);
			} catch (ServerException e) {
				errorMessage = getString(R.string.msg_load_weapons_unable);
			}
		}
		else if(productionResult.equals("")){
			errorMessage = getString(R.string.gps_data_settings);
		}
	}


	/**
	 * Goes back to StartGame and also finishes the main and factories activities stored in
	 * ActivityRefs. A null reference there throws inside the try, and the exception is ignored.
	 */
	private void exitToStart() {
		Intent in = new Intent(WeaponsProduce.this, StartGame.class);
		startActivity(in);
		finish();
		try {
			ActivityRefs.mainActivity.finish();
			ActivityRefs.factoriesActivity.finish();
		} catch (Exception e) {
		}


	}

	/**
	 * Success means an empty errorMessage. In that case the item and screen move to state 1 and
	 * the row shows the in-progress button.
	 */
	final void onProduceFinished(Weapon item) {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		if (errorMessage.equals("")) {
			item.setState(1);
			productionState = 1;
			RelativeLayout rl = (RelativeLayout)findViewById((int)item.getId()+1000);
			Button availble = (Button)rl.findViewById(R.id.btnAvilable);
			Button inprogress = (Button)rl.findViewById(R.id.btnInProcess);
			Button collect = (Button)rl.findViewById(R.id.btnCollect);
			availble.setVisibility(View.GONE);
			inprogress.setVisibility(View.VISIBLE);
			collect.setVisibility(View.GONE);
			// startTimer does nothing while a timer thread exists, so stopping first makes the
			// countdown restart from the fresh GameState.timeLeft.
			stopTimer();
			startTimer();
		} else {
			new AlertDialog.Builder(WeaponsProduce.this).setTitle(getString(R.string.dialog_title)).setMessage(errorMessage).setPositiveButton(getString(R.string.txt_ok), new WeaponsProduceClearListener(this)).show();
		}
	}


	

	
	
	
	final Runnable upgradeResultTask = new WeaponsProduceCheckUpgradeTask(this);

	final Runnable produceResultTask = new WeaponsProduceFinishedTask(this);

	final Runnable syncDoneTask = new WeaponsProduceFinishSyncTask(this);

	final Runnable buyPartsResultTask = new WeaponsProduceBuyPartsResultTask(this);

	/**
	 * Only the exact string "success" counts as a purchase. Any other value, including the preset
	 * failure text, is shown as a toast. On success the level text is refreshed and the item list
	 * is reloaded.
	 */
	final void onBuyPartsResult() {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			if (buyResult.equals("success")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TrackingEvents.itemCategory, "Buy Parts");
				AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemSuccess, map);
				
				TextView level = ((TextView) findViewById(R.id.textView1));
				level.setText(getString(R.string.txt_factory_level , factoryName, GameState.factoryLevel));
				loadProduceWeapons();
			} else {
				Toast.makeText(this, buyResult, Toast.LENGTH_LONG)
				.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called from onPause. It interrupts the watch thread and forgets it.
	 */
	public void stopWatcher() {
		if (watchThread != null) {
			watchThread.interrupt();
			watchThread = null;
		}
	}
	/**
	 * Dispatches on the saved clickedView: the close button finishes the screen, the upgrade
	 * button handles count upgrades, and any other view is treated as an item row.
	 */
	public void handleClick() {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		if (clickedView.getId() == R.id.imageViewClose) {
			finish();		
		}else if (clickedView.getId() == R.id.btnUpgrade) {

			// The top count level has no next level, so the upgrade button is hidden instead of
			// offering an upgrade.
			if (atTopCountLevel()) {
				clickedView.setVisibility(View.GONE);
			} else if (productionState == 0) {
				// "Yes" sits on the negative button and runs WeaponsProduceUpgradeListener; "No"
				// runs WeaponsProduceSettingsListener.
				new AlertDialog.Builder(WeaponsProduce.this)
				.setTitle(getString(R.string.dialog_title))
				.setMessage(""+
						getString(R.string.txt_upgrade_weapons_count,itemNamePlural,getWeaponStat("count"),
								getWeaponStat("rp")))
								.setNegativeButton(
										getString(R.string.txt_yes),
										new WeaponsProduceUpgradeListener(this))
										.setPositiveButton(
												getString(R.string.txt_no),
												new WeaponsProduceSettingsListener(this)).show();
			} else if (productionState == 1) {
				AppUtils.showAlertDialog(WeaponsProduce.this,getString(R.string.msg_load_update_count_progress_unable,itemNamePlural, itemNamePlural));
			}
			else if (productionState == 2) {
				AppUtils.showAlertDialog(WeaponsProduce.this,"You can not update weapon count, until you collect it");
			}
		}else {
			try {
				List<Weapon> weaponList = GameState.producibleItems;
				// The view's tag must be a Weapon. An id of -1 marks the factory-upgrade entry
				// instead of an item. Any exception in this branch, such as a failed cast or an id
				// not found in producibleItems, is only logged.
				long itemId = ((Weapon)clickedView.getTag()).getId();
				if (itemId != -1) {
					Weapon weapon = null;
					for(int index=0; index<weaponList.size(); index++){
						if(weaponList.get(index).getId()==itemId){
							weapon = weaponList.get(index);
							break;
						}
					}
					if (productionState == 0) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("WeasponName",String.valueOf(weapon.getName()));
						AppUtils.logEventWithParams(TrackingEvents.factoryDialogPlaceOrder , map);

						// "Yes, Place Order" sits on the negative button and passes the chosen
						// weapon to WeaponsProduceDeleteListener.
						new AlertDialog.Builder(WeaponsProduce.this)
						.setTitle(getString(R.string.dialog_title))
						.setMessage("Are you sure you want to place this order? Once you place order, you can NOT upgrade your factory!")
								.setNegativeButton(
										"Yes, Place Order",
										new WeaponsProduceDeleteListener(this, weapon))
										.setPositiveButton(
												"No, Not Now",
												new WeaponsProduceNoOpListener(this)).show();
					}
					else if (productionState == 1) {
						// While something is producing, the item in state 1 is the one being
						// built; every other item gets the one-at-a-time message.
						if(weapon.getState()==1){
							AppUtils.showAlertDialog(WeaponsProduce.this, getString(R.string.msg_load_already_build));
						}else{
							AppUtils.showAlertDialog(WeaponsProduce.this,getString(R.string.msg_load_producing_one_item));
						}
					}
					else if (productionState == 2) {
						// Only the item whose own state is 2 can be collected.
						if(weapon.getState()==2){
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("WeasponName",String.valueOf(weapon.getName()));
							AppUtils.logEventWithParams(TrackingEvents.factoryDialogOrderComplete , map);
							startCollecting(weapon);
						}else{
							AppUtils.showAlertDialog(WeaponsProduce.this,getString(R.string.msg_load_collect_item));
						}
					}
				}
				else {
					if (productionState == 0) {
						{
							// Request code 1801 is matched again in onActivityResult. The factory
							// can only be upgraded when no order exists.
							startActivityForResult(new Intent(this, FactoryUpgrade.class).putExtra("itemName", itemName)
									.putExtra("itemId", propertyId), 1801);
						}
					}
					else if (productionState == 1) {
						AppUtils.showAlertDialog(WeaponsProduce.this,getString(R.string.msg_load_upgrade_factory_progress_unable,factoryName,itemNamePlural));
					}
					else if (productionState == 2) {
						AppUtils.showAlertDialog(WeaponsProduce.this,getString(R.string.msg_load_update_count_collect_unable,itemNamePlural,itemNamePlural));
					}

				}
			}
			catch (Exception ex) {
				Log.d("Loc1", "ClickEvent");
			}
		}
	}

	/**
	 * A count update counts as failed when the request failed, or when the shown count is already
	 * at or above the current level count. For example, a last count of 10 and a new level count
	 * of 20 passes, while 20 and 20 fails.
	 */
	final void checkUpgradeResult() {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}

		if (GameState.requestFailed || lastWeaponCount>=getWeaponStatFromList("count")) {
			// The parser's message is kept if there is one; otherwise the general
			// gps_data_settings text is used.
			if(errorMessage.equals("")){
				errorMessage = getString(R.string.gps_data_settings);
			}
			new AlertDialog.Builder(WeaponsProduce.this)
			.setTitle(getString(R.string.dialog_title))
			.setMessage(""+errorMessage)
			.setPositiveButton(getString(R.string.txt_ok),new WeaponsProduceResetListener(this)).show();
		} else {
			refreshCountText();

			// Replays the click that started the update, so the upgrade branch runs again for the
			// new level.
			handleClick();
		}
	}

	/**
	 * Updates the label only when the count has risen. It then stores the new count, so a second
	 * call changes nothing. For example, a last count of 10 and a level count of 20 updates the
	 * label and sets the last count to 20.
	 */
	private void refreshCountText() {
		if(lastWeaponCount!=0 && lastWeaponCount < getWeaponStatFromList("count")){
			((TextView)findViewById(R.id.textView2)).setText(getString(R.string.txt_no_of_weapons_and_time, GameState.weaponCount, itemNamePlural,GameState.productionTime));
			lastWeaponCount = GameState.weaponCount;
		}
	}

	final Handler timerHandler = new Handler();

	final Runnable buyPartsDialogTask = new WeaponsProduceBuyPartsDialogTask(this);

	final Runnable tickTask = new WeaponsProduceTickTask(this);

	/**
	 * Does nothing while a timer thread exists. Either catch falls back to 86400 as the starting
	 * value.
	 */
	public void startTimer()
	{
		if (timerThread == null) {

			try {
				timeLeftSeconds = GameState.timeLeft;
			} catch (NumberFormatException nfe) {
				timeLeftSeconds = 86400;
				nfe.printStackTrace();
			} catch (Exception ex) {
				timeLeftSeconds = 86400;
				ex.printStackTrace();
			}

			timerThread = new Thread(new WeaponsProduceTimer(this));
			timerThread.start();
		}
	}

	/**
	 * Any exception while setting the label, for example a missing timeLeft view, is ignored.
	 */
	final void tickTimer() {
		try {
			timeLeftView.setText(getTimeLeftText());
		}
		catch (Exception ex) {
			//Do nothing
		}
	}

	/**
	 * Called once per tick. It decrements before formatting, so with 2 seconds left the ticks show
	 * 1 and 0. The timer stops and the collect button appears once the count has reached zero,
	 * which is the third call here.
	 */
	public String getTimeLeftText() {
		String timeLeftText = "";

		// At zero or below, the empty string clears the label while the row switches to
		// collecting.
		if (timeLeftSeconds <= 0) {
			stopTimer();
			showCollectButton();
		} else {
			timeLeftSeconds--;
			timeLeftText = "Time Left: " + TextFormatter.formatSeconds(timeLeftSeconds);
		}
		return timeLeftText;
	}

	/**
	 * Moves the first item in state 1 to state 2 and sets productionState to 2. A weaponId of 0
	 * means no item was in state 1, so no row is changed.
	 */
	private void showCollectButton() {
		List<Weapon> weaponList = GameState.producibleItems;
		long weaponId = 0;
		for(int index=0; index<weaponList.size(); index++){
			if(weaponList.get(index).getState()==1){
				productionState = 2;
				weaponList.get(index).setState(2);
				weaponId = weaponList.get(index).getId();
				break;
			}
		}

		if(weaponId!=0){
			RelativeLayout rl = (RelativeLayout)findViewById((int)weaponId+1000);
			Button availble = (Button)rl.findViewById(R.id.btnAvilable);
			Button inprogress = (Button)rl.findViewById(R.id.btnInProcess);
			Button collect = (Button)rl.findViewById(R.id.btnCollect);
			availble.setVisibility(View.GONE);
			inprogress.setVisibility(View.GONE);
			collect.setVisibility(View.VISIBLE);
		}

	}

	public void stopTimer() {
		if (timerThread != null) {
			timerThread.interrupt();
			timerThread = null;
		}
	}

	/**
	 * Being synchronized, overlapping calls run one after another. Nothing happens unless syncData
	 * has pending data. The gang's stats are copied in before sending.
	 */
	final synchronized void syncStats() {
		if (GameState.syncData.hasPendingData()) {

			syncing = true;

			GameState.syncData.setEnergy(GameState.gang.getEnergy());
			GameState.syncData.setStamina(GameState.gang.getStamina());
			GameState.syncData.setHealth(GameState.gang.getHealth());
			GameState.syncData.setExperience(GameState.gang.getExperience());

			if (SyncClient.send("sw_syncRequest.aspx", ActivityRefs.sessionKey)) {
				statusText = "success";
				Log.d("Status", ""+statusText);
				// A fresh GameData replaces the sent one and clears the pending data.
				GameState.syncData = new GameData();

			}

			// On a required restart, syncing is left true while the screen is replaced by
			// StartGame. Otherwise it is cleared so clicks are accepted again.
			if (GameState.restartRequired) {
				// Reset GameData
				GameState.syncData = new GameData();
				// Store GameData to encrypted file
				EncryptedDataStore.saveDataFile(this, GameState.syncData);

				try {
					ActivityRefs.factoriesActivity.finish();
				} catch (Exception e) {
				}
				// Cleared even if finish threw, so the stale reference is not used again.
				ActivityRefs.factoriesActivity = null;
				startActivity(new Intent(getApplicationContext(),
						StartGame.class));
				finish();

			} else {

				syncing = false;
			}
		}
	}

	private void loadTools() {
		progressDialog = new ProgressDialog(WeaponsProduce.this);
		progressDialog.setMessage(""+getString(R.string.msg_load_tools, itemName) + "...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new WeaponsProduceFetchThread(this).start();
	}

	/**
	 * An empty reply without an exception leaves errorMessage as it was. A parse failure is only
	 * logged and also leaves errorMessage unchanged.
	 */
	final void requestUpgradeTools() {
		String result = "";

		try {
			HashMap<String, String> reqParams = new HashMap<String, String>();

			reqParams.put("gangId", "" + GameState.gang.getGangId());
			reqParams.put("propertyid", "" + propertyId);

			result = ServerApi.request("getUpgradeFactoryTools.aspx", reqParams);
		} catch (Exception e) {
			errorMessage = getString(R.string.msg_load_tools_failed,itemName);
		}
		if (!result.equals("")) {
			try {
				errorMessage = ResponseParser.parseUpgradeTools(result);
			} catch (ServerException e) {
				Log.e("errorMsgFactory", e.getMessage());
			}
		}
	}

	/**
	 * Shows alertMessage with a yes/no choice, then closes any progress dialog still showing.
	 */
	final void showBuyPartsDialog() {
		new AlertDialog.Builder(WeaponsProduce.this)
		.setTitle(getString(R.string.dialog_title))
		.setMessage(alertMessage)
		.setPositiveButton(getString(R.string.txt_yes),new WeaponsProduceListLoadListener(this))
		.setNegativeButton(getString(R.string.txt_no), new WeaponsProduceNoOpListenerAlt(this)).show();
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * Compares the gang's respect points with the next level's cost. For example, with a cost of
	 * 50, a gang holding 30 gets the insufficient branch and one holding 0 gets the no-points
	 * branch; both show the same buy dialog. With enough points, the count update starts directly.
	 */
	final void confirmBuyRespectPoints() {

		String msg = "";
		int requiredPoints = getWeaponStat("rp");

		if(GameState.gang.getRespectPoints() == 0){
			msg = getString(R.string.msg_no_respectpoint);
		} else if(GameState.gang.getRespectPoints() < requiredPoints) {

			msg = getString(R.string.msg_insufficient_respectpoints);			
		}

		if(!msg.equals("")){
			new AlertDialog.Builder(WeaponsProduce.this)
			.setTitle(getString(R.string.dialog_title))
			.setMessage(
					getString(R.string.msg_buy_respectpoints))
					.setPositiveButton(getString(R.string.txt_yes),
							new WeaponsProduceInAppListener(this))
					.setNegativeButton(getString(R.string.txt_no),
							new WeaponsProduceLaterListener(this)).show();

		}else{
			startCountUpdate();
		}
	}

	private void startCountUpdate() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_count_updating, itemNamePlural));
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new WeaponsProduceLoadThread(this).start();
	}

	/**
	 * Adds up the respect points of the parts with status 0. For example, statuses [0, 1] with
	 * points [5, 8] give 5. An exception, such as a null part list, keeps the total reached so
	 * far.
	 */
	final String getRemainingPartsText() {
		int total = 0;
		try {
			List<FactoryPart> pList = GameState.factoryParts;
			for(int index=0; index<pList.size(); index++){
				total = pList.get(index).getStatus()==0 ? total + pList.get(index).getRespectPoints() : total;
			}
		} catch (Exception e) {
		}
		return getString(R.string.txt_buy_remaing_parts,total);
	}

	/**
	 * Asks for the next level's count and respect points. An empty reply is logged as a failed
	 * request and sets the gps_data_settings text; a parse failure keeps the earlier errorMessage.
	 */
	final void requestUpdateWeaponCount() {
		String result = "";

		try {
			HashMap<String, String> reqParams = new HashMap<String, String>();

			reqParams.put("gangId", "" + GameState.gang.getGangId());
			reqParams.put("propertyid", "" + propertyId);
			reqParams.put("level", "" + GameState.factoryLevel);
			reqParams.put("weaponcount", "" + getWeaponStat("count"));
			reqParams.put("respectpoint", "" + getWeaponStat("rp"));

			result = ServerApi.request("updateFactoryWeaponCount.aspx", reqParams);
		} catch (Exception e) {
			errorMessage = getString(R.string.msg_load_weapons_unable);
		}

		if (!result.equals("")) {
			try {
				errorMessage = ResponseParser.parseCountUpdate(result);
			} catch (ServerException e) {
				//Do nothing
			}
		}
		else if(result.equals("")){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(TrackingEvents.itemCategory, "Factory Upgrade");
			AppUtils.logEventWithParams(TrackingEvents.requestFailedEvent, map);
			errorMessage = getString(R.string.gps_data_settings);
		}
	}

	/**
	 * After a sync, replays the saved click when the request succeeded; otherwise it shows the
	 * gps_data_settings alert.
	 */
	final void finishSync() {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		if (!GameState.requestFailed) {
			handleClick();
		}
		else {
			new AlertDialog.Builder(WeaponsProduce.this)
			.setTitle(getString(R.string.dialog_title))
			.setMessage(getString(R.string.gps_data_settings))
			.setPositiveButton(getString(R.string.txt_ok), new WeaponsProduceClearListenerAlt(this)).show();
		}
	}
	/**
	 * Reuses an existing dialog object when there is one, so a dismissed dialog is shown again
	 * with the new message.
	 */
	private void loadProduceWeapons() {
		if(progressDialog==null){
			progressDialog = new ProgressDialog(WeaponsProduce.this);
		}
		progressDialog.setMessage(""+ getString(R.string.msg_load_produce_weapons,itemNamePlural));
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new WeaponsProduceLoader(this).start();
	}
	/**
	 * If the request throws, result stays empty, so the last branch replaces the first message
	 * with gps_data_settings.
	 */
	final void loadProducingWeapons() {
		String result = "";

		try {
			HashMap<String, String> reqParams = new HashMap<String, String>();

			reqParams.put("gangId", "" + GameState.gang.getGangId());
			reqParams.put("propertyid", "" + propertyId);
			result = ServerApi.request("getFactoryWepons.aspx", reqParams);
		} catch (Exception e) {
			
			errorMessage = getString(R.string.msg_load_producing_weapons_unable,itemNamePlural);
			
		}

		if (!result.equals("")) {
			try {

				errorMessage = ResponseParser.parseFactoryWeapons(
						result);
			} catch (ServerException e) {
				errorMessage = getString(R.string.msg_load_producing_weapons_unable,itemNamePlural);
			}
		}
		else if(result.equals("")){
			errorMessage = getString(R.string.gps_data_settings);
		}
	}

	/**
	 * Runs after the item list has loaded. It remembers the shown count, fills in the count and
	 * level labels, restores productionState from the item states and resumes any running
	 * countdown.
	 */
	final void initViews() {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		lastWeaponCount = GameState.weaponCount; 

		((TextView)findViewById(R.id.textView2)).setText(getString(R.string.txt_no_of_weapons_and_time, GameState.weaponCount, itemNamePlural,GameState.productionTime));
		((TextView)findViewById(R.id.textView1)).setText(getString(R.string.txt_factory_level , factoryName, GameState.factoryLevel));

		if (GameState.producibleItems != null) {
			List<Weapon> weaponList = GameState.producibleItems;
			for(int index=0; index<weaponList.size(); index++){
				int pState = weaponList.get(index).getState();
				// Only ever raises productionState. For example, item states [0, 2, 1] give 2.
				if(pState>productionState){
					productionState = pState;
				}
			}
		}
		// -1 and 0 both mean there is no countdown to resume.
		if (GameState.timeLeft != -1 && GameState.timeLeft != 0) {

			startTimer();
		}

		if (errorMessage.equals("")) {
			findViewById(R.id.btnUpgrade).setVisibility(atTopCountLevel() ? View.GONE : View.VISIBLE);
			try {
				((LinearLayout)findViewById(R.id.weapons_list)).removeAllViews();
				weaponsList = new WeaponProduceView(WeaponsProduce.this);
				((LinearLayout)findViewById(R.id.weapons_list)).addView(weaponsList,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			}
			catch (Throwable t) {
				// Any failure while building the list view, including errors, sends the player
				// back to StartGame.
				exitToStart();
				return;
			}
			// The hint is shown when isFirstTime is false. The "FactoryTools" preference is stored
			// as true and read back, so the flag changes and the hint is not repeated.
			if(!AppUtils.isFirstTime){
				AppUtils.logFlurryEvent(TrackingEvents.factoryDialogFirstTimeOk);
				LocalStorage.putBoolean(WeaponsProduce.this,"FactoryTools", true);
				AppUtils.isFirstTime = LocalStorage.getBoolean(WeaponsProduce.this, "FactoryTools");
				Intent myIntent = new Intent(WeaponsProduce.this,CustomAlertDialog.class);
				myIntent.putExtra("msg", getString(R.string.msg_tools_info));
				myIntent.putExtra("title", getString(R.string.msg_factories_h));
				myIntent.putExtra("isFactories", true);
				startActivity(myIntent);
			}
		}
		else {
			new AlertDialog.Builder(WeaponsProduce.this).setTitle(getString(R.string.dialog_title)).setMessage(getString(R.string.msg_load_producing_weapons_unable,itemNamePlural)).setPositiveButton(getString(R.string.txt_ok), new WeaponsProduceCloseListener(this)).show();
		}
	}

	/**
	 * Returning without data throws inside the try and is ignored. Only a 1801 result with
	 * "finish" set refreshes the level and reloads the list.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		try {
			boolean finish = data.getExtras().getBoolean("finish");

			if (requestCode == 1801) {
				if (finish) {
					TextView level = ((TextView) findViewById(R.id.textView1));
					level.setText(getString(R.string.txt_factory_level , factoryName, GameState.factoryLevel));
					loadProduceWeapons();
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View src) {
		long currentTime = System.currentTimeMillis();

		// Limit rate to once per 600 ms
		if (currentTime < lastClickTime + 600) {
			return;
		}

		lastClickTime = currentTime;
		clickedView = src;

		// The click stays in clickedView, so after the sync thread finishes, finishSync can replay
		// it. A second click during the sync starts no second thread.
		if (GameState.syncData.hasPendingData()) {
			// Data pending, syncing screen
			if (!syncing) {
				progressDialog = new ProgressDialog(WeaponsProduce.this);
				progressDialog.setMessage("" + getString(R.string.msg_syncing_stats)
						+ "...");
				progressDialog.setIndeterminate(true);
				progressDialog.show();

				new WeaponsProduceRefreshThread(WeaponsProduce.this).start();
			}
		}
		else if (syncing) {
			return;
		}
		else {
			handleClick();
		}
	}

	/**
	 * Reads the property id and factory type from the launching intent. Types 1 to 4 set the
	 * factory and plural item names. Any other type keeps the "itemName" extra and leaves both
	 * names empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("dalvikvm","Weapons.java");
		System.gc();
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getWeaponsProduceLayout());
			ActivityRefs.weaponsProduceActivity = this;

			findViewById(R.id.imageViewClose).setOnClickListener(this);
			findViewById(R.id.btnUpgrade).setOnClickListener(this);

			Bundle extras = getIntent().getExtras();

			itemName = extras.getString("itemName");
			propertyId = extras.getLong("itemId");
			factoryType = extras.getInt("factoryType");
			if(factoryType == 3){
				factoryName = getString(R.string.msg_armour_factory);
				itemNamePlural = getString(R.string.msg_armours);
				this.itemName  =  getString(R.string.msg_armour_factory);
			}else if(factoryType == 4){
				factoryName = getString(R.string.msg_private_zoo);
				itemNamePlural = getString(R.string.msg_animals);
				this.itemName  =  getString(R.string.msg_private_zoo);
			}else if(factoryType == 2){
				factoryName = getString(R.string.msg_car_factory);
				itemNamePlural = getString(R.string.msg_vehicles);
				this.itemName  =  getString(R.string.msg_car_factory);
			}else if(factoryType == 1){
				factoryName = getString(R.string.msg_weapons_depot);
				itemNamePlural = getString(R.string.msg_weapons);
				this.itemName  =  getString(R.string.msg_weapons_depot);
			}
			timeLeftView = (TextView) findViewById(R.id.timeLeft);

			// Without a loaded gang there is nothing to show, so the player is sent back to
			// StartGame.
			if (GameState.gang == null) {
				exitToStart();
			} else { 
				loadProduceWeapons();
			}
		} catch (Exception e) {
			// Any failure during setup is logged and reported with a message dialog instead of
			// closing the screen.
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Weapons: "+e.toString());
			StringWriter result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			
			e.printStackTrace(printWriter);
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_weapons_failed));
		} 
	}

	@Override
	protected void onDestroy() {
		System.gc();
		// Releases the root view's resources before the activity is torn down.
		AppUtils.recycleView(findViewById(R.id.Root_WeaponProduce));
		
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen unless busy is set. The key is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (busy) {// Keep the activity while busy
				return true;
			}
			wasStopped = true;
			exitRequested = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		stopWatcher();
		wasPaused = true;
		super.onPause();
	}
	@Override
	public void onRestart() {
		if (wasStopped) {
			wasStopped = false;
		}
		super.onRestart();
	}

	@Override
	public void onResume() {
		// The check runs only when resuming after a pause. A non-null, non-empty package name
		// opens ReportErr.
		if (wasPaused) {
			String errPackageName =AppUtils.findLauncherPackage(WeaponsProduce.this);

			if (errPackageName != null){
				if(!errPackageName.equals("")){
					reportError(errPackageName);
					wasStopped  = false;
				}
			}

			wasPaused = false;
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		// Set on every stop; onRestart clears it again.
		wasStopped = true;
		super.onStop();
	}

}
