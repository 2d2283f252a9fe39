/*
 * Shows the products in GameState.products and handles the player's choice, then closes back
 * toward the screen named by the "inAppFrom" extra. Tapping a product with a non-zero
 * respect-point price stores it in ActivityRefs as pending and calls closeByOrigin, which finishes
 * this activity along with the origin screens. A zero-priced product instead starts the Intent
 * returned by l.a for a result and finishes. Each product tap logs an inAppBuy event with the
 * price or "Free".
 */
package com.zenlenix.soccer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.geniteam.roleplayinggame.model.ProductItem;
import com.geniteam.roleplayinggame.utils.GameState;
import com.sponsorpay.sdk.android.publisher.l;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.views.ProductListView;

import java.util.HashMap;

public class InAppProducts extends RPGParentActivity implements View.OnClickListener {
	private boolean purchasePending = false;
	/**
	 * Origin key read from the intent extras; closeByOrigin and the back button compare it with
	 * fixed names to decide which other activities to finish.
	 */
	private String inAppFrom = "";

	private void showProductsIfAvailable() {
		// When the product list is null or empty, the container stays as laid out and no list view
		// is added.
		if (GameState.products == null || GameState.products.size() == 0) {
			return;
		}
		populateProductList();
	}

	private void populateProductList() {
		try {
			((LinearLayout) findViewById(R.id.LinearLayout04)).removeAllViews();
			ProductListView productView = new ProductListView(this,
					GameState.products);

			((LinearLayout) findViewById(R.id.LinearLayout04)).addView(
					productView, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		} catch (Throwable t) {
		}
	}

	private void setupBackButton() {
		((Button) findViewById(R.id.Button_back)).setOnClickListener(this);
	}

	/**
	 * Each known origin finishes this activity plus the matching screens held in ActivityRefs;
	 * FactoryUpgrade, for example, closes the factories, factory-upgrade and weapons-produce
	 * screens. An unknown origin closes only this activity. Exceptions from missing references are
	 * ignored, so the remaining finishes still run.
	 */
	private void closeByOrigin() {
		if (inAppFrom.equals("Godfather")) {
			// Finish Active activity
			finish();

			try {
				ActivityRefs.activeGodfather.finish();
			} catch (Exception e) {
			}
			return;
		}
		if (inAppFrom.equals("Jobs")) {
			// Finish Active activity
			finish();
			try {
				ActivityRefs.currentJobs.finish();
			} catch (Exception e) {
			}
			return;
		}
		if (inAppFrom.equals("Hitlist")) {
			// Finish Active activity
			finish();
			try {
				ActivityRefs.hitlistActivity.finish();
			} catch (Exception e) {
			}
			return;
		}
		if (inAppFrom.equals("WeaponsProduce")) {
			// Finish Active activity
			finish();
			try {
				ActivityRefs.factoriesActivity.finish();
			} catch (Exception e) {
			}
			try {
				ActivityRefs.weaponsProduceActivity.finish();
			} catch (Exception e) {
			}
			return;
		}
		if (inAppFrom.equals("FactoryUpgrade")) {
			// Finish Active activity
			finish();
			try {
				ActivityRefs.factoriesActivity.finish();
			} catch (Exception e) {
			}
			try {
				ActivityRefs.factoryUpgradeActivity.finish();
			} catch (Exception e) {
			}
			try {
				ActivityRefs.weaponsProduceActivity.finish();
			} catch (Exception e) {
			}
			return;
		}
		if (inAppFrom.equals("ShoutOut")) {
			// Finish Active activity
			finish();
			try {
				ActivityRefs.shoutOutActivity.finish();
			} catch (Exception e) {
			}
			return;
		}
		if (inAppFrom.equals("MyTeam")) {
			// Finish Active activity
			finish();
			try {
				ActivityRefs.myTeamActivity.finish();
			} catch (Exception e) {
			}
			return;
		}
		if (inAppFrom.equals("FightActions")) {
			// Finish Active activity
			try {
				// The open flag is cleared before the fight screen finishes, and this origin
				// finishes that screen before this activity rather than after it.
				ActivityRefs.fightActionsOpen = false;
				ActivityRefs.fightActionsActivity.finish();
			} catch (Exception e) {
			}
			finish();
			return;
		}
		// Finish Active activity
		finish();
	}

	public void onClick(View v) {
		// Finish activity
		if (v.getId() == R.id.Button_back) {
			// Finish Active activity
			try {
				// Back also closes the fight screen, but only for the FightActions origin; for
				// every other origin only this activity finishes.
				if (inAppFrom.equals("FightActions")) {
					ActivityRefs.fightActionsActivity.finish();
				}
			} catch (Exception e) {
			}
			finish();
			return;
		}
		// Each product view carries its ProductItem as the tag; a view without a tag does nothing
		// and logs no event.
		ProductItem product = (ProductItem) v.getTag();

		if (product != null) {
			HashMap<String, String> map = new HashMap<String, String>();

			if (product.getRespectPoints() != 0) {
				// Pay Using RPs
				map.put("RespectPoints", String.valueOf(product.getRespectPoints()));

				String itemId = product.getProductId();

				// The chosen product is kept in ActivityRefs rather than returned as an activity
				// result, and then closeByOrigin closes the screens.
				ActivityRefs.pendingProductId = itemId;
				ActivityRefs.selectedProduct = product;
				closeByOrigin();
			} else {
				map.put("RespectPoints", "Free");
				Intent pay = l
						.a(
								getApplicationContext(),
								String.valueOf(GameState.gang
										.getUserId()));
				startActivityForResult(pay, 255);

				finish();
			}
			// Track the chosen payment type
			AppUtils.logEventWithParams(TrackingEvents.inAppBuy,
					map);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().inAppProducts());

			// set proper layout parameters to Background
			findViewById(R.id.BG_Screen_InAppProducts).setLayoutParams(
					AppUtils.sharedLayoutParams);
			inAppFrom = getIntent().getExtras().getString("inAppFrom");
			// Back button
			setupBackButton();

			// Below SDK 4 an alert with InAppExitDialogListener is shown, but
			// showProductsIfAvailable still runs right after it.
			if (ActivityRefs.sdkVersion < 4) {
				new AlertDialog.Builder(this).setTitle(
						getString(R.string.dialog_title)).setMessage(
						getString(R.string.msg_inapp_billing_not_supported))
						.setPositiveButton("OK", new InAppExitDialogListener(this))
						.show();
			}
			showProductsIfAvailable();
		} catch (Exception e) {
			Log.e(getString(R.string.tag_exception_oncreate),
					"ERROR IN InAppProducts: " + e.toString());
			// Show failure message
			AppUtils.showAlertDialog(this,
					getString(R.string.msg_action_failure));
		}
	}

	public void onDestroy() {
		View v = findViewById(R.id.Root_InAppProducts);

		AppUtils.recycleView(v);
		System.gc();
		super.onDestroy();
	}
}
