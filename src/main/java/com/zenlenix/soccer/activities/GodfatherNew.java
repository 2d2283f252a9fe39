/*
 * Runs a store screen where respect points buy offers. A header shows cash, level, experience,
 * energy, health and stamina from GameState, and beside it sit a category panel and an offer list
 * built from offers fetched from the server. Clicking an offer calls selectOffer, which checks
 * vitals and respect points and then either opens a dialog for extra input (gang name, friend
 * code, gender and profile option, army creation) or starts the avail at once. Dialog results
 * return through onActivityResult and handleActivityResult and rejoin startAvailOffer or
 * startOfferWithOptions. loadOffersPage, sendOfferRequest, populateViews and finishOfferResult are
 * not called inside this class; they pass data through the shared fields offersById, currentOffer,
 * pendingOfferType, lastResult and progressDialog.
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.geniteam.roleplayinggame.api.ResponseParser;
import com.geniteam.roleplayinggame.api.ServerApi;
import com.geniteam.roleplayinggame.exceptions.ServerException;
import com.geniteam.roleplayinggame.model.Offer;
import com.geniteam.roleplayinggame.model.OfferDetails;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.Countdown;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.Settings;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.geniteam.roleplayinggame.utils.TimeField;
import com.playhaven.src.publishersdk.content.PHPurchase;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.CategoryListView;
import com.zenlenix.soccer.views.ExitDialog;
import com.zenlenix.soccer.views.FeatureGallery;
import com.zenlenix.soccer.views.OfferListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

public class GodfatherNew extends RPGParentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, com.playhaven.src.publishersdk.content.d {

	/**
	 * Created in populateViews. onItemClick reads its position and drawables, so a click that
	 * arrives earlier throws inside that method's try and does nothing.
	 */
	FeatureGallery listAdapter;
	/**
	 * Set only by loadOffersPage from the parsed response. While it is null or empty, onClick
	 * ignores every click, including the back and header buttons.
	 */
	LinkedHashMap<Integer, OfferDetails> offersById;
	/**
	 * The offer being availed. selectOffer, the onClick default branch and the profile path of
	 * handleActivityResult set it. finishOfferResult reads its type to detect a bundle, and the
	 * gang-name and friend-code results resend it.
	 */
	Offer currentOffer;
	/**
	 * A new instance is built on every onStart, with this activity registered as its listener.
	 */
	com.playhaven.src.publishersdk.content.b playhavenContent;
	/**
	 * Each showProgress replaces it, so populateViews and finishOfferResult can dismiss only the
	 * most recently shown dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The four time labels are cached by applyFonts and written by updateTimers. They stay null
	 * until applyFonts runs, so updateTimers would throw inside its own try.
	 */
	private TextView cashTimeText;
	private TextView energyTimeText;
	private TextView healthTimeText;
	private TextView staminaTimeText;
	private ProgressBar levelBar;
	/**
	 * Cancelled and cleared in onKeyDown. Both cancel calls sit in try blocks, so a null timer
	 * does not stop the back-key path.
	 */
	private Timer timer;
	/**
	 * Holds at most one refresh loop. startRefreshThread only starts a thread while this is null,
	 * and stopRefreshThread resets it to null.
	 */
	private Thread refreshThread = null;
	/**
	 * Both handlers are created with the activity, so they use the looper of the thread that
	 * constructs it.
	 */
	final Handler uiHandler = new Handler();
	final Handler delayHandler = new Handler();
	/**
	 * Set by onPause and consumed by onResume, so the launcher check and header refresh in
	 * onResume run only after a real pause, not on the first resume.
	 */
	boolean paused = false;
	/**
	 * Set by onStop and onKeyDown; onRestart refreshes the header and clears it.
	 */
	boolean stopped = false;
	boolean destroyed = false;
	/**
	 * Holds "success", a failure text from the parser, or empty when the request or the parse
	 * failed. finishOfferResult replaces empty with a generic failure message.
	 */
	String lastResult = "";
	/**
	 * Id of the single offer in progress. showOfferSuccess uses it to pick the message for a
	 * non-bundle result.
	 */
	private int pendingOfferType = 0;

	/**
	 * Defaults to 1; the "categoryId" intent extra overrides it, and populateViews passes it to
	 * both list views.
	 */
	private int categoryId = 1;
	/**
	 * Each runnable is built once per activity instance with a reference back to it.
	 */
	final Runnable offersLoadedRunnable = new GodfatherNewRefreshTask(this);
	final Runnable offerAvailedRunnable = new GodfatherNewMenuTask(this);
	final Runnable refreshRunnable = new GodfatherNewResetTask(this);

	/**
	 * Passes the offer cost as "reqdRP" and finishes this screen, so back does not return here.
	 */
	private void openCreateArmy(int requiredRespectPoints) {
		Intent intent = new Intent(this, CreateArmy.class);
		intent.putExtra("reqdRP", requiredRespectPoints);
		startActivity(intent);
		finish();
	}

	/**
	 * Applies the effect of an availed offer to the player.
	 */
	private void applyOfferEffect(int offerType, Offer offer) {
		if (offerType == 1) {

			addToInventory(offer);
		} else if (offerType == 2) {

		} else if (offerType == 3) {

		} else if (offerType == 7) {

		} else if (offerType == 8) {

		} else if (offerType == 9) {

		} else if (offerType == 10) {

		} else if (offerType == 173) {

		} else if (offerType == 174) {

		} else if (offerType == 175) {

		} else if (offerType == 176) {

		} else if (offerType == 177) {

		} else if (offerType == 4) {
			// Refills energy to the maximum and restarts vitalDeltas from that value with a zero
			// count. A stored pendingEnergy (-1 means none) then overrides the refill and is
			// consumed. Example: max 50 and pending 30 leave vitalDeltas max at 50 and energy at
			// 30.
			GameState.gang.setEnergy(GameState.gang.getMaxEnergy());
			GameState.vitalDeltas.setMax(GameState.gang.getEnergy());
			GameState.vitalDeltas.setCount(0);
			GameState.vitalDeltas.setRunning(true);
			try {
				if (GameState.pendingEnergy != -1) {
					GameState.gang
							.setEnergy(GameState.pendingEnergy);
					GameState.pendingEnergy = -1;
				}
			} catch (Exception e) {
			}
		} else if (offerType == 5) {
			// Health goes to the maximum and the health regeneration ticks restart from zero.
			GameState.gang.setHealth(GameState.gang.getMaxHealth());
			GameState.vitalDeltas.setHealthTicks(0);
		} else if (offerType == 6) {
			GameState.gang.setStamina(GameState.gang.getMaxStamina());
		} else {
			// Any id not listed above adds the item to the inventory only for weapon types 10, 11,
			// 12, 4 and 16. If the offer has no weapon, the exception is swallowed and nothing is
			// applied. addToInventory maps type 4 to no category, so a type 4 weapon only updates
			// the level of a copy already owned.
			try {
				if (offer.getWeapon().getType() == 10
						|| offer.getWeapon().getType() == 11
						|| offer.getWeapon().getType() == 12
						|| offer.getWeapon().getType() == 4
						|| offer.getWeapon().getType() == 16) {
					addToInventory(offer);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows offer-wise success messages
	 */
	private void showOfferSuccess(int offerType, boolean messageShown) {
		// Picks the success text by offer id and refreshes the matching header value. Cash zeroes
		// the minutes and seconds of the cash countdown. Energy, health and stamina reset their
		// countdowns and clear their pending-offer flags. The profile code is checked only after
		// the fixed ids, so an earlier branch wins if the values match.
		String message;
		if (offerType == 1) {
			message = getString(R.string.msg_avail_gf_offer_weapon_success);
		} else if (offerType == 2) {
			String cash = TextFormatter.formatCash(GameState.gang.getCash());
			((TextView) findViewById(R.id.txtCash)).setText(cash);
			Countdown.cashTimer.set(TimeField.MINUTES, 0);
			Countdown.cashTimer.set(TimeField.SECONDS, 0);
			message = getString(R.string.msg_avail_gf_offer_cash_success);
		} else if (offerType == 3) {
			refreshGangSizeView();
			message = getString(R.string.msg_avail_gf_offer_newgangsters_success);
		} else if (offerType == 4) {
			((TextView) findViewById(R.id.txtCurrentEnergy))
					.setText(new StringBuilder(String.valueOf(GameState.gang
							.getEnergy())).toString());
			Countdown.energyTimer.reset(0);
			GameState.energyOfferPending = false;
			message = getString(R.string.msg_avail_gf_offer_energy_success);
		} else if (offerType == 5) {
			((TextView) findViewById(R.id.txtCurrentHealth))
					.setText(new StringBuilder(String.valueOf(GameState.gang
							.getHealth())).toString());
			Countdown.healthTimer.reset(0);
			GameState.healthOfferPending = false;
			message = getString(R.string.msg_avail_gf_offer_health_success);
		} else if (offerType == 6) {
			((TextView) findViewById(R.id.txtCurrentStamina))
					.setText(new StringBuilder(String.valueOf(GameState.gang
							.getStamina())).toString());
			Countdown.staminaTimer.reset(0);
			GameState.staminaOfferPending = false;
			message = getString(R.string.msg_avail_gf_offer_stamina_success);
		} else if (offerType == 7) {
			message = getString(R.string.msg_avail_gf_offer_camouflage_success);
		} else if (offerType == 8) {
			message = getString(R.string.msg_avail_gf_offer_sucider_success);
		} else if (offerType == 9) {
			message = getString(R.string.msg_avail_gf_offer_changegangname_success);
		} else if (offerType == 173) {
			message = getString(R.string.msg_avail_gf_offer_changefriendcode_success);
		} else if (offerType == 174) {
			message = getString(R.string.msg_avail_gf_offer_powerboostattcktwo_success);
		} else if (offerType == 175) {
			message = getString(R.string.msg_avail_gf_offer_powerboostattackfour_success);
		} else if (offerType == 176) {
			message = getString(R.string.msg_avail_gf_offer_powerboostdefencetwo_success);
		} else if (offerType == 177) {
			message = getString(R.string.msg_avail_gf_offer_powerboostdefencefour_success);
		} else if (offerType == ActivityRefs.profileOfferCode) {
			message = getString(R.string.msg_avail_gf_offer_profile_success);
		} else {
			refreshGangSizeView();
			message = getString(R.string.msg_avail_gf_promotionalItem_success);
		}
		// The branch side effects always run. With messageShown true (a bundle item), the dialog
		// is skipped, so finishOfferResult can show one summary message for the whole bundle
		// instead of one per item.
		if (!messageShown) {
			refreshGangSizeView();
			showMessage(message);
		}
	}

	private void applyOffers(Offer offer, boolean isBundle) {
		if (isBundle) {
			// A bundle applies each item under that item's own id. Example: a bundle of three
			// items makes three applyOfferEffect, refreshCash and updateOfferStats calls.
			for (int index = 0; index < offer.getItems().size(); index++) {
				applyOfferEffect((int) offer.getItems().get(index).getId(),
						offer.getItems().get(index));
				// Refresh Cash
				TextFormatter.refreshCash();

				// try to update weapon count, if weapon offer
				updateOfferStats(offer.getItems().get(index));
			}
		} else {
			applyOfferEffect((int) offer.getId(), offer);
			// Refresh Cash
			TextFormatter.refreshCash();

			// try to update weapon count, if weapon offer
			updateOfferStats(offer);
		}
	}

	private void startAvailOffer(Offer selectedOffer, boolean isBundle,
			String custom) {
		// The progress dialog comes first; a failure to show it is ignored so the avail still
		// starts. custom is null except on the gang-name and friend-code paths.
		try {
			showProgress(getString(R.string.msg_availing_godfather_offers) + "...");
		} catch (Exception e) {
		}
		new GodfatherNewLoadThread(this, selectedOffer, isBundle,
				custom).start();
	}

	/**
	 * Blocks until the server replies, so callers run it on a background thread. Every form key is
	 * always sent. A null custom value, or -1 for gender and profileValue, is sent as an empty
	 * string. On a ServerException, from the request or the parse, lastResult is cleared.
	 */
	final void sendOfferRequest(Offer offer, boolean isBundle, String custom, int gender, int profileValue) {
		boolean hasWeapon = false;
		// Only a single offer that carries a weapon makes the parser handle weapon data.
		if (!isBundle && offer.getWeapon() != null) {
			hasWeapon = true;
		}
		String response = "";
		try {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("gangId", new StringBuilder(String.valueOf(GameState.gang.getGangId())).toString());
			data.put("offerId", new StringBuilder(String.valueOf(offer.getId())).toString());
			try {
				if(custom != null) {
					// The custom text is sent encoded, while the copy stored on success below is
					// the raw value.
					data.put("friendCodeOrName", ServerApi.encode(custom));
				} 
				else {
					data.put("friendCodeOrName", "");
				}
			}
			catch(Exception e) {}
			if(gender != -1) {
				data.put("gender", new StringBuilder(String.valueOf(gender)).toString());
			}
			else {
				data.put("gender", "");
			}
			if(profileValue != -1) {
				data.put("profileOption", new StringBuilder(String.valueOf(profileValue)).toString());
			}
			else {
				data.put("profileOption", "");
			}
			// A ServerException here leaves response empty, so the parse and all state changes
			// below are skipped.
			response = ServerApi.post("availgfoffer.aspx", data);
		} catch (ServerException e) {
			lastResult = "";
		}
		if (!response.equals("")) {
			try {
				lastResult = ResponseParser.parseOfferResult(response, hasWeapon);
				// Only the exact text "success" changes player state. Any other text is kept in
				// lastResult for finishOfferResult to display.
				if (lastResult.equals("success")) {
					applyOffers(offer, isBundle);
					if(custom != null) {
						try {
							// Id 9 stores the new gang name with each doubled single quote
							// collapsed, so "O''Neil" becomes "O'Neil". Id 173 stores the friend
							// code unchanged.
							if((int) offer.getId() == 9)
								GameState.gang.setName(custom.replace("''", "'"));
							else if((int) offer.getId() == 173)
								GameState.gang.setFriendCode(custom);
						}
						catch(Exception e) {}
					}
				}
			} catch (ServerException e) {
				lastResult = "";
			}
		}
	}

	// Shows a progress dialog
	private void showProgress(String text) {
		// A new dialog is created on every call, so the field always points at the latest one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(text);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	private void updateOfferStats(Offer offer) {
		try {
			// Only type 4 weapons change the counter: level 0 counts as 1, otherwise the level is
			// the count (level 3 gives updateWeaponCount(id, 3)). Offers without a weapon throw
			// inside the try and change nothing.
			if (offer.getWeapon().getType() == 4) {
				if (offer.getWeapon().getLevel() == 0) {
					TextFormatter.updateWeaponCount(
							offer.getWeapon().getId(), 1);
				} else {
					TextFormatter.updateWeaponCount(
							offer.getWeapon().getId(), offer.getWeapon()
									.getLevel());
				}
			}

		} catch (Exception e) {
		}
	}

	private void showMessage(String message) {
		// The dialog cannot be cancelled, so the user has to press OK, which runs
		// GodfatherNewTutorialClick.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title))
				.setMessage(message)
				.setPositiveButton(getString(R.string.txt_ok),
						new GodfatherNewTutorialClick(this));
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showPlayhavenContentLater() {
		new GodfatherNewDelayThread(this).start();
	}

	/**
	 * method to add items to user's inventory
	 * 
	 */
	private void addToInventory(Offer offer) {
		Weapon weapon = offer.getWeapon();
		String category = "";
		// Maps the weapon type to a shop category. Types without a mapping, such as 4, leave the
		// category empty, and then only the level update below takes effect.
		if (weapon.getType() == 10)
			category = "consumableAttackers";
		if (weapon.getType() == 11)
			category = "consumableDefencers";
		if (weapon.getType() == 12)
			category = "BlackMarketWeapons";
		if (weapon.getType() == 3)
			category = "special";
		if (weapon.getType() == 16)
			category = "mecrenaries";
		List<Weapon> existing = GameState.gang.getWeapons();
		int index = -1;
		if (existing != null && existing.size() != 0) {
			// The first owned weapon with the same id takes the offer's level; this runs even when
			// the category is empty.
			for (int i = 0; i < existing.size(); i++) {
				if (existing.get(i).getId() == weapon.getId()) {
					existing.get(i).setLevel(weapon.getLevel());
					break;
				}
			}
		}
		if (category != null && !category.equalsIgnoreCase("")) {
			// Looks for the weapon in its category list; index stays -1 when the map or the list
			// is missing.
			if (GameState.shopItems != null && GameState.shopItems.get(category) != null) {
				for (int i = 0; i < GameState.shopItems.get(category).size(); i++) {
					if (GameState.shopItems.get(category).get(i).getId() == weapon
							.getId()) {
						index = i;
						break;
					}
				}
			}
			// Adds the weapon only when it is not already listed, creating the map or the category
			// list when needed, so repeat avails never add duplicates.
			if (index == -1) {
				if (GameState.shopItems == null) {
					// use this collection to store items for all types
					List<Weapon> weaponList = new ArrayList<Weapon>();

					// create the container
					GameState.shopItems = new HashMap<String, List<Weapon>>();
					weaponList.add(weapon);
					GameState.shopItems.put(category, weaponList);
				} else { // add to list for category
					if (GameState.shopItems.get(category) == null)
						GameState.shopItems.put(category, new ArrayList<Weapon>());
					GameState.shopItems.get(category)
							.add(weapon);
				}
			}
		}
	}

	private void openReportError(String custom) {
		Intent intent = new Intent(GodfatherNew.this, ReportErr.class);
		// The package name found by onResume is passed under "packageName", and this screen
		// closes.
		intent.putExtra("packageName", custom);
		startActivity(intent);
		finish();
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated layout. It also caches
	 * the time labels used by updateTimers.
	 */
	private void applyFonts() {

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
		((TextView) findViewById(R.id.txtLevel)).setTypeface(Fonts.valueFont);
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
		((TextView) findViewById(R.id.labelGodfather))
				.setTypeface(Fonts.valueFont);
		((TextView) findViewById(R.id.rp_value))
				.setTypeface(Fonts.valueFont);

		((ProgressBar) findViewById(R.id.levelProgress))
				.setProgressDrawable(ActivityRefs.levelProgressDrawable);
		cashTimeText = (TextView) findViewById(R.id.txtCashTime);
		energyTimeText = (TextView) findViewById(R.id.txtEnergyTime);
		healthTimeText = (TextView) findViewById(R.id.txtHealthTime);
		staminaTimeText = (TextView) findViewById(R.id.txtStaminaTime);

	}

	private void showOfferConfirmation(Offer selectedOffer) {

		// Any failure while building the dialog is swallowed, and then no confirmation appears.
		// The image comes from ActivityRefs.offerImage, which onItemClick sets before calling
		// this.
		try {
			final Dialog dialog = new Dialog(
					this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setContentView(R.layout.offer_avail_confirmation);
			// The Yes button keeps the offer in its tag. Its second setOnClickListener replaces
			// the first, so taps go to GodfatherNewActionClick with the offer and the dialog.
			dialog.setCancelable(true);

			((ImageView) dialog.findViewById(R.id.img_offer))
					.setImageDrawable(ActivityRefs.offerImage);
			((ImageView) dialog.findViewById(R.id.img_offer))
					.getLayoutParams().height = AppUtils.dpToPixels(100,
					this);
			((ImageView) dialog.findViewById(R.id.img_offer))
					.getLayoutParams().width = AppUtils.dpToPixels(280,
					this);

			((Button) dialog.findViewById(R.id.btnYes))
					.setOnClickListener(this);
			((Button) dialog.findViewById(R.id.btnYes))
					.setTag(selectedOffer);
			((Button) dialog.findViewById(R.id.btnYes))
					.setOnClickListener(new GodfatherNewActionClick(this, selectedOffer, dialog));
			((Button) dialog.findViewById(R.id.btn_cancel))
					.setOnClickListener(new GodfatherNewDismissClick(this, dialog));
			dialog.show();
		} catch (Exception e) {

		}

	}

	final void bindClickListeners() {
		// In guest mode no header button gets a listener.
		if (!ActivityRefs.guestMode) {
			this.findViewById(R.id.btnBack).setOnClickListener(this);
			this.findViewById(R.id.txtCash).setOnClickListener(this);
		}
		if (!ActivityRefs.guestMode) {
			this.findViewById(R.id.GangBox).setOnClickListener(this);
			this.findViewById(R.id.ExperienceBox).setOnClickListener(this);
			this.findViewById(R.id.HealthBox).setOnClickListener(this);
			this.findViewById(R.id.BuyRPLayout).setOnClickListener(this);
			this.findViewById(R.id.BuyRespectPoints).setOnClickListener(this);
		}
	}

	private void refreshHeader() {
		// Without a gang the game restarts from StartGame. Otherwise the values are copied from
		// GameState, and the level bar uses getExpMax as its maximum and getExp as its progress.
		// Any failure shows the load-failed dialog.
		if (GameState.gang == null) {
			openStartGame();
		} else {
			try {
				String cash = TextFormatter.formatCash(GameState.gang.getCash());
				((TextView) findViewById(R.id.txtCash)).setText(cash);
				((TextView) findViewById(R.id.txtLevel)).setText("0");
				((TextView) findViewById(R.id.txtCurrentEnergy))
						.setText(new StringBuilder(String.valueOf(GameState.gang
								.getEnergy())).toString());
				((TextView) findViewById(R.id.txtMaxEnergy))
						.setText("/" + GameState.gang.getMaxEnergy());
				((TextView) findViewById(R.id.txtCurrentHealth))
						.setText(new StringBuilder(String.valueOf(GameState.gang
								.getHealth())).toString());
				((TextView) findViewById(R.id.txtMaxHealth))
						.setText("/" + GameState.gang.getMaxHealth());
				((TextView) findViewById(R.id.txtCurrentStamina))
						.setText(new StringBuilder(String.valueOf(GameState.gang
								.getStamina())).toString());
				((TextView) findViewById(R.id.txtMaxStamina))
						.setText("/" + GameState.gang.getMaxStamina());
				((TextView) findViewById(R.id.txtGangSize))
						.setText(new StringBuilder(String.valueOf(GameState.gang
								.getGangSize())).toString());
				((TextView) findViewById(R.id.txtLevel))
						.setText(new StringBuilder(String.valueOf(GameState.gang
								.getLevel())).toString());
				levelBar = ((ProgressBar) findViewById(R.id.levelProgress));
				levelBar.setMax(GameState.gang.getExpMax());
				levelBar.setProgress(GameState.gang.getExp());
				((TextView) findViewById(R.id.txtExpPoints)).setText("("
						+ GameState.gang.getExp() + "/"
						+ GameState.gang.getExpMax() + ")");
			} catch (Exception e) {
				AppUtils.showMessageDialog(this,
						getString(R.string.msg_load_godfather_offers_failed));
			}
		}
	}

	private void loadGodfatherOffers() {
		// The progress shown here is dismissed by populateViews.
		showProgress(getString(R.string.msg_load_godfather_offers) + "...");
		new GodfatherNewIconThread(this).start();
	}

	final void populateViews() {
		try {
			// Dismisses the loading dialog, then shows the respect points and the page body.
			if (progressDialog != null) {

				progressDialog.dismiss();

			}
		} catch (Exception e) {

		}
		((TextView) findViewById(R.id.rp_value))
				.setText(new StringBuilder(String.valueOf(GameState.gang
						.getRespect())).toString());
		((LinearLayout) findViewById(R.id.Godfather_Body))
				.setVisibility(View.VISIBLE);
		try {
			listAdapter = new FeatureGallery(this);
			listAdapter.initArrows();

		} catch (Exception e) {
		}
		// The category panel takes the small panel width, and the offer panel below takes the
		// large one. Each panel has its own try, so a failure in one is logged without stopping
		// the other.
		try {
			((RelativeLayout) this.findViewById(R.id.Catagories))
					.setLayoutParams(new LinearLayout.LayoutParams(
							AppUtils.getSmallPanelWidth(),
							ViewGroup.LayoutParams.FILL_PARENT));
			CategoryListView catlist = new CategoryListView(this,categoryId);
			RelativeLayout.LayoutParams catlistParams = new RelativeLayout.LayoutParams(
					AppUtils.getSmallPanelWidth(),
					ViewGroup.LayoutParams.FILL_PARENT);
			((LinearLayout) this.findViewById(R.id.categoriesList))
					.addView(catlist, catlistParams);
			((LinearLayout) this.findViewById(R.id.categoriesList))
					.setGravity(Gravity.CENTER_HORIZONTAL);
		} catch (Resources.NotFoundException de) {
			Log.e("NotFoundException", "Catagories = " + de.getMessage());
		} catch (Exception de) {
			Log.e("Exception", "Catagories = " + de.getMessage());
		}

		try {
			((LinearLayout) this.findViewById(R.id.Offers))
					.setLayoutParams(new LinearLayout.LayoutParams(
							AppUtils.getLargePanelWidth(),
							ViewGroup.LayoutParams.FILL_PARENT));
			OfferListView offerList = new OfferListView(this,categoryId);

			LinearLayout.LayoutParams offerListParams = new LinearLayout.LayoutParams(
					AppUtils.getLargePanelWidth(),
					ViewGroup.LayoutParams.FILL_PARENT);
			((LinearLayout) this.findViewById(R.id.OffersList))
					.addView(offerList, offerListParams);
		} catch (Resources.NotFoundException de) {
			Log.e("NotFoundException", "Offers = " + de.getMessage());
		} catch (Exception de) {
			Log.e("Exception", "Offers = " + de.getMessage());
		}

	}

	final void loadOffersPage() {
		// Blocking call. On a ServerException the response stays empty and both GameState.offers
		// and offersById keep their old values, so onClick stays inactive if no load ever
		// succeeds.
		String response = "";
		try {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("gangId", new StringBuilder(String.valueOf(
					GameState.gang.getGangId())).toString());
			response = ServerApi.post("getgfPage.aspx",data);
		} catch (ServerException e) {
		}
		if (!response.equals("")) {
			GameState.offers = ResponseParser.parseOffers(response);
			offersById = GameState.offers;
		}
	}
	
	private void showGenderDialog() {
		// Request code 1711 is the one handleActivityResult checks.
		GenderDialog dialog = new GenderDialog(this, 1711);
		dialog.show();
	}
	
	private void openGangNameDialog() {
		// The current name is passed in, and result code 1701 is handled in onActivityResult.
		Intent intent = new Intent(this,GangNameDialog.class);
		intent.putExtra("oldName",GameState.gang.getName());
		startActivityForResult(intent, 1701);
		
	}
	private void openFriendCodeDialog() {
		// The current friend code is passed in, and result code 1702 is handled in
		// onActivityResult.
		Intent intent = new Intent(this,GangFriendCodeDialog.class);
		intent.putExtra("oldFriendCode",GameState.gang.getFriendCode());
		startActivityForResult(intent, 1702);
		
	}

	final void finishOfferResult() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

		} catch (Exception e) {
		}
		// Shows the parser's failure text, or the generic failure text when lastResult is empty.
		if (!lastResult.equals("success")) { // show reasons for failure
			if (lastResult.equals("")) {
				lastResult = getString(R.string.msg_avail_gf_offer_fail);
			}
			new AlertDialog.Builder(GodfatherNew.this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(lastResult)
					.setPositiveButton(getString(R.string.txt_ok), null).show();

		} else {
			// Offer type 5 marks a bundle. Each item's side effects run without its own dialog,
			// then one bundle message is shown.
			boolean isBundle = (5 == currentOffer.getType() ? true
					: false);

			if (isBundle) {
				for (int i = 0; i < currentOffer.getItems().size(); i++) {
					showOfferSuccess((int) currentOffer.getItems().get(i)
							.getId(), isBundle);
				}
				showMessage(getString(R.string.txt_bundleOfferAvailed));

			} else {
				// pendingOfferType is used instead of currentOffer, and both paths that start an
				// avail set it to the offer id.
				showOfferSuccess(pendingOfferType, isBundle);
			}
			// update RP counter
			((TextView) findViewById(R.id.rp_value)).setText(new StringBuilder(
					String.valueOf(GameState.gang.getRespect()))
					.toString());

		}

	}

	private void refreshGangSizeView() {
		refreshGangSize();

	}

	private void refreshGangSize() {
		((TextView) findViewById(R.id.txtGangSize)).setText(new StringBuilder(
				String.valueOf(GameState.gang.getGangSize())).toString());
		
	}
	
	final void showArrowAnimation() {
		// Stores the arrow flag, then makes the main screen's godfather button report to this
		// activity. Its arrow shakes in 10-second cycles that repeat without end.
		LocalStorage.saveGodfatherArrow(GodfatherNew.this, "soccer_userdata", AppUtils.godfatherArrowReached);
		ActivityRefs.godfatherButton.setOnClickListener(GodfatherNew.this);
		ImageView arrowImage = (ImageView) ActivityRefs.godfatherButton.findViewById(R.id.ArrowGF);
		Animation shakeAnimation = AnimationUtils.loadAnimation(
				GodfatherNew.this, R.anim.shake_right_left);
		shakeAnimation.setDuration(10000);
		shakeAnimation.setRepeatCount(Animation.INFINITE);

		arrowImage.setVisibility(View.VISIBLE);
		arrowImage.setAlpha(ActivityRefs.arrowAlpha);
		arrowImage.startAnimation(shakeAnimation);
	}

	private void openStartGame() {

		// Finishes both this screen and the main activity. A missing main activity is ignored.
		startActivity(new Intent(this, StartGame.class));
		finish();
		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}
	}

	final void updateTimers() {
		try {
			// Label order is cash, energy, health, stamina. An error, such as labels not yet
			// cached, is swallowed and leaves the old text.
			String[] timers = TextFormatter.getTimeLabels();
			cashTimeText.setText(timers[0]);
			energyTimeText.setText(timers[1]);
			healthTimeText.setText(timers[2]);
			staminaTimeText.setText(timers[3]);
		} catch (Exception e) {
		}
	}

	final void updateEnergyHealthStamina() {
		try {
			// Value order is energy, health, stamina.
			int[] currentStats = TextFormatter.getStatValues();
			((TextView) findViewById(R.id.txtCurrentEnergy))
					.setText(new StringBuilder(String.valueOf(currentStats[0]))
							.toString());
			((TextView) findViewById(R.id.txtCurrentHealth))
					.setText(new StringBuilder(String.valueOf(currentStats[1]))
							.toString());
			((TextView) findViewById(R.id.txtCurrentStamina))
					.setText(new StringBuilder(String.valueOf(currentStats[2]))
							.toString());
		} catch (Exception e) {
		}
	}
	
	public void startRefreshThread() {
		// The null check keeps one loop running. stopRefreshThread clears the field, so a later
		// call starts a new thread.
		if (refreshThread == null) {
			refreshThread = new Thread(new GodfatherRefreshLoop(this));
			refreshThread.start();
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1711 comes from showGenderDialog. A synthetic Offer with the profile offer id is
		// built because startOfferWithOptions copies the id into pendingOfferType. The dialog's
		// dismissed flag is reset even when the result is not RESULT_OK.
		if (requestCode == 1711 && data != null) {
			try {
				// The gender dialog's dismissed flag is reset here.
				GenderDialog.dismissed = false;
				if (resultCode == RESULT_OK) {
					Bundle values = data.getExtras();
					int gender = values.getInt("genderValue");
					int profileValue = values.getInt("profileValue");
					currentOffer = null;
					currentOffer = new Offer();
					currentOffer.setId(ActivityRefs.profileOfferCode);
					startOfferWithOptions(currentOffer, gender, profileValue);
				} 
				
			} catch (Exception ex) {
			}
		}
		super.handleActivityResult(requestCode, resultCode, data);
	}
	public void selectOffer(Offer offer) {
		// Offer type 5 marks a bundle. The offer id is kept both as the local offerType and in
		// pendingOfferType.
		boolean isBundle = (5 == offer.getType() ? true : false);
		currentOffer = offer;
		int offerType = (int) offer.getId();
		pendingOfferType = offerType;
		int availableRP = GameState.gang.getRespect();
		String invalidMsg = "";
		if (!isBundle) {
			// For a single offer, energy, health or stamina offers are refused while that stat is
			// already full. The health check is skipped in guest mode.
			switch (offerType) {
			case 4:
				if (GameState.gang.getEnergy() == GameState.gang
						.getMaxEnergy()) {
					invalidMsg = getString(R.string.msg_energy_maximum);
				}
				break;
			case 5:
				if (GameState.gang.getHealth() == GameState.gang
						.getMaxHealth() && !ActivityRefs.guestMode) {
					invalidMsg = getString(R.string.msg_health_maximum);
				}
				break;
			case 6:
				if (GameState.gang.getStamina() == GameState.gang
						.getMaxStamina()) {
					invalidMsg = getString(R.string.msg_stamina_maximum);
				}
				break;
			}
		}

		// The cost is truncated to int before it is compared with the respect points.
		int costRequired = (int) offer.getCost();
		if (!invalidMsg.equals("")) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(invalidMsg)
					.setPositiveButton(getString(R.string.txt_ok), null).show();
		} else {
			// A zero balance is refused first, then any balance below the cost. Example: 20 points
			// against cost 25 is refused, and 25 against 25 passes. A refusal shows a toast and
			// opens InAppProducts.
			if (availableRP == 0) {
				invalidMsg = getString(R.string.msg_no_respectpoint);
			} else if (availableRP < costRequired) {
				invalidMsg = getString(R.string.msg_insufficient_respectpoints);
			}

			if (!invalidMsg.equals("")) {
				Toast.makeText(GodfatherNew.this, invalidMsg,
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(this, InAppProducts.class);
				intent.putExtra("inAppFrom", "Godfather");
				startActivity(intent);
			} else {
				// Ids 9, 10 and 173 and the profile code first need extra input or another screen.
				// Every other offer starts availing at once with no custom text.
				if (offerType == 9) {
					openGangNameDialog();
				} else if (offerType == 10) {
					openCreateArmy(costRequired);

				} else if (offerType == 173) {
					openFriendCodeDialog();

				} else if (pendingOfferType == ActivityRefs.profileOfferCode) {
					showGenderDialog();

				} else {
					startAvailOffer(offer, isBundle, null);
				}
			}
		}
	}
	
	public void startOfferWithOptions(Offer offer, int gender, int profileValue) {
		try {
			// The id becomes pendingOfferType so finishOfferResult picks the right message; a
			// failure here is ignored and the request still starts.
			pendingOfferType = (int) offer.getId();
		} catch (Exception e) {
		}
		try {
			showProgress(getString(R.string.msg_availing_godfather_offers) + "...");
		} catch (Exception e) {
		}
		new GodfatherNewAddThread(this, offer, gender, profileValue).start();
	}

	/**
	 * Handles a purchase reported by the PlayHaven content request.
	 */
	@Override
	public void a(com.playhaven.src.publishersdk.content.b store, PHPurchase purchase) {

		// Nothing happens in guest mode or for a null purchase, and every exception is swallowed.
		try {
			if (!ActivityRefs.guestMode) {
				try {
					if (purchase != null) {

						// The purchase's d_3 value is checked for the literal "2co", compared in
						// lower case.
						if (purchase.d_3.toLowerCase().contains(
								"2co".toLowerCase())) {

							String newUrl = "";
							// With a checkout URL set, the browser opens that URL with the gang
							// friend code as "id" and, when extractCode finds one, the code as
							// "code". Example: base B, friend code F and code C open
							// B?id=F&code=C. An empty checkout URL only clears pendingProductId.
							if (!GameState.checkoutUrl.equals("")) {
								newUrl = GameState.checkoutUrl;
								String Code = TextFormatter.extractCode(purchase.d_3);
								if (Code != null && !Code.equals(""))
									newUrl += "?id=" + GameState.gang.getFriendCode() + "&code=" + Code;
								else
									newUrl += "?id=" + GameState.gang.getFriendCode();
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
			         			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								

							} else {
								ActivityRefs.pendingProductId = "";
							}
						} else {
							// Any other purchase is stored in ActivityRefs and this screen closes.
							ActivityRefs.pendingProductId = purchase.d_3;
							ActivityRefs.currentPurchase = purchase;
							finish();
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}

	public void stopRefreshThread() {
		if (refreshThread != null) {
			// Interrupting only asks the loop to stop; the field is cleared at once so a restart
			// can begin.
			refreshThread.interrupt();
			refreshThread = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 1234 sends a guest to Registration, and that screen's result (1235) closes this
		// one.
		if (requestCode == 1234) {
			if (ActivityRefs.guestMode) {
				startActivityForResult(new Intent(this, Registration.class),
						1235);
			}
		}
		if (requestCode == 1235) {
			finish();
			
		}
		if(requestCode == 1701)	{
			if (resultCode == RESULT_OK) {
				Bundle resultValues = data.getExtras();
				// An action value of 2 returns before super.onActivityResult is called and starts
				// nothing. Otherwise the entered text is sent as the custom value of a single,
				// non-bundle offer.
				if(resultValues.getInt("action")==2) {
					return;
				}
				String value = resultValues.getString("newName");
				startAvailOffer(currentOffer, false, value);
			}
		}
		else if(requestCode == 1702)	{
			if (resultCode == RESULT_OK) {
				Bundle resultValues = data.getExtras();
				if(resultValues.getInt("action")==2) {
					return;
				}
				String value = resultValues.getString("newFCode");
				startAvailOffer(currentOffer, false, value);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {

		// In guest tutorial mode the click first hides the arrow inside the clicked view and
		// removes this listener from that view.
		if (ActivityRefs.guestMode && ActivityRefs.tutorialMode) {
			v.findViewById(R.id.ArrowGF).clearAnimation();
			v.findViewById(R.id.ArrowGF).setVisibility(View.GONE);
			v.setOnClickListener(null);
		}
		if (offersById != null && offersById.size() != 0) {
			switch (v.getId()) {
			case R.id.BuyRespectPoints: {
				try {
					// The request code is 255. This screen finishes after this branch, whether or
					// not the call succeeded.
					startActivityForResult(
							com.sponsorpay.sdk.android.publisher.l.a(
									getApplicationContext(),
									new StringBuilder(
											String.valueOf(GameState.gang
													.getGangId())).toString()),
							255);
					com.sponsorpay.sdk.android.publisher.l.a(
							this,
							new StringBuilder(String.valueOf(GameState.gang
									.getGangId())).toString());
				} catch (Exception ex) {

					new AlertDialog.Builder(GodfatherNew.this)
							.setTitle(getString(R.string.dialog_title))
							.setMessage("Cannot connect to the server")
							.setPositiveButton(getString(R.string.txt_ok),
									null).show();
				}
				finish();

				break;
			}
			case R.id.BuyRPLayout: {

				Intent intent = new Intent(this, InAppProducts.class);
				intent.putExtra("inAppFrom", "Godfather");
				startActivity(intent);

				break;
			}

			case R.id.txtCash: {
				Intent i = new Intent(this, Bank.class);
				startActivity(i);
				finish();

				break;
			}
			case R.id.btnBack: {
				finish();

				break;
			}
			case R.id.HealthBox: {
				Intent i = new Intent(this, Doctor.class);
				startActivity(i);
				finish();

				break;
			}
			case R.id.GangBox: {
				Intent i = new Intent(this, Recruit.class);
				startActivity(i);
				finish();

				break;
			}
			case R.id.ExperienceBox: {
				Intent i = new Intent(this, GangInfoDialog.class);
				i.putExtra("gang", GameState.gang);
				// The gang goes to GangInfoDialog under "gang", with request 1901, and this screen
				// finishes.
				startActivityForResult(i, 1901);
				finish();

				break;
			}
			default: {
				// Offer rows hold their Offer as the view tag. A view without a tag is ignored.
				currentOffer = (Offer) v.getTag();
				if (currentOffer != null) {
					selectOffer(currentOffer);
				}
				break;
			}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			// The layout must exist before applyFonts runs. The whole body is inside one try, so a
			// failure leaves the screen partly built without any message.
			setContentView(LayoutProvider.instance().getGodfatherLayout());
			this.applyFonts();
			Bundle extras = getIntent().getExtras();
			// Made visible globally so other code can reach this screen; onDestroy clears it.
			ActivityRefs.activeGodfather = this;
			if (extras != null) {
				if (extras.containsKey("categoryId")) {
					categoryId = extras.getInt("categoryId");
				}
			}
			if (GameState.gang == null) {
				openStartGame();
			} else {
				// The refresh thread is started here, so onResume starts it again only after a
				// pause.
				startRefreshThread();
				refreshHeader();
				this.bindClickListeners();
				loadGodfatherOffers();
				if (!ActivityRefs.guestMode)
					this.showPlayhavenContentLater();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onDestroy() {
		// The global reference is cleared before the view tree is recycled.
		ActivityRefs.activeGodfather = null;
		System.gc();
		AppUtils.recycleView(findViewById(R.id.Root_Godfather));
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			List<Offer> offers = (List<Offer>) parent.getTag();
			// Only the currently centred gallery item opens the confirmation. Its drawable is
			// stored first because showOfferConfirmation reads it from ActivityRefs. The parent's
			// tag holds the offer list.
			if (position == listAdapter.position) {
				ActivityRefs.offerImage = listAdapter.drawables
						.get(position);
				showOfferConfirmation(offers.get(position));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// In guest mode, back shows the exit dialog and consumes the key. Otherwise the
				// timer is cancelled, the flags are set and the screen finishes, and
				// super.onKeyDown still runs.
				if (ActivityRefs.guestMode) {
					new ExitDialog(GodfatherNew.this, 10).show();
					return b;
				} else
					timer.cancel();
			} catch (Exception cx) {
			}
			try {
				timer.cancel();
			} catch (Exception e) {
			}
			timer = null;
			stopped = true;
			destroyed = true;
			finish();

		}
		b = super.onKeyDown(keyCode, event);
		return b;
	}

	@Override
	public void onPause() {
		try {
			com.playhaven.src.a.b.b(GodfatherNew.this);
		} catch (Exception e) {

		}
		// The refresh loop stops whenever the screen leaves the foreground; paused tells onResume
		// to restart it.
		stopRefreshThread();
		paused = true;
		super.onPause();

	}

	@Override
	public void onRestart() {
		// onStop always sets stopped, so every restart refreshes the header with the current
		// GameState.
		if (stopped) {
			refreshHeader();
			stopped = false;
		}
		super.onRestart();
	}

	@Override
	public void onResume() {
		if (paused) {
			// After a pause, a launcher package name from AppUtils.findLauncherPackage sends the
			// user to ReportErr. Otherwise the refresh loop and the header are restored.
			String packageName = AppUtils.findLauncherPackage(this);

			if (packageName != null && !packageName.equals("")) {
				openReportError(packageName);
				stopped = false;
			} else {
				startRefreshThread();
				refreshHeader();
			}
			paused = false;
		}
		try {
			com.playhaven.src.a.b.a(GodfatherNew.this);
		} catch (Exception e) {

		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		try {

			// A new content object is built on every start with the configured token, and this
			// activity is registered as its listener so purchases reach method a.
			playhavenContent = new com.playhaven.src.publishersdk.content.b(GodfatherNew.this,
					Settings.playHavenToken);
			playhavenContent.a();
			playhavenContent.a((com.playhaven.src.publishersdk.content.d) this);
		} catch (Exception e) {
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Read by onRestart to decide whether to refresh the header.
		stopped = true;
		super.onStop();
	}
}
