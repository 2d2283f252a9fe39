/*
 * Shows one shop item in a dialog: its name, image and a "built on" or upkeep line, plus either a
 * count spinner (weapons, properties) or a fixed count and cost (jobs). The constructor parses a
 * string map into fields, and onCreate then uses those fields to pick and fill the layout. onClick
 * turns a button press into an Intent carrying count, an action code (0 close, 1 buy, 2 sell),
 * itemId and typeId. It passes that Intent to the hosting RPGParentActivity's handleActivityResult
 * under the given request code. The static sShowing flag is shared by all instances: onCreate sets
 * it and every dismiss path clears it.
 */
package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.geniteam.roleplayinggame.storage.LocalStorage;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.TrackingEvents;
import com.zenlenix.soccer.views.BaseDialog;

import java.util.HashMap;

public class ItemDialog extends BaseDialog implements View.OnClickListener{

	/**
	 * page decides the whole layout and flow ("jobs", "weapons" or "properties"); onCreate and
	 * onClick call page.equals without a null check, so the argument map must supply "page".
	 */
	private String itemName,builtOn,upkeep,page;
	private long itemId;
	private int typeId,requestCode,reqCount;
	private double buyingAmount;
	private TextView countView,costView;
	private boolean isActive;
	private boolean isResultMode;
	/**
	 * Static, so it tracks whether any ItemDialog is open, not just this one.
	 */
	public static boolean sShowing = false;

	public ItemDialog(Context context, BaseDialog parent,HashMap<String, String> map, int requestCode) {
		super(context, parent);
		readArguments(map);
		this.requestCode = requestCode; 
	}

	/**
	 * A missing key leaves the field at its default (0, null or false). All keys share one try
	 * block, so one bad number stops parsing at that key. For example, with typeId="abc", itemId
	 * and itemName are already set, but builtOn, upkeep, page, reqCount, BuyingAmount and isActive
	 * are never read.
	 */
	private void readArguments(HashMap<String, String> map){
		if(null != map){
			try {
				if(map.containsKey("itemName")){
					itemName = map.get("itemName");
				}
				if(map.containsKey("itemId")){
					itemId = Long.parseLong(map.get("itemId"));
				}
				if(map.containsKey("typeId")){
					typeId = Integer.parseInt(map.get("typeId"));
				}	
				if(map.containsKey("builtOn")){
					builtOn = map.get("builtOn");
				}	
				if(map.containsKey("upkeep")){
					upkeep = map.get("upkeep");
				}
				if(map.containsKey("page")){
					page = map.get("page");
				}
				if(map.containsKey("reqCount")){
					reqCount = Integer.parseInt(map.get("reqCount"));
				}
				if(map.containsKey("BuyingAmount")){
					buyingAmount = Double.parseDouble(map.get("BuyingAmount"));
				}
				if(map.containsKey("isActive")){
					isActive = Boolean.parseBoolean(map.get("isActive"));
				}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Runs only in tutorial mode. The 10000 ms shake repeats indefinitely until the buy branch of
	 * onClick clears it.
	 */
	private void startArrowAnimation(){
		if (ActivityRefs.tutorialMode)
		{
			Animation shake=AnimationUtils.loadAnimation(context, R.anim.shake_right_left);
			shake.setDuration(10000);
			shake.setRepeatCount(Animation.INFINITE);
			ImageView arrow = (ImageView) findViewById(R.id.ArrowBuy);
			arrow.setVisibility(View.VISIBLE);
			arrow.setAlpha(ActivityRefs.arrowAlpha);
			arrow.startAnimation(shake);
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int optValue;
		
		// For jobs, the count comes back from the text view that onCreate filled with reqCount.
		// For other pages it is the spinner's selected label.
		if(page.equals("jobs"))
		{
			optValue = Integer.parseInt(countView.getText().toString());
		}
		else
		{
			try{
				// Having no selection makes getSelectedItem null and lands in the generic catch.
				// Both catches show the failure message and return without sending a result or
				// dismissing.
				optValue = Integer.parseInt(((Spinner)findViewById(R.id.spnItemsCount)).getSelectedItem().toString());
				int pos = ((Spinner)findViewById(R.id.spnItemsCount)).getSelectedItemPosition();
				if(page.equals("weapons")){
					// The saved position lets onCreate preselect the same count the next time the
					// dialog opens.
					LocalStorage.saveWeaponCountSelection(context, "soccer_userdata", pos);
				}
				else if(page.equals("properties")){
					LocalStorage.savePropertyCountSelection(context, "soccer_userdata", pos);
				}
			}catch(NumberFormatException e){

				AppUtils.showMessageDialog(context, context.getString(R.string.msg_action_failure));
				return;
			}catch(Exception e){

				AppUtils.showMessageDialog(context, context.getString(R.string.msg_action_failure));
				return;
			}
		}
		// The action code tells the activity what to do: 0 close, 1 buy, 2 sell. btnBuyFromJob
		// also sends 1.
		switch (v.getId()) {
		case R.id.btnClose:
			intent.putExtra("count", optValue);
			intent.putExtra("action", 0);
			break;
		case R.id.btnBuy:
			// In tutorial mode only the tutorial step event is logged. The regular buy and
			// purchase events and the arrow cleanup are skipped.
			if(ActivityRefs.tutorialMode)
			{
				if(page.equals("weapons")){
					AppUtils.logFlurryEvent(TrackingEvents.tutorialStep2Buy);
				}
				else if(page.equals("properties")){
					AppUtils.logFlurryEvent(TrackingEvents.tutorialStep3Buy);
				}
			}
			else
			{
				if(page.equals("weapons")){
					HashMap<String,String> weaponBuyParams = new HashMap<String, String>();
					weaponBuyParams.put("Name", String.valueOf(itemName));
					weaponBuyParams.put("Count", String.valueOf(optValue));
					AppUtils.logEventWithParams(TrackingEvents.weaponBuy, weaponBuyParams);
					
					HashMap<String,String> purchaseParams = new HashMap<String, String>();
					purchaseParams.put(TrackingEvents.itemCategory, "Weapon");
					purchaseParams.put(TrackingEvents.itemId, String.valueOf(itemName));
					AppUtils.logEventWithParams(TrackingEvents.purchaseItem, purchaseParams);
				}
				else if(page.equals("properties")){
					HashMap<String,String> propertiesBuyParams = new HashMap<String, String>();
					propertiesBuyParams.put("Name", String.valueOf(itemName));
					propertiesBuyParams.put("Count", String.valueOf(optValue));
					AppUtils.logEventWithParams(TrackingEvents.propertiesBuy, propertiesBuyParams);
					
					HashMap<String,String> purchaseParams = new HashMap<String, String>();
					purchaseParams.put(TrackingEvents.itemCategory, "Property");
					purchaseParams.put(TrackingEvents.itemId, String.valueOf(itemName));
					AppUtils.logEventWithParams(TrackingEvents.purchaseItem, purchaseParams);					
				}			
				// Hides the arrow after a regular purchase. In tutorial mode the arrow stays,
				// since only buy is wired there.
				findViewById(R.id.ArrowBuy).clearAnimation();
				findViewById(R.id.ArrowBuy).setVisibility(View.GONE);
			}
			intent.putExtra("count", optValue);
			intent.putExtra("action", 1);
			
			break;
		case R.id.btnSell:
			if(page.equals("weapons")){
				HashMap<String,String> weaponSellParams = new HashMap<String, String>();
				weaponSellParams.put("Name", String.valueOf(itemName));
				weaponSellParams.put("Count", String.valueOf(optValue));
				AppUtils.logEventWithParams(TrackingEvents.weaponSell, weaponSellParams);
			}
			else if(page.equals("properties")){
				HashMap<String,String> propertiesSellParams = new HashMap<String, String>();
				propertiesSellParams.put("Name", String.valueOf(itemName));
				propertiesSellParams.put("Count", String.valueOf(optValue));
				AppUtils.logEventWithParams(TrackingEvents.propertiesSell, propertiesSellParams);
			}
			intent.putExtra("count", optValue);
			intent.putExtra("action", 2);
			break;
		case R.id.btnBuyFromJob:
			// A job purchase is always logged under the "Weapon" category, whatever the item is.
			HashMap<String,String> purchaseParams = new HashMap<String, String>();
			purchaseParams.put(TrackingEvents.itemCategory, "Weapon");
			purchaseParams.put(TrackingEvents.itemId, String.valueOf(itemName));
			AppUtils.logEventWithParams(TrackingEvents.purchaseItem, purchaseParams);
			intent.putExtra("count", optValue);
			intent.putExtra("action", 1);
			break;
		default:
			break;
		}
		// With isResultMode false, every handled button delivers a result and dismisses. When it
		// is true, only close does, and other buttons leave the dialog open.
		if(!isResultMode)
		{
		// Every result carries itemId and typeId.
		intent.putExtra("itemId", itemId);
		intent.putExtra("typeId", typeId);
		((RPGParentActivity)context).handleActivityResult(requestCode, Activity.RESULT_OK, intent);
		sShowing = false;
		dismiss();
		}
		else
		{
			if(v.getId()==R.id.btnClose)
			{
				// Repeats the close-case extras so the result carries the same count and action 0
				// as in the normal path.
				intent.putExtra("count", optValue);
				intent.putExtra("action", 0);
				intent.putExtra("itemId", itemId);
				intent.putExtra("typeId", typeId);
				((RPGParentActivity)context).handleActivityResult(requestCode, Activity.RESULT_OK, intent);
				sShowing = false;
				dismiss();
			}
		}
	
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// If the flag is still set from another instance, this dialog calls dismiss on itself.
			// It then sets the flag and keeps building the view anyway.
			if(sShowing)
			{
				dismiss();
			}
			sShowing = true;
			setContentView(LayoutProvider.getInstance().getLayout());

			if(page.equals("jobs"))
			{
				((RelativeLayout)findViewById(R.id.RelativeLayout1)).setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.ForJobLayout)).setVisibility(View.VISIBLE);
				// The cast truncates the fraction. For example, reqCount 3 × 12.5 gives 37.5,
				// shown as "$37".
				int cost = (int)(reqCount*buyingAmount);
				countView = (TextView) findViewById(R.id.txtcount);
				costView = (TextView) findViewById(R.id.txtCost);
				countView.setText(new StringBuilder().append(reqCount).toString());
				costView.setText("$" + cost);
			}
			else
			{
				((RelativeLayout)findViewById(R.id.RelativeLayout1)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.ForJobLayout)).setVisibility(View.GONE);
				// The weapon spinner is filled only when GameState.itemCountOptions has entries. A
				// stored position outside 0..size-1 falls back to 0, so a shorter option list
				// cannot select a missing row.
				if(page.equals("weapons") && null != GameState.itemCountOptions && GameState.itemCountOptions.size() > 0){
					ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,GameState.itemCountOptions);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					((Spinner)findViewById(R.id.spnItemsCount)).setAdapter(spinnerArrayAdapter);
					int pos = LocalStorage.getWeaponCountSelection(context, "soccer_userdata");
					if(pos >= 0 && pos < GameState.itemCountOptions.size()){
						try{
							((Spinner)findViewById(R.id.spnItemsCount)).setSelection(pos);
						}
						catch(Exception ex){
							((Spinner)findViewById(R.id.spnItemsCount)).setSelection(0);
						}
					}
					else{
						((Spinner)findViewById(R.id.spnItemsCount)).setSelection(0);
					}
				}
				else if(page.equals("properties")){
					// This branch sets no adapter. It only restores the stored position, and any
					// exception from setSelection falls back to row 0.
					try{
						int pos = LocalStorage.getPropertyCountSelection(context, "soccer_userdata");
						((Spinner)findViewById(R.id.spnItemsCount)).setSelection(pos);
					}
					catch(Exception ex){
						((Spinner)findViewById(R.id.spnItemsCount)).setSelection(0);
					}
				}
				
				// During the tutorial the spinner cannot be opened, so the count stays at the
				// restored selection.
				if(ActivityRefs.tutorialMode)
				{
					((Spinner)findViewById(R.id.spnItemsCount)).setClickable(false);
				}
				// An inactive item gets a disabled, dimmed buy button (alpha 100 of 255). Type ids
				// 11 and 12 get the same treatment on the sell button below.
				if(!isActive){
					((ImageView)findViewById(R.id.btnBuy)).setEnabled(false);
					((ImageView)findViewById(R.id.btnBuy)).setAlpha(100);
				}
				if(typeId == 11 || typeId == 12){
					((ImageView)findViewById(R.id.btnSell)).setEnabled(false);
					((ImageView)findViewById(R.id.btnSell)).setAlpha(100);
				}
				// Only these pages can show the tutorial arrow. Jobs never start it.
				if(page.equals("properties") || page.equals("weapons"))
				{
					startArrowAnimation();
				}
			}
			
			TextView text = (TextView) findViewById(R.id.txtWeaponName);
			text.setTypeface(Fonts.headerTypeface);
			text.setTextSize(16.67f);
			text.setText(itemName);

			//Item image
			Drawable drawable = ActivityRefs.selectedItemDrawable;
			// The drawable is handed over through a static field and cleared right after use, so a
			// later dialog shows no stale image.
			ImageView imgWeapon = (ImageView) findViewById(R.id.imgWeapon);
			imgWeapon.setBackgroundDrawable(drawable);
			ActivityRefs.selectedItemDrawable = null;

			TextView textBuiltOn = (TextView) findViewById(R.id.lblBuiltOn);
			textBuiltOn.setTypeface(Fonts.bodyTypeface);
			TextView txtBuiltOn = (TextView) findViewById(R.id.txtBuiltOn);
			txtBuiltOn.setTypeface(Fonts.bodyTypeface);


			// builtOn takes precedence over upkeep. If both are null or empty, the whole
			// extra-info row is hidden.
			if(builtOn!=null&&!builtOn.equals("")){
				textBuiltOn.setText(new StringBuilder().append(context.getString(R.string.txt_built_on)).append(":").toString());
				txtBuiltOn.setText(builtOn);
				findViewById(R.id.ExtraInfo).setVisibility(View.VISIBLE);
			}
			else if(upkeep!=null&&!upkeep.equals("")){
				textBuiltOn.setText(new StringBuilder().append(context.getString(R.string.txt_upkeep)).append(":").toString());
				txtBuiltOn.setText(upkeep);
				findViewById(R.id.ExtraInfo).setVisibility(View.VISIBLE);
			}
			else{
				findViewById(R.id.ExtraInfo).setVisibility(View.GONE);
			}
			findViewById(R.id.btnBuy).setOnClickListener(this);
			// In tutorial mode only buy is wired, so sell, close and buy-from-job do nothing until
			// the tutorial ends.
			if (!ActivityRefs.tutorialMode)
			{
				findViewById(R.id.btnSell).setOnClickListener(this);
				findViewById(R.id.btnClose).setOnClickListener(this);
				findViewById(R.id.btnBuyFromJob).setOnClickListener(this);
			}
			
		} catch (Exception e) {
			// Any setup failure, such as a null page or a missing view, logs the error, clears the
			// flag and closes the dialog, so it never stays half built.
			Log.e(context.getString(R.string.tag_exception_oncreate), "ERROR IN ItemDialog: " + e.toString());
			sShowing = false;
			dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the shared flag before dismissing, so the next dialog is not dismissed in
		// onCreate. The key is still passed to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			sShowing = false;
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
}
