/*
 * Lays out the player's free gifts in rows sized to the screen width, one inflated box per gift,
 * then loads weapon images in the background. Unlocked weapon boxes register their ImageView in
 * viewsByKey under the weapon id. The loader thread fills imageCache and appends to pendingKeys
 * under this object's lock, and each posted refreshTask takes one key from pendingKeys and sets
 * that image. clearCache stops the loader and drops all cached state.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.FreeGift;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreeGiftsView extends LinearLayout {
	/**
	 * Walks the gifts list across both the full-row loop and the remainder loop, so each gift is
	 * placed exactly once.
	 */
	private int nextIndex = 0;
	
	final Handler handler = new Handler();
	/**
	 * Volatile, so the loader thread sees the write from clearCache without locking.
	 */
	volatile boolean stopped = false;
	final Runnable refreshTask = new FreeGiftsRefreshRunnable(this);
	
	HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();
	HashMap<String, ImageView> viewsByKey = new HashMap<String, ImageView>();
	/**
	 * First-in, first-out queue of keys whose images are loaded but not yet applied, guarded by
	 * this object's monitor.
	 */
	List<String> pendingKeys = new ArrayList<String>();
	
	public FreeGiftsView(Context context) {
		super(context);		
				
		setOrientation(VERTICAL);			

		if(GameState.hasGifts) {
			List<FreeGift> items = GameState.gifts;
			int itemWidth = AppUtils.dpToPixels(110, context);

			// Items per row is the integer quotient of screen width over box width: with width 480
			// and itemWidth 165, two boxes fit, so five gifts give two full rows and a remainder
			// row of one.
			int maxItemsPerRow = ScreenSize.screenWidth / itemWidth;

			for(int loop=0;loop<(items.size() / maxItemsPerRow);loop++) {
				LinearLayout ll = new LinearLayout(context);				

				for(int innerLoop=0;innerLoop<maxItemsPerRow;innerLoop++) {
					RelativeLayout giftBox = createGiftBox(context,items.get(nextIndex));							

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPixels(93,context),AppUtils.dpToPixels(162,context));
					params.setMargins(AppUtils.dpToPixels(9,context), 0, AppUtils.dpToPixels(9,context), 0);						
					ll.addView(giftBox,params);
					nextIndex++;						
				}					

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Row margins are raw pixels while box sizes are in dp.
				params.setMargins(10, 5, 0, 10);
				addView(ll,params);			
			}

			// Leftover gifts that do not fill a row get their own shorter row.
			if((items.size() % maxItemsPerRow) > 0) {
				LinearLayout ll = new LinearLayout(context);							

				for(int loop=0;loop<(items.size() % maxItemsPerRow);loop++) {

					RelativeLayout giftBox = createGiftBox(context, items.get(nextIndex));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPixels(93,context),AppUtils.dpToPixels(162,context));
					params.setMargins(AppUtils.dpToPixels(9,context), 0, AppUtils.dpToPixels(9,context), 0);						
					ll.addView(giftBox,params);
					nextIndex++;
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 5, 0, 10);
				addView(ll,params);
			}

			startImageLoader();
		}
	}
		
	private RelativeLayout createGiftBox(Context context,FreeGift gift) {
		RelativeLayout layout = (RelativeLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.free_gifts_box_layout, null);		

		// negative ids are energy (-1) and cash (-2) gifts, which have no weapon
		if(gift.getId() < 0) {
			TextView name = (TextView) layout.findViewById(R.id.txtWeaponName);
			layout.findViewById(R.id.AttackDefenceLayout).setVisibility(View.GONE);
			if(gift.getId() == -1) {			
				ImageView image = (ImageView) layout.findViewById(R.id.imgWeapon);
				image.setBackgroundResource(R.drawable.gift_energy_icon);	
				name.setText("+" + gift.getName());
			}
			else if(gift.getId() == -2) {
				ImageView image = (ImageView) layout.findViewById(R.id.imgWeapon);
				image.setBackgroundResource(R.drawable.gift_cash);
				name.setText(gift.getName());
			}
		} else {
			Weapon item = gift.getWeapon();		

			ImageView weaponImage = (ImageView) layout.findViewById(R.id.imgWeapon);
			// Locked weapons show a lock, their box is disabled, and they stay out of viewsByKey,
			// so no image is loaded for them; unlocked ones are keyed by the weapon id as a
			// string, e.g. "12".
			if(!item.isUnlocked()) {			
				weaponImage.setBackgroundResource(R.drawable.weapon_lock);
				layout.setEnabled(false);
			}		
			else				
				viewsByKey.put(item.getId() + "", weaponImage);

			TextView name = (TextView) layout.findViewById(R.id.txtWeaponName);
			name.setText(item.getName());		

			TextView attack = (TextView) layout.findViewById(R.id.txtAttack);
			attack.setText(item.getAttack() + "");

			TextView defense = (TextView) layout.findViewById(R.id.txtDefense);
			defense.setText(item.getDefense() + "");
		}

		// The id is offset from 1015 by the gift id: energy gives 1014, cash gives 1013, and a
		// weapon gift with id 7 gives 1022.
		layout.setId(1015 + (int) gift.getId());
		layout.setTag(gift);	
		// The gift goes in the tag for the click handler, and the context must implement
		// View.OnClickListener.
		layout.setOnClickListener((OnClickListener) context);		

		return layout;
		
	}
		
	
	Thread imageLoader;
	
	private void startImageLoader() {
		imageLoader = new FreeGiftsImageLoader(this);
		imageLoader.start();
	}
	
	/**
	 * Synchronized with the loader's writes; each call handles at most one key, matching one post
	 * per loaded image.
	 */
	final synchronized void applyPendingImage() {
		// Starts empty, so an empty queue falls through to the early return below.
		String pendingKey = "";
		
		if(pendingKeys.size() > 0) {
			pendingKey = pendingKeys.get(0);
			pendingKeys.remove(0);
		}
		
		if(pendingKey == null || pendingKey.equals(""))
			return;
		
		ImageView view = viewsByKey.get(pendingKey);
		Drawable drawable = imageCache.get(pendingKey);
		
		if(drawable != null) {
			if(view != null) {
				try
				{
					// The loaded image replaces the weapon image's background; a failure is logged
					// as a warning instead of thrown.
					view.setBackgroundDrawable(drawable);
				}catch(Exception e) {
					Log.w(FreeGiftsView.this.getClass().getSimpleName(),e.getMessage());
				}
				view.forceLayout();
				// forceLayout marks only the image for layout, while the invalidate and the
				// drawable-state refresh act on this whole container.
				postInvalidate();
				refreshDrawableState();
			}
		}
	}
	
	/**
	 * Stopping comes first, so the loader ends at its next key check. A new map is assigned rather
	 * than cleared, so the loader's iteration over the old key set is left unchanged. An image
	 * already in flight may still be stored and posted; its refresh then finds no view and does
	 * nothing.
	 */
	public void clearCache() {
		stopped = true;
		viewsByKey = new HashMap<String, ImageView>();
		pendingKeys.clear();
		imageCache.clear();
		System.gc();
	}
}
