/*
 * Builds a horizontal row of fixed-size boxes, one per producible item in the global game state,
 * then loads each item's image on a background thread. The constructor records each box's image
 * view by image id before starting ImageLoaderThread, which loads drawables into drawableCache and
 * queues their keys in loadedKeys under this view's lock. For each loaded key the thread posts
 * imageUpdater to handler, and applyNextDrawable dequeues one key per run and sets that drawable
 * as the view's background.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeaponProduceView extends LinearLayout {

	Thread loaderThread;
	private int pendingCount = 0;
	/**
	 * Created with the constructing thread's looper, so posted image updates run on that thread.
	 */
	final Handler handler = new Handler();
	private volatile boolean loading = false;
	final Runnable imageUpdater = new ImageUpdateTask(this);

	HashMap<String,Drawable> drawableCache = new HashMap<String,Drawable>();
	/**
	 * Keyed by the image id as a string; two items with the same image id share a key, so only the
	 * later box's view is kept and gets the image.
	 */
	HashMap<String,ImageView> imageViews = new HashMap<String,ImageView>();
	/**
	 * FIFO of keys whose drawables are loaded but not yet applied; the loader appends and
	 * applyNextDrawable removes from the front.
	 */
	List<String> loadedKeys = new ArrayList<String>();

	public WeaponProduceView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);

		// With no producible items the view stays empty and no loader thread starts.
		if(GameState.producibleItems != null){
			List<Weapon> weapons = GameState.producibleItems;	
			LinearLayout layoutWeapon = new LinearLayout(context);
			for (int i = 0; i < weapons.size(); i++) {
				RelativeLayout view = createWeaponBox(context, weapons.get(i));
				// Each box is 93 by 162 dp with 9 dp on both sides, so each item takes 111 dp of
				// width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPixels(93, context), AppUtils.dpToPixels(162, context));
				params.setMargins(AppUtils.dpToPixels(9, context), 0, AppUtils.dpToPixels(9, context), 0);
				layoutWeapon.addView(view, params);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 5, 0, 10);
			addView(layoutWeapon, params);	
			
			// The loader must start after every box is created, because it walks imageViews once
			// and sees only keys present at that moment.
			startLoader();
		}
	}

	private RelativeLayout createWeaponBox(Context context, Weapon weapon) {

		LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		RelativeLayout weaponProduceBoxLayout = (RelativeLayout) layoutinflater.inflate(R.layout.weapon_produce_box_layout, null);

		ImageView imgWeapon = (ImageView) weaponProduceBoxLayout.findViewById(R.id.imgWeapon);
		imageViews.put(weapon.getImageId()+"",imgWeapon);		
		
		TextView txtWeaponName = (TextView) weaponProduceBoxLayout.findViewById(R.id.txtWeaponName);
		txtWeaponName.setText(weapon.getName());

		TextView txtAttack = (TextView) weaponProduceBoxLayout.findViewById(R.id.txtAttack);
		txtAttack.setText(weapon.getAttack() + "");

		TextView txtDefense = (TextView) weaponProduceBoxLayout.findViewById(R.id.txtDefense);
		txtDefense.setText(weapon.getDefense() + "");

		Button btnAvilable = (Button) weaponProduceBoxLayout.findViewById(R.id.btnAvilable);
		Button btnInProcess = (Button) weaponProduceBoxLayout.findViewById(R.id.btnInProcess);
		Button btnCollect = (Button) weaponProduceBoxLayout.findViewById(R.id.btnCollect);

		// Status 0, 1 and 2 show exactly one of the available, in-process and collect buttons; any
		// other status leaves the layout's own visibility settings.
		if(weapon.getStatus() == 0){
			btnAvilable.setVisibility(View.VISIBLE);
			btnInProcess.setVisibility(View.GONE);
			btnCollect.setVisibility(View.GONE);
		}
		else if(weapon.getStatus() == 1){
			btnAvilable.setVisibility(View.GONE);
			btnInProcess.setVisibility(View.VISIBLE);
			btnCollect.setVisibility(View.GONE);
		}
		else if(weapon.getStatus() == 2){
			btnAvilable.setVisibility(View.GONE);
			btnInProcess.setVisibility(View.GONE);
			btnCollect.setVisibility(View.VISIBLE);
		}

		// An item with id -1 is a placeholder box: its stats and details are hidden and its name
		// is replaced by a "get more items" string.
		if(weapon.getId() == -1){
			weaponProduceBoxLayout.findViewById(R.id.AttackDefenceLayout).setVisibility(View.INVISIBLE);
			weaponProduceBoxLayout.findViewById(R.id.weaponDetailLayout).setVisibility(View.INVISIBLE);
			txtWeaponName.setText(context.getString(R.string.msg_get_more_items));
		}
		// The box id is the item id plus 1000, so id 5 becomes 1005 and the placeholder becomes
		// 999; the tag carries the item for the shared click handler.
		weaponProduceBoxLayout.setId((int)weapon.getId() + 1000);
		weaponProduceBoxLayout.setTag(weapon);
		weaponProduceBoxLayout.setOnClickListener((OnClickListener) context);
		return weaponProduceBoxLayout;
	}
	
	private void startLoader(){
		loaderThread = new ImageLoaderThread(this);
		loaderThread.start();
	}
	
	// Applies the next loaded drawable to its image view; posted from the loader thread.
	final synchronized void applyNextDrawable() {
		
		// An empty queue leaves key empty, so a run with nothing queued returns without changes.
		String key = "";
		
		if(loadedKeys.size()>0){
		 key = loadedKeys.get(0);
		 loadedKeys.remove(0);
		}
		if(key==null || key.equals(""))
			return;
		ImageView image = imageViews.get(key);
		Drawable drawable = drawableCache.get(key);
		// A key with no cached drawable or no recorded view is dropped from the queue without
		// effect.
		if (drawable != null && image!= null) {
			try
			{
			image.setBackgroundDrawable(drawable);
			}
			catch(Exception e){
				Log.w(getClass().getSimpleName(), e.getMessage());
			}
			// Marks the image for re-layout and asks this view to redraw so the new background is
			// shown.
			image.forceLayout();
			
			postInvalidate();
			refreshDrawableState();
			}
	}	
}
