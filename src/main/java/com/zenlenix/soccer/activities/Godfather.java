/*
 * Shows the gang's stats alongside a page of offers that are paid for with respect points, and
 * carries out the purchases the player taps. onCreate clears the cached promotion lists, starts
 * the poll thread, shows a progress dialog and starts GodfatherIconThread. loadGodfatherOffers
 * fills the offers map from the server, and populateOffers renders the map and the promotion
 * lists. A tap goes through onClick, then onOfferClicked, then checkOfferRequirements. That path
 * either sends the player to InAppProducts, opens a rename dialog, or runs GodfatherSaveThread,
 * which reaches availOffer. A successful server reply lets deductOfferCost change the static
 * GameState, and showAvailResult then reports through the shared fields offerResult, lastOfferType
 * and progressDialog.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.geniteam.roleplayinggame.api.AdConfig;
import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Offer;
import com.geniteam.roleplayinggame.model.PromoItem;
import com.geniteam.roleplayinggame.model.WeaponItem;
import com.geniteam.roleplayinggame.utils.Countdown;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.playhaven.src.publishersdk.content.PHPurchase;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ExitDialog;
import com.zenlenix.soccer.views.OfferGridView;
import com.zenlenix.soccer.views.PromoListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class Godfather extends RPGParentActivity implements View.OnClickListener , com.playhaven.src.publishersdk.content.d {

	com.playhaven.src.publishersdk.content.b contentRequest;
	com.playhaven.src.publishersdk.content.b purchaseRequest;
	/**
	 * Cancelled and cleared when back is pressed outside guest mode.
	 */
	Timer refreshTimer;
	private TextView cashTimeLabel, energyTimeLabel, healthTimeLabel, staminaTimeLabel;
	private ProgressBar levelProgressBar;
	private ProgressDialog progressDialog;
	/**
	 * Keyed by fixed names such as "weapon", "cash" and "energy". deductOfferCost reads prices by
	 * these keys. onClick ignores every tap while this map is null or empty.
	 */
	private HashMap<String, Offer> offers;
	/**
	 * Outcome of the last server call. It holds "success", a message from the server, or "" when
	 * nothing was parsed. availOffer, changeGangName and changeFriendCode write it off the UI
	 * thread, and showAvailResult reads it.
	 */
	private String offerResult ="";
	/**
	 * Set only by deductOfferCost, which means only after a success. showAvailResult picks its
	 * message from this value.
	 */
	private int lastOfferType = 0;
	/**
	 * The image drawn by setWeaponImage.
	 */
	Drawable weaponDrawable = null;
	/**
	 * onResume checks this flag and reruns its launcher check only after a pause.
	 */
	boolean wasPaused = false;
	/**
	 * onRestart refreshes the stats only when this flag was set by onStop or the back key.
	 */
	boolean wasStopped = false;
	boolean exitRequested = false;
	/**
	 * Set in onCreate and cleared the first time populateOffers shows the toast, so the toast
	 * appears once per creation.
	 */
	private boolean showRespectToast = false;
	/**
	 * Taken from the launching intent's extras. When true, populateOffers scrolls to the
	 * consumables list.
	 */
	private boolean isFromPowerUpFeature = false;
	/**
	 * startLoader and stopLoader keep at most one poll thread alive through this reference.
	 */
	private Thread loaderThread = null;

	/**
	 * A Handler built with no arguments binds to the looper of the thread that builds it. Field
	 * initialisers run while the activity is constructed, so these handlers are bound to that
	 * thread.
	 */
	final Handler uiHandler = new Handler();
	final Handler delayHandler = new Handler();

	final Runnable reloadRunnable = new GodfatherRefreshTask(this);

	final Runnable offersLoadedRunnable = new GodfatherJobTask(this);

	final Runnable weaponImageRunnable = new GodfatherLoadTask(this);

	final Runnable availResultRunnable = new GodfatherOpenTask(this);

	final Runnable tickRunnable = new GodfatherTickTask(this);

	/**
	 * checkOfferRequirements reaches this for offer type 10, passing the required points. The body
	 * makes no change, so that path starts no server task and charges nothing.
	 */
	private void resetPending(int type)
	{
	}

	/**
	 * The guest-mode arrow hint is handled first. After that, every tap is ignored until offers
	 * have loaded, back included. Fixed view ids lead to other screens, and any other id is
	 * treated as an offer tile.
	 */
	@Override
	public void onClick(View view) 
	{

		if(ActivityRefs.guestMode) 
		{
			if(ActivityRefs.animating) 
			{
				// findViewById on the tapped view searches only that view's subtree, so the arrow
				// is cleared only when it lies inside the tapped view.
				view.findViewById(R.id.ArrowGF).clearAnimation();
				view.findViewById(R.id.ArrowGF).setVisibility(View.GONE);
			}
		}

		if(offers==null||offers.size()==0) {
			return;
		}

		switch(view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.AvailableRPs:
			Intent intenttemp = new Intent(this, InAppProducts.class);
			intenttemp.putExtra("inAppFrom", "Godfather");
			startActivity(intenttemp);
			break;

		/*Buying of Respect Points via Sponsorpay ad goes here if USR is available */
		case R.id.BuyRespectPoints:
			
			try 
			{
				// Any exception here shows the connection alert in place of launching, including
				// one from a null GameState.gang.
				startActivityForResult(com.sponsorpay.sdk.android.publisher.l.a(this.getApplicationContext(), String.valueOf(GameState.gang.getGangId())),255);
			}
			catch(Exception ex)
			{
				new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title))
				.setMessage("Cannot connect to the server")
				.setPositiveButton(getString(R.string.txt_ok), null)
				.show();	
			}
			
			// This runs whether the launch succeeded or failed, so the screen closes in both
			// cases.
			finish();			
			
			break;	
		case R.id.txtCash:
			startActivity(new Intent(this, Bank.class));
			finish();
			break;
		case  R.id.GangBox:
			startActivity(new Intent(this, Recruit.class));
			finish();
			break;
		case R.id.HealthBox:
			startActivity(new Intent(this, Doctor.class));
			finish();
			break;
		case R.id.ExperienceBox:
			Intent intent1 = new Intent(this, GangInfoDialog.class);
			intent1.putExtra("gang", GameState.gang);
			startActivityForResult(intent1, 1901);
			finish();
			
			break;

		default:
			try
			{
				// WeaponStats and the offer tiles reach this branch. txtRewardPoints does too,
				// because its id has no case above. The view's tag decides what happens next.
				onOfferClicked(view);
			}
			catch(Exception ex)
			{
				new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title))
				.setMessage("Could not avail the offer")
				.setPositiveButton(getString(R.string.txt_ok), null)
				.show();	
			}
			break;
		}
	}
	

	/**
	 * The view tag decides the offer. A PromoItem uses its item id as the offer type, and an Offer
	 * uses its offer type. Any other tag avails nothing.
	 */
	private void onOfferClicked(View view) {

		try {
			Offer offer = null;
			PromoItem promo = null;
			int offerType = 0;


			Object tag = view.getTag();
			if(tag instanceof PromoItem) {
				promo = (PromoItem)tag;
				// A promo's item id becomes the offer type that later code compares with the fixed
				// offer codes. For example, a promo whose item id is 4 passes the full-energy
				// check in checkOfferRequirements and takes the energy branch of deductOfferCost.
				offerType = (int)(promo.getItemId());
				// Flurry tracking for BlackMarket & Promotional
				if(promo.getType() == 12)
				{
					HashMap<String, String> blackmarketEvents = new HashMap<String, String>();
					blackmarketEvents.put("BlackMarket", String.valueOf(promo.getName()));
					AppUtils.logEventWithParams(TrackingEvents.godFatherBlackMarket, blackmarketEvents);
				}
				else if(promo.getType()== 4)
				{
					HashMap<String, String> blackmarketEvents = new HashMap<String, String>();
					blackmarketEvents.put("Promos", String.valueOf(promo.getName()));
					AppUtils.logEventWithParams(TrackingEvents.godFatherPromos, blackmarketEvents);
				}
			}
			else if(tag instanceof Offer) {
				offer = (Offer)tag;
				offerType = (int)(offer.getOfferType());
				
				if(ActivityRefs.guestMode)
				{
					// In guest mode only the tutorial step is logged, and a failure to log is
					// swallowed.
					try
					{
						AppUtils.logFlurryEvent(TrackingEvents.tutorialStep7HealthRefill);
					}
					catch(Exception ex)
					{

					}
				}
				else
				{
					HashMap<String, String> offers = new HashMap<String, String>();
					// Offer type 2 is logged under the fixed label "Godfather Cash" and not under
					// the offer's name.
					if(offerType!=2)
						offers.put("Offers", String.valueOf(offer.getName()));
					else
						offers.put("Offers", "Godfather Cash");
					
					AppUtils.logEventWithParams(TrackingEvents.godFatherOffers, offers);

				}
			}

			// A tag that is neither an Offer nor a PromoItem ends the tap here, with no dialog.
			if(offer == null && promo == null)
				return;
			checkOfferRequirements(offerType, offer, promo);
		}
		catch(Exception ex)
		{
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.dialog_title))
			.setMessage("Could not avail the offer")
			.setPositiveButton(getString(R.string.txt_ok), null)
			.show();
		}
	}

	/**
	 * Two checks run in order. First, offers of type 4, 5 or 6 are refused with an alert when
	 * energy, health or stamina is already at its maximum. Second, the respect points are compared
	 * with the price. Example: with 5 points and a price of 10, the toast shows and InAppProducts
	 * opens. Holding 0 points also redirects, even for an offer that costs 0. Only when both
	 * checks pass does the code branch on the offer type.
	 */
	private void checkOfferRequirements(int offerType, Offer offer, PromoItem promo)
	{
		int points = GameState.gang.getRespectPoints();

		int requiredPoints = 0;
		String msg = "";

		if(offer != null)
			requiredPoints = offer.getRespectPoints();
		else if(promo != null)
		{
			requiredPoints = promo.getRespectPoints();
		}

		// The full-stat checks compare current and maximum with ==, so a current value above the
		// maximum is not blocked.
		if(offerType == 4 && GameState.gang.getCurrentEnergy() == GameState.gang.getMaxEnergy()) {
			msg = getString(R.string.msg_energy_maximum);
		}
		else if(offerType == 5 && GameState.gang.getCurrentHealth() == GameState.gang.getMaxHealth()) {
			// The full-health block applies only when ActivityRefs.guestMode is false. Otherwise
			// the health offer goes ahead at full health.
			if(!ActivityRefs.guestMode){
			msg = getString(R.string.msg_health_maximum);
			}
		}
		else if(offerType == 6 && GameState.gang.getCurrentStamina() == GameState.gang.getMaxStamina()) {
			msg = getString(R.string.msg_stamina_maximum);
		}

		if(!msg.equals("")) {
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.dialog_title))
			.setMessage(msg)
			.setPositiveButton(getString(R.string.txt_ok), null)
			.show();
		}
		else {
			if(points == 0)
			{
				msg = getString(R.string.msg_no_respectpoint);
			}
			else if(points < requiredPoints)
			{
				msg = getString(R.string.msg_insufficient_respectpoints);
			}

			// Either message from the checks above leads here, but the toast shows its own fixed
			// English text and not msg.
			if(!msg.equals(""))
			{
				
				Toast.makeText(this, "You do not have enough respect points to avail this offer. Please buy respect points.", Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent(this, InAppProducts.class);
				intent.putExtra("inAppFrom", "Godfather");
				startActivity(intent);
			}
			else if(offerType == 9)
				openGangNameDialog();
			else if(offerType == 10)
				resetPending(requiredPoints);
			else if(offerType == 173)
				openFriendCodeDialog();
			else
				startOfferTask(offer, offerType, promo);
		}
	}

	/**
	 * Applies a purchase the server accepted to GameState, then records lastOfferType and calls
	 * TextFormatter.updateGang. Each fixed type subtracts the price stored under its own key in
	 * offers, so that key must be present or getRespectPoints is called on null. Any other type is
	 * taken to be a promo, which charges promo's price. It runs on whichever thread called
	 * availOffer, changeGangName or changeFriendCode.
	 */
	private void deductOfferCost(int offerType, PromoItem promo)
	{
		if(offerType == 1) {
			WeaponItem weapon = offers.get("weapon").getWeapon();

			List<WeaponItem> gangWeapons = GameState.gang.getWeapons();
			if(gangWeapons != null && gangWeapons.size() != 0) {
				// Only the first gang weapon with a matching id is marked as owned, with quantity
				// 1.
				for(int i = 0; i < gangWeapons.size(); i++) {
					if(gangWeapons.get(i).getId() == weapon.getId()) {
						gangWeapons.get(i).setOwnedQuantity(1);
						break;
					}
				}
			}

			// -1 when the weapon is not yet in the special inventory
			int index = -1;
			if(GameState.inventory != null) {
				// When the inventory map exists, the code assumes it already has a "special" list.
				for(int i = 0; i < GameState.inventory.get("special").size(); i++) {
					if(GameState.inventory.get("special").get(i).getId() == weapon.getId()) {
						index = i;
						break;
					}
				}
			}

			if(index != -1) {
				GameState.inventory.get("special").get(index).setOwnedQuantity(1);
			}
			else {
				// A weapon not yet listed is added with quantity 1. If there is no inventory map
				// yet, a new one is created that holds only "special".
				weapon.setQuantity(1);
				if(GameState.inventory == null) {
					List<WeaponItem> specials = new ArrayList<WeaponItem>();
					specials.add(weapon);
					GameState.inventory = new HashMap<String, List<WeaponItem>>();
					GameState.inventory.put("special", specials);
				}
				else {
					GameState.inventory.get("special").add(weapon);
				}
			}
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("weapon").getRespectPoints());
		}
		else if(offerType == 2) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("cash").getRespectPoints());
		}
		else if(offerType == 3) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("gangsters").getRespectPoints());
		}
		else if(offerType == 4) {
			// An energy refill also sets the vital deltas: the energy value, a zeroed timer and
			// the refilled flag. Health resets only its timer, and stamina sets only its current
			// value.
			GameState.gang.setCurrentEnergy(GameState.gang.getMaxEnergy());
			GameState.vitalDeltas.setEnergy(GameState.gang.getCurrentEnergy());
			GameState.vitalDeltas.setEnergyTimer(0);
			GameState.vitalDeltas.setEnergyRefilled(true);
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("energy").getRespectPoints());
		}
		else if(offerType == 5) {
			GameState.gang.setCurrentHealth(GameState.gang.getMaxHealth());
			GameState.vitalDeltas.setHealthTimer(0);
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("health").getRespectPoints());
		}
		else if(offerType == 6) {
			GameState.gang.setCurrentStamina(GameState.gang.getMaxStamina());
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("stamina").getRespectPoints());
		}
		else if(offerType == 7) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("camouflage").getRespectPoints());
		}
		else if(offerType == 8) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("suicider").getRespectPoints());
		}
		else if(offerType == 9) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("changeGangName").getRespectPoints());
		}
		else if(offerType == 10) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("createArmy").getRespectPoints());
		}
		else if(offerType == 173) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("changeFriendCode").getRespectPoints());
		}
		else if(offerType == 174) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("powerBoostAttackTwo").getRespectPoints());
		}
		else if(offerType == 175) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("powerBoostAttackFour").getRespectPoints());
		}
		else if(offerType == 176) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("powerBoostDefenceTwo").getRespectPoints());
		}
		else if(offerType == 177) {
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - offers.get("powerBoostDefenceFour").getRespectPoints());
		}
		else {
			// Promos of type 10, 11 or 12 are also stored in the inventory. Other promo types only
			// cost points. promo must be non-null when this branch is reached.
			if(promo.getType() == 10 || promo.getType() == 11 || promo.getType() == 12) {
				addConsumableItem(offerType, promo);
			}
			GameState.gang.setRespectPoints(GameState.gang.getRespectPoints() - promo.getRespectPoints());
		}

		lastOfferType = offerType;
		TextFormatter.updateGang();
	}

	/**
	 * Copies a promo into a new WeaponItem and files it in the inventory category that matches its
	 * type: 10, 11 or 12. Callers pass only those types, because any other type leaves the
	 * category as "".
	 */
	private void addConsumableItem(int offerType, PromoItem promo)
	{
		WeaponItem item = new WeaponItem();
		item.setItemId(promo.getItemId());
		item.setName(promo.getName());
		item.setAttack(promo.getAttack());
		item.setDefence(promo.getDefence());
		item.setType(promo.getType());
		item.setQuantity(promo.getCount());
		// This second setQuantity replaces the value set from getCount, so the stored quantity is
		// always promo.getQuantity().
		item.setQuantity(promo.getQuantity());
		item.setDescription(promo.getDescription());
		item.setRespectPoints(promo.getRespectPoints());

		String category = "";
		if(item.getType() == 10)
			category = "consumableAttackers";
		if(item.getType() == 11)
			category = "consumableDefencers";
		if(item.getType() == 12)
			category = "BlackMarketWeapons";

		List<WeaponItem> gangWeapons = GameState.gang.getWeapons();
		if(gangWeapons != null && gangWeapons.size() != 0) {
			for(int i = 0; i < gangWeapons.size(); i++) {
				if(gangWeapons.get(i).getId() == item.getId()) {
					// When a gang weapon has the same id, its owned quantity is overwritten with
					// the promo's quantity, not added to.
					gangWeapons.get(i).setOwnedQuantity(item.getQuantity());
					break;
				}
			}
		}

		// -1 when the item is not yet in its inventory category
		int index = -1;
		if(GameState.inventory != null) {
			// When the inventory map exists, the list for this category must already be in it.
			for(int i = 0; i < GameState.inventory.get(category).size(); i++) {
				if(GameState.inventory.get(category).get(i).getId() == item.getId()) {
					index = i;
					break;
				}
			}
		}

		// If the item is already in its category, the inventory is left as it is. The new object
		// is added only when no match was found.
		if(index == -1) {
			if(GameState.inventory == null) {
				List<WeaponItem> items = new ArrayList<WeaponItem>();
				items.add(item);
				GameState.inventory = new HashMap<String, List<WeaponItem>>();
				GameState.inventory.put(category, items);
			}
			else {
				GameState.inventory.get(category).add(item);
			}
		}
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, then hands the purchase to
	 * GodfatherSaveThread. A failure to show the dialog is ignored, so the thread starts anyway.
	 */
	private void startOfferTask(Offer offer, int offerType, PromoItem promo)
	{
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_availing_godfather_offers) + "...");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		catch (Exception e) {}

		new GodfatherSaveThread(this, offer, offerType, promo).start();
	}

	/**
	 * Passes the current friend code to the dialog. onActivityResult matches request code 1702.
	 */
	private void openFriendCodeDialog()
	{
		Intent intent = new Intent(this, GangFriendCodeDialog.class);
		intent.putExtra("oldFriendCode", GameState.gang.getFriendCode());
		startActivityForResult(intent, 1702);
	}

	/**
	 * Passes the current gang name to the dialog. onActivityResult matches request code 1701.
	 */
	private void openGangNameDialog()
	{
		Intent intent = new Intent(this, GangNameDialog.class);
		intent.putExtra("oldName", GameState.gang.getName());
		startActivityForResult(intent, 1701);
	}

	/**
	 * Sends results to the flow that started them: registration in guest mode (1234, 1235), gang
	 * rename (1701), friend-code change (1702) and item dialogs (1801). The parent class still
	 * sees every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  {

		// Only in guest mode, result 1234 leads on to Registration. When that returns under 1235,
		// this screen closes.
		if(requestCode == 1234 && ActivityRefs.guestMode)
		{
			startActivityForResult(new Intent(this, Registration.class),1235);
		}
		if(requestCode == 1235)
		{
			finish();
			
		}
		
		if(requestCode == 1701) {
			if(resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();

				// An action value of 2 in the extras ends the flow without a server call and
				// without a charge.
				if(extras.getInt("action") == 2)
					return;

				String newName = extras.getString("newName");

				// Unlike the dialog in startOfferTask, this progress dialog keeps the default
				// setting, so it can be cancelled.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_availing_godfather_offers) + "...");
				progressDialog.setIndeterminate(true);

				progressDialog.show();
				new GodfatherStatsThread(this, newName).start();
			}
		}
		else if(requestCode == 1702) {
			if(resultCode == RESULT_OK) {

				Bundle extras = data.getExtras();

				if(extras.getInt("action") == 2)
					return;

				String newFriendCode = extras.getString("newFCode");

				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_availing_godfather_offers) + "...");
				progressDialog.setIndeterminate(true);

				progressDialog.show();
				new GodfatherEventThread(this, newFriendCode).start();
			}
		}
		else if(requestCode == 1801) {

			// The ItemDialog flag is cleared whatever the result, so another item dialog can open.
			ItemDialog.sShowing = false;

			if(resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				int offerId = extras.getInt("offerId");

				PromoItem promo = null;

				// The first consumable whose offer id matches is taken, and that offer id also
				// becomes the offer type. When nothing matches, nothing happens.
				for(int i = 0; i < GameState.consumables.size(); ++i) {
					if(GameState.consumables.get(i).getOfferId() == offerId) {
						promo = GameState.consumables.get(i);
						break;
					}
				}

				if(promo != null)
					checkOfferRequirements(offerId, null, promo);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Makes a blocking server call for either a promo or a fixed offer and leaves the outcome in
	 * offerResult. Each ServerException is swallowed, so a failed request or a failed parse leaves
	 * an empty value, which counts as failure. The cost is charged only on "success". For a fixed
	 * offer, offer must be non-null, because its name is logged.
	 */
	final void availOffer(Offer offer, int offerType, PromoItem promo) {
		offerResult = "";

		if(promo != null) {
			String response = "";
			try {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("gangId", String.valueOf(GameState.gang.getGangId()));
				values.put("itemId", String.valueOf(promo.getItemId()));
				values.put("type", String.valueOf(promo.getType()));
				values.put("offerid", String.valueOf(promo.getOfferId()));
				values.put("respectPoints", String.valueOf(promo.getRespectPoints()));

				// Promo purchases go to availPromotionalItems.aspx and are parsed with the
				// argument 1. Fixed offers use availGodfatherOffer.aspx and the argument 0.
				response = ServerApi.request("availPromotionalItems.aspx", values);
			} catch (ServerException e) {}

			if(!response.equals("")) {
				try {
					offerResult = ResponseParser.parseOfferResult(response, 1);

					if(offerResult.equals("success")) {
						
						if(promo.getType() == 4) 
						{
							// A type-4 promo with quantity 0 is added as 1 item. With quantity 3,
							// for example, 3 are added.
							if(promo.getQuantity() ==0)
								TextFormatter.addItem(promo.getItemId(), 1);
							else
								TextFormatter.addItem(promo.getItemId(), promo.getQuantity());
						}
					}
				}
				catch(ServerException ex) {}

			}
			else {
				// When the response is empty, offerResult stays "", so the failure event is logged
				// both here and in the not-success branch below.
				HashMap<String, String> values = new HashMap<String, String>();
				values.put(TrackingEvents.itemId, String.valueOf(promo.getItemId()));
				AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemFailure, values);
			}

			if(offerResult.equals("success")) {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put(TrackingEvents.itemId, String.valueOf(promo.getItemId()));
				AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemSuccess, values);
				deductOfferCost(offerType, promo);
			}
			else {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put(TrackingEvents.itemId, String.valueOf(promo.getItemId()));
				AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemFailure, values);
			}
		}
		else {
			String response = "";
			try {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("gangId", String.valueOf(GameState.gang.getGangId()));
				values.put("offerId", String.valueOf(offerType));
				response = ServerApi.request("availGodfatherOffer.aspx", values);
			} catch (ServerException e) {}

			if(!response.equals("")) {
				try {
					offerResult = ResponseParser.parseOfferResult(response, 0);

					if(offerType == 4)
					{
						// For energy offers, a pending energy value other than -1 is applied and
						// reset as soon as a response is parsed, whatever the result. On success,
						// deductOfferCost then sets energy to the maximum.
						if(GameState.pendingEnergy != -1)
						{
							GameState.gang.setCurrentEnergy(GameState.pendingEnergy);
							GameState.pendingEnergy = -1;
						}
					}
				}
				catch(ServerException ex) {}
			}
			else {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put(TrackingEvents.itemId, String.valueOf(offer.getName()));
				AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemFailure, values);
			}

			if(offerResult.equals("success")) {
				
				if(offerType==2)
				{
					HashMap<String, String> values = new HashMap<String, String>();
					values.put(TrackingEvents.itemId, "Godfather Cash");
					AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemSuccess, values);
				}
				else
				{
					HashMap<String, String> values = new HashMap<String, String>();
					values.put(TrackingEvents.itemId,String.valueOf(offer.getName()));
					AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemSuccess, values);
				}
				deductOfferCost(offerType, promo);
			}
			else
			{

				HashMap<String, String> values = new HashMap<String, String>();
				values.put(TrackingEvents.itemId, String.valueOf(offer.getName()));
				AppUtils.logEventWithParams(TrackingEvents.purchasePaidItemFailure, values);
			}
		}
	}

	/**
	 * Sends the encoded friend code and parses the reply with parseResult. Only on "success" are
	 * the new code stored and the price under offerId charged.
	 */
	void changeFriendCode(String newFriendCode, int offerId)
	{
		offerResult = "";
		String response = "";
		try {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("gangId", String.valueOf(GameState.gang.getGangId()));
			values.put("newfriendcode", ServerApi.encode(newFriendCode));

			response = ServerApi.request("changeFriendcode.aspx", values);
		} catch (ServerException e) {}

		if(!response.equals("")) {
			try {
				offerResult = ResponseParser.parseResult(response);
			}
			catch(ServerException ex) {}
		}

		if(offerResult.equals("success")) {
			GameState.gang.setFriendCode(newFriendCode);
			deductOfferCost(offerId, null);
		}
	}

	void changeGangName(String newName, int offerId) {
		offerResult = "";
		String response = "";
		try {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("gangId", String.valueOf(GameState.gang.getGangId()));
			values.put("newName", ServerApi.encode(newName));

			// The price sent comes from offers, so the "changeGangName" key must be loaded before
			// a rename.
			values.put("respectPoints", String.valueOf(offers.get("changeGangName").getRespectPoints()));

			response = ServerApi.request("changeName.aspx", values);
		} catch (ServerException e) {}

		if(!response.equals("")) {
			try {
				offerResult = ResponseParser.parseNameResult(response);
			}
			catch(ServerException ex) {}
		}

		if(offerResult.equals("success")) {
			// Doubled single quotes are stored as one, so "O''Neil" becomes "O'Neil".
			GameState.gang.setName(newName.replace("''", "'"));
			deductOfferCost(offerId, null);
		}
	}

	/**
	 * onCreate calls this only outside guest mode.
	 */
	void showPlayhavenContentLater()
	{
		new GodfatherDelayThread(this).start();

	}

	/**
	 * Finishes this screen and ActivityRefs.mainActivity after starting StartGame. An exception
	 * from finishing the main activity, such as one from a null reference, is ignored.
	 */
	private void goToStartGame() 
	{
		startActivity(new Intent(this, StartGame.class));
		finish();
		try
		{
			ActivityRefs.mainActivity.finish();
		}
		catch(Exception ex)
		{

		}
	}

	private void applyTypefaces() 
	{
		((TextView)findViewById(R.id.txtCash)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtCashTime)).setTypeface(Fonts.regular);
		((TextView)findViewById(R.id.labelExperience)).setTypeface(Fonts.regular);
		((TextView)findViewById(R.id.labelLevel)).setTypeface(Fonts.regular);
		((TextView)findViewById(R.id.txtLevel)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtCurrentEnergy)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtCurrentHealth)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtCurrentStamina)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtGangSize)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtMaxEnergy)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtMaxHealth)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtMaxStamina)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtEnergyTime)).setTypeface(Fonts.regular);
		((TextView)findViewById(R.id.txtHealthTime)).setTypeface(Fonts.regular);
		((TextView)findViewById(R.id.txtStaminaTime)).setTypeface(Fonts.regular);
		((TextView)findViewById(R.id.labelGodfather)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.labelGang)).setTypeface(Fonts.regular);
		((ProgressBar)findViewById(R.id.levelProgress)).setProgressDrawable(ActivityRefs.levelProgressDrawable);
		((TextView)findViewById(R.id.txtExpPoints)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtRewardPoints)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.lblRewardPoints)).setTypeface(Fonts.regular);
		((TextView)findViewById(R.id.txtWeaponPoints)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.lblWeaponPoints)).setTypeface(Fonts.regular);
		((TextView)findViewById(R.id.txtWeaponName)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtAttack)).setTypeface(Fonts.bold);
		((TextView)findViewById(R.id.txtDefence)).setTypeface(Fonts.bold);

		// The three stat boxes each take a quarter of the width, using integer division, and the
		// gang box takes the rest so the four add up to the full width. With 1081 px, 1081/4 is
		// 270, 270*3 is 810, and the gang box gets 271.
		findViewById(R.id.EnergyBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth/4, AppUtils.dpToPixels(38, this)));
		findViewById(R.id.HealthBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth/4, AppUtils.dpToPixels(38, this)));
		findViewById(R.id.StaminaBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth/4, AppUtils.dpToPixels(38, this)));
		findViewById(R.id.GangBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth - ScreenSize.screenWidth/4*3, AppUtils.dpToPixels(38, this)));
	}

	/**
	 * When there is no gang, the player is sent to StartGame. Otherwise cash, the three stats with
	 * their maximums, gang size, level and experience are drawn. Any exception shows the
	 * load-failure dialog.
	 */
	void refreshStats() 
	{

		try {
			if(GameState.gang == null) {
				goToStartGame();
			}

			else {
				String cash = TextFormatter.formatCash(GameState.gang.getCash());
				((TextView)findViewById(R.id.txtCash)).setText(cash);

				((TextView)findViewById(R.id.txtLevel)).setText(String.valueOf(0));

				((TextView)findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(GameState.gang.getCurrentEnergy()));
				((TextView)findViewById(R.id.txtMaxEnergy)).setText("/" + GameState.gang.getMaxEnergy());
				((TextView)findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(GameState.gang.getCurrentHealth()));
				((TextView)findViewById(R.id.txtMaxHealth)).setText("/" + GameState.gang.getMaxHealth());
				((TextView)findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(GameState.gang.getCurrentStamina()));
				((TextView)findViewById(R.id.txtMaxStamina)).setText("/" + GameState.gang.getMaxStamina());
				((TextView)findViewById(R.id.txtGangSize)).setText(String.valueOf(GameState.gang.getGangSize()));

				((TextView)findViewById(R.id.txtLevel)).setText(String.valueOf(GameState.gang.getLevel()));

				levelProgressBar = (ProgressBar)findViewById(R.id.levelProgress);
				// The bar's maximum is the experience the level needs, and its progress is the
				// current experience.
				levelProgressBar.setMax(GameState.gang.getLevelExperience());
				levelProgressBar.setProgress(GameState.gang.getExperience());

				((TextView)findViewById(R.id.txtExpPoints)).setText("(" + GameState.gang.getExperience() + "/" + GameState.gang.getLevelExperience() + ")");
			}
		} catch (Exception e) {
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_failure));
		}

	}

	/**
	 * The labels are filled in the order of the array: cash, energy, health, stamina. Any
	 * exception, such as an array that is too short, leaves the labels as they were.
	 */
	final void refreshTimers() 
	{

		try 
		{
			String[] cts = TextFormatter.getStatLabels();
			cashTimeLabel.setText(cts[0]);
			energyTimeLabel.setText(cts[1]);
			healthTimeLabel.setText(cts[2]);
			staminaTimeLabel.setText(cts[3]);

		}
		catch(Exception ex) {}

	}

	final void refreshEnergyHealthStamina() {

		try {
			// Index 0 is energy, 1 is health and 2 is stamina.
			int[] stats = TextFormatter.getCurrentStats();

			((TextView)findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(stats[0]));
			((TextView)findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(stats[1]));
			((TextView)findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(stats[2]));

		}
		catch(Exception ex) {}

	}

	/**
	 * Makes a blocking request for the offer page. offers is replaced by an empty map before
	 * parsing, so a failed request or parse leaves it empty. populateOffers reports an empty map
	 * as a load failure.
	 */
	final void loadGodfatherOffers() 
	{

		String response = "";
		try {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("gangId", String.valueOf(GameState.gang.getGangId()));
			response = ServerApi.request("godfatherPage.aspx", values);
		} catch (ServerException e) {}

		offers = new HashMap<String, Offer>();
		if(!response.equals("")) {
			try {
				offers = ResponseParser.parseGodfatherPage(response);
			}
			catch(ServerException ex) {}
		}

	}

	/**
	 * Dismisses the loading dialog, shows the respect toast once and redraws cash and stats. An
	 * empty offer map ends the method with an alert. Otherwise the weapon offer is drawn, each
	 * promotion list that is present is added, an optional scroll is posted and the weapon image
	 * thread is started.
	 */
	final void populateOffers() 
	{

		try 
		{
			if(progressDialog != null)
				progressDialog.dismiss();
		}
		catch(Exception ex) {}

		if(showRespectToast) {
			Toast.makeText(this, getString(R.string.msg_purchase_respect_points), Toast.LENGTH_LONG).show();
			showRespectToast = false;
		}

		refreshCashAndStats();

		if(offers == null || offers.size() == 0) {
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.dialog_title))
			.setMessage(getString(R.string.msg_load_godfather_offers_failed))
			.setPositiveButton(getString(R.string.txt_ok), new GodfatherCancelClick(this))
			.show();
			return;
		}

		((TextView)findViewById(R.id.txtRewardPoints)).setText(String.valueOf(GameState.gang.getRespectPoints()));

		// The "weapon" entry must exist once the map is non-empty, because its fields are read
		// without a check.
		Offer offer = offers.get("weapon");

		((TextView)findViewById(R.id.txtWeaponPoints)).setText(String.valueOf(offer.getRespectPoints()));
		((TextView)findViewById(R.id.txtWeaponName)).setText(offer.getWeapon().getName());
		((TextView)findViewById(R.id.txtAttack)).setText(String.valueOf(offer.getWeapon().getAttack()));
		((TextView)findViewById(R.id.txtDefence)).setText(String.valueOf(offer.getWeapon().getDefence()));

		final String baseImagePath = offer.getWeapon().getImagePath();
		((ImageView)findViewById(R.id.imgWeapon)).setBackgroundResource(R.drawable.questions_mark_box);
		
		findViewById(R.id.WeaponStats).setVisibility(View.VISIBLE);
		// The tag routes taps on the weapon panel through onOfferClicked as an Offer.
		findViewById(R.id.WeaponStats).setTag(offer);

		// Each list is added only when it is non-null. A missing resource sends the player to
		// StartGame and stops the method.
		if(GameState.weaponOffers != null) {			
			try {
				OfferGridView offerGrid = new OfferGridView(this, GameState.weaponOffers);
				((LinearLayout)findViewById(R.id.Godfather_List)).addView(offerGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}catch(Resources.NotFoundException resourceNotFoundException)
			{
				goToStartGame();
				return;
			}			
		}

		//Load the promotional items
		if(GameState.promotions != null) {

			try {
				PromoListView promoGrid = new PromoListView(this, GameState.promotions, "Promotions");
				((LinearLayout)findViewById(R.id.Promotions_List)).addView(promoGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}catch(Resources.NotFoundException resourceNotFoundException)
			{
				goToStartGame();
				return;
			}
		}

		//Load the consumable Weapons
		if(GameState.consumables != null) {
			try {
				PromoListView promoGrid = new PromoListView(this, TextFormatter.convertPromos(GameState.consumables), getString(R.string.heading_attacker_power_ups));
				((LinearLayout)findViewById(R.id.ConsumableWeapons_List)).addView(promoGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}catch(Resources.NotFoundException resourceNotFoundException)
			{
				goToStartGame();
				return;
			}
		}

		//Load the blackmarket weapons
		if(GameState.blackMarket != null) {
			try {
				PromoListView promoGrid = new PromoListView(this, GameState.blackMarket, getString(R.string.heading_black_market));
				((LinearLayout)findViewById(R.id.BlackMarketWeapons_List)).addView(promoGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}catch(Resources.NotFoundException resourceNotFoundException)
			{
				goToStartGame();
				return;
			}
			catch(Exception ex)
			{
				// Any other failure while building the black-market list only logs and returns,
				// which skips the scroll and the weapon image load below.
				Log.e("PromotionsView", "CONSUMABLE_WEAPONS_GODFATHER");
				return;
			}
		}
		// The launching intent must carry extras, because Intent.getExtras returns null when it
		// has none.
		Bundle extras  = getIntent().getExtras();

		if(extras.containsKey("isFromPowerUpFeature"))
		{
			isFromPowerUpFeature = extras.getBoolean("isFromPowerUpFeature");
		}
		if(isFromPowerUpFeature){
			// The top of the consumables list is read now, and the scroll to it is posted to run
			// later on the ScrollView.
			int top = ((LinearLayout)findViewById(R.id.ConsumableWeapons_List)).getTop();
			((ScrollView)findViewById(R.id.MainScroll)).post(new GodfatherScrollTask(this, top));
		}

		
		// The image path was captured above, before the lists were built.
		new GodfatherLoadThread(this, baseImagePath).start();
	}

	private void refreshCashAndStats()
	{
		String cash = TextFormatter.formatCash(GameState.gang.getCash());
		((TextView)findViewById(R.id.txtCash)).setText(cash);

		((TextView)findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(GameState.gang.getCurrentEnergy()));
		((TextView)findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(GameState.gang.getCurrentHealth()));
		((TextView)findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(GameState.gang.getCurrentStamina()));
	}

	/**
	 * This changes a view, so it has to run on the UI thread.
	 */
	@SuppressWarnings("deprecation")
	final void setWeaponImage()
	{
		((ImageView)findViewById(R.id.imgWeapon)).setBackgroundDrawable(weaponDrawable);
	}

	/**
	 * Dismisses the progress dialog and reports the result. An empty offerResult becomes a generic
	 * failure string, and any other text that is not "success" is shown as it came from the
	 * server. On success, the message depends on lastOfferType.
	 */
	@SuppressWarnings("deprecation")
	final void showAvailResult() 
	{

		try 
		{
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
		} 
		catch (Exception e) {}

		if(!offerResult.equals("success")) {
			if(offerResult.equals(""))
				offerResult = getString(R.string.msg_avail_gf_offer_fail);
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.dialog_title))
			.setMessage(offerResult)
			.setPositiveButton(getString(R.string.txt_ok), null)
			.show();
		}
		else {

			String msg = "";

			if(lastOfferType == 1)
				msg = getString(R.string.msg_avail_gf_offer_weapon_success);
			else if(lastOfferType == 2) {
				String cash = TextFormatter.formatCash(GameState.gang.getCash());
				
				((TextView)findViewById(R.id.txtCash)).setText(cash);
				// A successful cash offer resets the minutes and seconds of the cash countdown.
				Countdown.cashTimer.set(Calendar.MINUTE, 0);
				Countdown.cashTimer.set(Calendar.SECOND, 0);
				msg = getString(R.string.msg_avail_gf_offer_cash_success);
			}
			else if(lastOfferType == 3) {
				((TextView)findViewById(R.id.txtGangSize)).setText(String.valueOf(GameState.gang.getGangSize()));
				msg = getString(R.string.msg_avail_gf_offer_newgangsters_success);
			}
			else if(lastOfferType == 4) {
				((TextView)findViewById(R.id.txtCurrentEnergy)).setText(String.valueOf(GameState.gang.getCurrentEnergy()));
				// After a successful refill, the countdown for that stat is zeroed and its
				// pending-offer flag is cleared. Types 5 and 6 below do the same.
				Countdown.energyTimer.setRemaining(0);
				GameState.energyOfferPending = false;
				msg = getString(R.string.msg_avail_gf_offer_energy_success);
			}
			else if(lastOfferType == 5) {
				((TextView)findViewById(R.id.txtCurrentHealth)).setText(String.valueOf(GameState.gang.getCurrentHealth()));
				Countdown.healthTimer.setRemaining(0);
				GameState.healthOfferPending = false;
				msg = getString(R.string.msg_avail_gf_offer_health_success);
			}
			else if(lastOfferType == 6) {
				((TextView)findViewById(R.id.txtCurrentStamina)).setText(String.valueOf(GameState.gang.getCurrentStamina()));
				Countdown.staminaTimer.setRemaining(0);
				GameState.staminaOfferPending = false;
				msg = getString(R.string.msg_avail_gf_offer_stamina_success);
			}
			else if(lastOfferType == 7) {
				msg = getString(R.string.msg_avail_gf_offer_camouflage_success);
			}
			else if(lastOfferType == 9) {
				msg = getString(R.string.msg_avail_gf_offer_changegangname_success);
			}
			else if(lastOfferType == 173) {
				msg= getString(R.string.msg_avail_gf_offer_changefriendcode_success);
			}
			else if(lastOfferType == 174) {
				msg= getString(R.string.msg_avail_gf_offer_powerboostattcktwo_success);
			}
			else if(lastOfferType == 175) {
				msg= getString(R.string.msg_avail_gf_offer_powerboostattackfour_success);
			}
			else if(lastOfferType == 176) {
				msg= getString(R.string.msg_avail_gf_offer_powerboostdefencetwo_success);
			}
			else if(lastOfferType == 177) {
				msg= getString(R.string.msg_avail_gf_offer_powerboostdefencefour_success);
			}
			else{

				// Every type not listed above, such as 8 and all promo ids, gets the
				// promotional-item message.
				msg= getString(R.string.msg_avail_gf_promotionalItem_success);
			}

			((TextView)findViewById(R.id.txtRewardPoints)).setText(String.valueOf(GameState.gang.getRespectPoints()));
			AlertDialog.Builder dig = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.dialog_title))
			.setMessage(msg)
			.setPositiveButton(getString(R.string.txt_ok),new GodfatherTutorialClick(this));
			// The dialog cannot be dismissed without its button, so GodfatherTutorialClick always
			// runs.
			dig.setCancelable(false);
			dig.show();
		}
	}

	/**
	 * Sets up the layout, fonts and timer labels, then clears the cached promotion lists so that
	 * only lists loaded during this visit are drawn. With no gang, the player goes to StartGame.
	 * Otherwise loading begins. Any exception is logged and shows the load-failure dialog.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getGodfatherLayout());
			try 
			{				
				((RelativeLayout)findViewById(R.id.BG_Screen_Godfather)).setLayoutParams(AppUtils.getScreenLayoutParams(this));
			}
			catch (Exception e) 
			{
				// A failure to size the background finishes the activity, but the rest of onCreate
				// still runs.
				finish();
			}
			applyTypefaces();

			cashTimeLabel = (TextView)findViewById(R.id.txtCashTime);
			energyTimeLabel = (TextView)findViewById(R.id.txtEnergyTime);
			healthTimeLabel = (TextView)findViewById(R.id.txtHealthTime);
			staminaTimeLabel = (TextView)findViewById(R.id.txtStaminaTime);

			GameState.promotions = null;
			GameState.consumables = null;
			GameState.blackMarket = null;

			GameState.weaponOffers = null;

			if(GameState.gang == null) {
				goToStartGame();
			}
			else {
				startLoader();
				refreshStats();
				setupClickListeners(!ActivityRefs.guestMode);

				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.msg_load_godfather_offers) + "...");
				progressDialog.setIndeterminate(true);

				progressDialog.show();

				new GodfatherIconThread(this).start();

				try {
					int value = AppUtils.defaultValue;
					// A failure to initialise AdConfig is ignored.
					AdConfig.init();

				}
				catch (Exception e) {}

				
				ActivityRefs.activeGodfather = this;
				showRespectToast = true;
				// The buy button is hidden when the respect points are exactly at the cap.
				if(ActivityRefs.respectPoints == ActivityRefs.respectCap)
				{
					findViewById(R.id.BuyRespectPoints).setVisibility(View.INVISIBLE);
				}

				// PlayHaven content is shown later only when ActivityRefs.guestMode is false.
				if(!ActivityRefs.guestMode)
					showPlayhavenContentLater();

				
			}

		} 
		catch (Exception exception) 
		{
			Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN Godfather: " + exception.toString());
			AppUtils.showMessageDialog(this, getString(R.string.msg_load_godfather_offers_failed));
		}
	}

	/**
	 * Listeners are attached only when the argument is true. With false, none of these views
	 * respond to clicks. onCreate passes !ActivityRefs.guestMode.
	 */
	void setupClickListeners(boolean isLoggedIn)
	{
		if(isLoggedIn){
			findViewById(R.id.WeaponStats).setOnClickListener(this);
			findViewById(R.id.btnBack).setOnClickListener(this);
			findViewById(R.id.txtCash).setOnClickListener(this);
			findViewById(R.id.GangBox).setOnClickListener(this);
			findViewById(R.id.ExperienceBox).setOnClickListener(this);
			findViewById(R.id.HealthBox).setOnClickListener(this);
			findViewById(R.id.txtRewardPoints).setOnClickListener(this);
			findViewById(R.id.BuyRespectPoints).setOnClickListener(this);
		}


	}

	/**
	 * Recycles the view tree under Root_Godfather before the parent class tears down.
	 */
	@Override
	public void onDestroy() 
	{

		AppUtils.recycleView(findViewById(R.id.Root_Godfather));
		System.gc();
		super.onDestroy();
	}


	/**
	 * With ActivityRefs.guestMode true, back opens ExitDialog and is consumed. Otherwise the timer
	 * is cancelled, the exit flags are set and the activity finishes. Cancel failures, such as no
	 * timer, are ignored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			try
			{
				if(ActivityRefs.guestMode)
				{
					new ExitDialog(this, 10).show();
					return true;

				}
				else
					refreshTimer.cancel();
			}
			catch(Exception ex) {}

			try
			{
				// On the non-guest path, cancel is called a second time. Each call sits in its own
				// try, so a null timer is ignored.
				refreshTimer.cancel();
			}
			catch(Exception ex) {}

			refreshTimer = null;
			wasStopped = true;
			exitRequested = true;
			finish();


		}
		// After finish, the key event is still passed to the parent class.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() 
	{
		
		
		try	{
			com.playhaven.src.a.b.b(this);
		}
		catch(Exception ex) {}

		// The poll thread is stopped while paused. onResume starts it again.
		stopLoader();
		wasPaused = true;

		super.onPause();
	}

	@Override
	public void onRestart() 
	{
		if(wasStopped) {
			refreshStats();
			wasStopped = false;
		}
		
		super.onRestart();
	}

	@Override
	public void onResume() 
	{
		
		// The check runs only after a pause, since onCreate has already started the loader. A
		// non-empty launcher package sends the player to ReportErr, and this screen finishes.
		if(wasPaused) 
		{
			String packageName = AppUtils.findLauncherPackage(this);
			if(packageName != null && !packageName.equals("")) 
			{
				openReportError(packageName);
				this.wasStopped = false;
			}
			else
			{
				startLoader();
				refreshStats();
			}
			
			wasPaused = false;
		}
		
		try	{
			com.playhaven.src.a.b.a(this);
		}
		catch(Exception ex) {}

		super.onResume();
	}

	private void openReportError(String packageName)
	{
		Intent intent = new Intent(this, ReportErr.class);
		intent.putExtra("packageName", packageName);
		startActivity(intent);
		finish();
	}

	/**
	 * Starts a GodfatherPollTask thread only when none is held, so repeated calls do not add
	 * threads.
	 */
	public void startLoader() 
	{
		if(loaderThread == null) 
		{
			loaderThread = new Thread(new GodfatherPollTask(this));
			loaderThread.start();
		}

	}

	/**
	 * Interrupts the thread and drops the reference so that startLoader can create a new one. The
	 * task must respond to the interrupt in order to stop.
	 */
	public void stopLoader() 
	{
		if(loaderThread != null) 
		{
			loaderThread.interrupt();
			loaderThread = null;
		}
	}

	@Override
	protected void onStart() 
	{

		super.onStart();

		try
		{
			// This Flurry session is paired with onEndSession in onStop. Failures of either call
			// are ignored.
			FlurryAgent.onStartSession(this, ActivityRefs.flurryApiKey);
		}
		catch(Exception ex) {}
	}

	@Override
	public void onStop() 
	{

		try
		{
			FlurryAgent.onEndSession(this);
		}
		catch(Exception ex) {}
		// Setting this lets onRestart refresh the stats when the screen returns.
		wasStopped = true;
		super.onStop();
	}

	/**
	 * Outside guest mode, stores the purchase and its d_3 value in ActivityRefs, then closes this
	 * screen. In guest mode it does nothing.
	 */
	@Override
	public void a(com.playhaven.src.publishersdk.content.b store, PHPurchase purchase) 
	{
		if(!ActivityRefs.guestMode){
			ActivityRefs.pendingProductId = purchase.d_3;
			ActivityRefs.currentPurchase = purchase;
			finish();
		}
	}
}
