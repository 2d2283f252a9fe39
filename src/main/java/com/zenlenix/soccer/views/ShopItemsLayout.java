/*
 * Builds the shop screen as a vertical list of sections, one per item group in
 * GameState.shopItems. Each section has a header and a grid of item boxes whose price, stats, lock
 * state and click handling come from the Weapon. The constructor builds every section, appends an
 * ad view and only then starts ShopImageLoader, so imageViews is complete before loading begins.
 * The loader and showNextImage share drawableCache and pendingKeys under this object's lock, with
 * one key applied per posted update on the handler's thread, and clearCaches stops the loader and
 * empties the shared maps.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admob.android.ads.AdView;
import com.geniteam.roleplayinggame.api.AdConfig;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopItemsLayout extends LinearLayout {

	/**
	 * Index into the current section's list; reset to 0 before each section because addSection
	 * reads items from this position.
	 */
	private int itemIndex = 0;
	final Handler handler = new Handler();
	/**
	 * Volatile so the loader thread sees the cancel set by clearCaches on another thread.
	 */
	volatile boolean loadCancelled = false;

	final Runnable imageUpdater = new ShopImageUpdater(this);

	HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();

	/**
	 * Holds only unlocked items, because locked boxes are never registered, so their images are
	 * never fetched.
	 */
	HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
	List<String> pendingKeys = new ArrayList<String>();

	public ShopItemsLayout(Context context,
			HashMap<String, List<Weapon>> shopItemsMap) {
		super(context);
		setOrientation(VERTICAL);
		// Sections are added in a fixed order; each passes a category number that createItemView
		// uses for price hiding, the tutorial arrow and the box id.
		if (GameState.shopItems != null) {
			if ((GameState.shopItems.get("weapons") != null)
					&& GameState.shopItems.get("weapons").size() > 0) {
				itemIndex = 0;
				// The filtered list holds the same Weapon objects as GameState, which the tutorial
				// check in createItemView relies on when it compares by identity.
				List<Weapon> weaponList = filterAffordable(GameState.shopItems
						.get("weapons"), false);
				if (weaponList != null && weaponList.size() > 0) {
					addSection(context, weaponList, "Mall Items", 1);
				}
			}
			if ((GameState.shopItems.get("armor") != null)
					&& GameState.shopItems.get("armor").size() > 0) {
				itemIndex = 0;
				List<Weapon> weaponList = filterAffordable(GameState.shopItems
						.get("armor"), false);
				if (weaponList != null && weaponList.size() > 0) {
					addSection(context, weaponList, "Accessories", 2);
				}
			}
			if ((GameState.shopItems.get("vehicles") != null)
					&& GameState.shopItems.get("vehicles").size() > 0) {
				itemIndex = 0;
				List<Weapon> weaponList = filterAffordable(GameState.shopItems
						.get("vehicles"), false);
				if (weaponList != null && weaponList.size() > 0) {
					addSection(context, weaponList, "Vehicles", 3);
				}
			}

			if (GameState.shopItems.get("animals").size() > 0) {
				itemIndex = 0;
				List<Weapon> weaponList = filterAffordable(GameState.shopItems
						.get("animals"), false);
				if (weaponList != null && weaponList.size() > 0) {
					addSection(context, weaponList, "Animals", 6);
				}
			}

			if (GameState.shopItems.get("consumableAttackers").size() > 0) {
				itemIndex = 0;
				List<Weapon> weaponList = filterAffordable(GameState.shopItems
						.get("consumableAttackers"), false);
				if (weaponList != null && weaponList.size() > 0) {
					addSection(context, weaponList, context
							.getString(R.string.heading_attacker_power_ups), 11);
				}

			}

			if (GameState.shopItems.get("consumableDefencers").size() > 0) {
				itemIndex = 0;
				List<Weapon> weaponList = filterAffordable(GameState.shopItems
						.get("consumableDefencers"), false);
				if (weaponList != null && weaponList.size() > 0) {
					addSection(context, weaponList, context
							.getString(R.string.heading_defending_power_ups),
							12);
				}
			}

			if (GameState.shopItems.get("BlackMarketWeapons").size() > 0) {
				itemIndex = 0;
				List<Weapon> weaponList = filterAffordable(GameState.shopItems
						.get("BlackMarketWeapons"), false);
				if (weaponList != null && weaponList.size() > 0) {
					addSection(context, weaponList, context
							.getString(R.string.heading_black_market), 13);
				}
			}

			if (GameState.shopItems.get("mecrenaries").size() > 0) {
				itemIndex = 0;
				// Only this group is filtered with the mercenary rule, so just items with a count
				// above zero are listed.
				List<Weapon> weaponList = filterAffordable(GameState.shopItems
						.get("mecrenaries"), true);
				if (weaponList != null && weaponList.size() > 0) {
					addSection(context, weaponList, "Super Player", 17);
				}

			}

			// The special section is left out while the tutorial runs.
			if (!ActivityRefs.tutorialMode) {
				if ((GameState.shopItems.get("special") != null)
						&& (GameState.shopItems.get("special").size() > 0)) {
					itemIndex = 0;
					List<Weapon> weaponList = filterAffordable(GameState.shopItems
							.get("special"), false);
					if (weaponList != null && weaponList.size() > 0) {
						addSection(context, weaponList, "Special Items", 4);
					}
				}
			}

			// The ad view goes after every section, and the loader starts last so it sees all
			// registered image keys.
			addAdView(context);
			startImageLoader();
		}
	}

	private LinearLayout createItemView(Context context, Weapon weapon,
			int Category) {

		LinearLayout layout = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.weapon_box_layout, null, false);
		// In tutorial mode each box built sets autoBuyMode, and weapon boxes check whether they
		// hold the item the tutorial points at.
		if (ActivityRefs.tutorialMode) {
			if (Category == 1) {
				List<Weapon> weaponsList = GameState.shopItems.get("weapons");
				Weapon weapKept = null;
				// The search runs over the unfiltered weapons list; items priced at or above this
				// starting value can never be picked. Example: available weapons priced 500, 200
				// with a premium price and 300 give 300.
				double mini = 1000000000;
				// cheapest available weapon without a premium price
				for (int i = 0; i < weaponsList.size(); i++) {
					if (weaponsList.get(i).isAvailable()) {
						if (weaponsList.get(i).getPrice() < mini) {
							if (weaponsList.get(i).getPremiumPrice() == 0) {
								mini = weaponsList.get(i).getPrice();
								weapKept = weaponsList.get(i);
							}
						}
					}
				}
				// Compared by reference, so only the box for that exact object gets the shaking
				// arrow, which repeats without end.
				if (weapKept == weapon) {// animation
					Animation anm = AnimationUtils.loadAnimation(context,
							R.anim.shake_right_left);
					anm.setDuration(10000);
					anm.setRepeatCount(Animation.INFINITE);
					ImageView ArrowBuyWeapon = (ImageView) layout
							.findViewById(R.id.ArrowBuyWeapon);
					ArrowBuyWeapon.setVisibility(View.VISIBLE);
					ArrowBuyWeapon.setAlpha(ActivityRefs.arrowAlpha);
					ArrowBuyWeapon.startAnimation(anm);

				}
			}
			ActivityRefs.autoBuyMode = true;
		}
		// Price info is hidden for categories 4, 11, 12 and 13, but the price text below is still
		// filled in.
		if ((Category == 4) || (Category == 11) || (Category == 12)
				|| (Category == 13))// Special, power-ups or black market: dont
									// show the price
		{
			LinearLayout PriceLayout = (LinearLayout) layout
					.findViewById(R.id.priceInfoLayout);
			PriceLayout.setVisibility(View.INVISIBLE);
		}
		if (weapon.isAvailable() == false) {// disabled or inactive
			layout.setBackgroundResource(R.drawable.weapons_bg_inactive);
		} else {
			layout.setBackgroundResource(R.drawable.weapons_bg);
		}

		layout.setOrientation(LinearLayout.VERTICAL);
		TextView txtTitle = (TextView) layout.findViewById(R.id.txtWeaponName);
		txtTitle.setText(weapon.getName());

		TextView weaponPrice = (TextView) layout
				.findViewById(R.id.txtWeaponPrice);
		TextView dollarSign = (TextView) layout.findViewById(R.id.dollarSign);
		String strweaponPrice = TextFormatter.formatMoney(weapon.getPrice());
		// Level lock wins over every price: the label shows the required level at a smaller size
		// and the dollar sign is hidden.
		if (weapon.getRequiredLevel() > GameState.gang.getLevel()) {
			dollarSign.setVisibility(View.GONE);
			weaponPrice.setText("Required Level " + weapon.getRequiredLevel());
			weaponPrice.setTextSize(9);

		}else if(weapon.getRpPrice()>0)
		{
			weaponPrice.setText(String.valueOf(weapon.getRpPrice())+ " RP");
			dollarSign.setVisibility(View.GONE);
		}
		else if (weapon.getPrice() > 0) {
			// The first character of the formatted money string is dropped, since the dollar sign
			// is a separate view.
			weaponPrice.setText(String.valueOf(strweaponPrice.substring(1)));
		} else {
			weaponPrice.setVisibility(View.GONE);
			dollarSign.setVisibility(View.GONE);
		}

		ImageView imgWeapon = (ImageView) layout.findViewById(R.id.imgWeapon);
		// Locked items show a lock image, take no clicks and are not added to imageViews; unlocked
		// ones register their image view and use the context as click listener, so the context
		// must implement View.OnClickListener.
		if (weapon.getRequiredLevel() > GameState.gang.getLevel()) {
			imgWeapon.setBackgroundResource(R.drawable.weapon_lock);
			layout.setClickable(false);// onclick is disabled
		} else {
			imageViews.put(weapon.getImageKey() + "", imgWeapon);
			layout.setOnClickListener((OnClickListener) context);
		}
		TextView txtCount = (TextView) layout.findViewById(R.id.txtCount);
		txtCount.setText(String.valueOf(weapon.getCount()));
		// The count view gets the weapon id plus 1050 as its id, so it can be found later by item.
		txtCount.setId(((int) weapon.getId()) + 1050);

		TextView txtDefense = (TextView) layout.findViewById(R.id.txtDefense);
		TextView txtAttack = (TextView) layout.findViewById(R.id.txtAttack);
		TextView txtPowerUpMessage = (TextView) layout
				.findViewById(R.id.txtPowerUpMessage);

		// type 10 items show a power-up message instead of attack/defence
		if (weapon.getType() == 10) {
			txtPowerUpMessage.setText(weapon.getDescription().replace("PLUS ", "+"));
			LinearLayout weaponDefenseLayout = (LinearLayout) layout
					.findViewById(R.id.weaponDefenceLayout);
			weaponDefenseLayout.setVisibility(View.GONE);
			LinearLayout weaponAttackLayout = (LinearLayout) layout
					.findViewById(R.id.weaponAttackLayout);
			weaponAttackLayout.setVisibility(View.GONE);
			LinearLayout weaponPowerUpMessageLayout = (LinearLayout) layout
					.findViewById(R.id.weaponPowerUpMessageLayout);
			weaponPowerUpMessageLayout.setVisibility(View.VISIBLE);

		} else {
			txtDefense.setText(String.valueOf(weapon.getDefense()));
			txtAttack.setText(String.valueOf(weapon.getAttack()));
		}

		// The box id encodes only the category, plus 1000, while the tag carries the weapon id as
		// a string, so a click handler needs both to identify the item.
		layout.setId(Category + 1000);
		layout.setTag(String.valueOf(weapon.getId()));

		return layout;

	}

	private void addAdView(Context context)

	{
		// The ad is added only when AppUtils.defaultValue is above the configured threshold; any
		// error while creating it is ignored and no ad is shown.
		if (AppUtils.defaultValue > AdConfig.getAdThreshold()) {
			try {

				AdView adView = new AdView(context);
				LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params4.setMargins(0, 5, 0, 0);
				addView(adView, params4);
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * Adds a header strip and then the item grid, starting at itemIndex and moving it forward by
	 * one per item; errors from createItemView are not caught here and leave the constructor.
	 */
	private void addSection(Context context, List<Weapon> weaponList,
			String Header, int Category) {
		LinearLayout weaponHeaderLayout = new LinearLayout(context);
		weaponHeaderLayout.setBackgroundResource(R.drawable.subheading_bg);
		weaponHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);
		weaponHeaderLayout.setPadding(25, 0, 0, 0);
		TextView txtHeader = new TextView(context);
		txtHeader.setText(Header);
		txtHeader.setTypeface(Fonts.headingTypeface);
		txtHeader.setTextSize(13);
		txtHeader.setTextColor(Color.WHITE);
		weaponHeaderLayout.addView(txtHeader, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		params1.setMargins(0, 0, 0, 5);
		addView(weaponHeaderLayout, params1);

		int itemWidth = AppUtils.dpToPixels(110, context);
		// Example: a 720 px screen with 110 dp at 220 px fits three boxes, so eight items give two
		// full rows and a last row of two.
		int viewCountPerRow = ScreenSize.screenWidth / itemWidth;

		for (int j = 0; j < (weaponList.size() / viewCountPerRow); j++) {
			LinearLayout layoutRow = new LinearLayout(context);
			for (int i = 0; i < viewCountPerRow; i++) {
				LinearLayout box = createItemView(context,
						weaponList.get(itemIndex), Category);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						AppUtils.dpToPixels(93, context), AppUtils.dpToPixels(
								162, context));
				params2.setMargins(AppUtils.dpToPixels(9, context), 0,
						AppUtils.dpToPixels(9, context), 0);
				layoutRow.addView(box, params2);
				itemIndex++;
			}
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(10, 5, 0, 10);
			addView(layoutRow, rowParams);
		}

		// Remaining items that do not fill a row go into one shorter last row.
		if ((weaponList.size() % viewCountPerRow) > 0) {
			LinearLayout lastRow = new LinearLayout(context);
			for (int k = 0; k < (weaponList.size() % viewCountPerRow); k++) {
				LinearLayout box = createItemView(context,
						weaponList.get(itemIndex), Category);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						AppUtils.dpToPixels(93, context), AppUtils.dpToPixels(
								162, context));
				params2.setMargins(AppUtils.dpToPixels(9, context), 0,
						AppUtils.dpToPixels(9, context), 0);
				lastRow.addView(box, params2);
				itemIndex++;
			}
			LinearLayout.LayoutParams lastRowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lastRowParams.setMargins(10, 5, 0, 10);
			addView(lastRow, lastRowParams);
		}

	}

	private void startImageLoader() {
		Thread thread = new ShopImageLoader(this);
		thread.start();
	}

	/**
	 * Runs on the handler's thread once per post and takes the oldest pending key; holding the
	 * same lock as the loader keeps the list and map consistent.
	 */
	final synchronized void showNextImage() {
		String key = "";
		if (pendingKeys.size() > 0) {
			key = pendingKeys.get(0);
			pendingKeys.remove(0);
		}
		// With no pending key the empty string skips all work.
		if (key.equals("") == false) {
			ImageView imageView = imageViews.get(key);
			Drawable d = drawableCache.get(key);
			if (d != null) {
				if (imageView != null) {
					try {
						imageView.setBackgroundDrawable(d);
					} catch (Exception ex) {
					}

					imageView.forceLayout();
					this.postInvalidate();
					this.refreshDrawableState();
				}
			}
		}
	}

	/**
	 * Builds a new list and leaves the input unchanged; no price is checked. Mercenaries are kept
	 * only with a count above zero, and other items when available or owned. Example: an
	 * unavailable item with count 2 stays in a normal section but an available mercenary with
	 * count 0 is dropped.
	 */
	public List<Weapon> filterAffordable(List<Weapon> weaponList,
			boolean isMercenaries) {
		List<Weapon> tempWeaponList = new ArrayList<Weapon>();
		for (int i = 0; i < weaponList.size(); i++) {
			Weapon weapon = weaponList.get(i);
			if (isMercenaries) {
				if (weapon.getCount() > 0) {
					tempWeaponList.add(weaponList.get(i));
				}
			} else {
				if (weapon.isAvailable() || weapon.getCount() > 0) {
					tempWeaponList.add(weaponList.get(i));
				}
			}
		}
		return tempWeaponList;
	}

	/**
	 * Sets the cancel flag first so the loader stops before its next key, then empties the shared
	 * collections and asks the runtime for a garbage collection.
	 */
	public void clearCaches() {
		loadCancelled = true;
		pendingKeys.clear();
		imageViews.clear();
		drawableCache.clear();
		System.gc();
	}
}
