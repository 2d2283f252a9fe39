/*
 * Builds a football lineup as stacked rows of player slots, with goalkeepers at the top and
 * forwards at the bottom, and fills each slot's photo asynchronously. Creating a slot queues one
 * image request per real player. The constructor then starts a loader thread that appends each
 * loaded key and its view to two parallel lists under this view's monitor. Each finished load
 * posts an updater to the handler, which calls applyNextImage to take the oldest entry and set
 * that photo.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.ImageRequest;
import com.geniteam.roleplayinggame.model.Player;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.zenlenix.football.worldcup2014.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineupView extends LinearLayout {

	/**
	 * Bound to the looper of the thread that constructs the view, so posted updates run there;
	 * construct the view on the UI thread.
	 */
	final Handler handler = new Handler();
	
	int nextViewId = 1;
	// Views of the loaded images, in the order of loadedKeys
	List<ImageView> pendingViews = new ArrayList<ImageView>();
	
	final Runnable imageUpdater = new LineupImageUpdater(this);
	
	HashMap<String, Drawable> drawables = new HashMap<String, Drawable>();
	/**
	 * Filled while rows are built and read by the loader thread only after construction has
	 * finished.
	 */
	List<ImageRequest> pendingRequests = new ArrayList<ImageRequest>();
	/**
	 * Appended by the loader and removed by applyNextImage, always together with the matching
	 * pendingViews entry so the two lists stay aligned.
	 */
	List<String> loadedKeys = new ArrayList<String>();
	
	public LineupView(Context context, HashMap<String, List<Player>> lineup) {
		super(context);
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// A null lineup leaves the view empty and starts no loader.
		if(lineup != null) {
			// Rows are added top to bottom in this order; each number is the placeholder count
			// used when that position's list is empty.
			List<Player> players = lineup.get("goalKeepers");
			addRow(context, players, 1);
			
			players = lineup.get("defenders");
			addRow(context, players, 4);
			
			players = lineup.get("midfielders");
			addRow(context, players, 3);
			
			players = lineup.get("forwards");
			addRow(context, players, 3);
	
			// Started last so pendingRequests already holds every slot's request when the thread
			// iterates it.
			loadImages();
		}
		
	}
	
	private LinearLayout createPlayerSlot(Context context, Player player, int slotWidth) {
		LinearLayout playerLayout = new LinearLayout(context);
		playerLayout.setOrientation(VERTICAL);
		playerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The slot gets 1000 plus the counter, then the counter is incremented and the photo gets
		// 500 plus the new value: with the counter at 1, the slot is 1001 and the photo 502.
		playerLayout.setId(1000+nextViewId++);
		playerLayout.setTag(player);
		// The context must implement View.OnClickListener or this cast throws; the clicked slot's
		// Player is in its tag.
		playerLayout.setOnClickListener((View.OnClickListener) context);
		
		ImageView photoView = new ImageView(context);
		photoView.setId(500+nextViewId);
		
		photoView.setBackgroundResource(R.drawable.player_shirt);			
		playerLayout.addView(photoView, new LinearLayout.LayoutParams(84, 64));
		TextView playerName = new TextView(context);
		playerName.setTypeface(Fonts.regular);
		playerName.setTextSize(10);
		playerName.setTextColor(Color.BLACK);
		playerName.setGravity(Gravity.CENTER_VERTICAL);
		playerName.setPadding(5, 0, 5, 0);
		playerName.setMaxLines(1);
		playerName.setEllipsize(TextUtils.TruncateAt.END);
		playerName.setMaxWidth(slotWidth);
		
		// A null player is an empty placeholder: it keeps the shirt and a blank name with no
		// background, and queues no request.
		if(player != null) {
			playerName.setBackgroundResource(R.drawable.player_name_bg);	
			playerName.setText(player.getName());
			ImageRequest request = new ImageRequest();
			request.setId(player.getId());
			request.setUrl(player.getImageUrl());
			request.setView(photoView);
			pendingRequests.add(request);
		}
		
		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtParams.setMargins(0, 3, 0, 0);
		playerLayout.addView(playerName, txtParams);
				
		return playerLayout;
		
	}
	
	private void loadImages() {
		new LineupImageLoader(this).start();
	}
	
	private void addRow(Context context, List<Player> players, int required) {
		LinearLayout viewRow = new LinearLayout(context);
		viewRow.setOrientation(LinearLayout.HORIZONTAL);
		viewRow.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// players must be non-null. An empty list becomes required empty slots; for example, no
		// defenders gives four placeholders.
		int slots = players.size();
		if(slots == 0) {
			slots = required;
		}
		
		// Three slots or one slot are 130 px wide and any other count 118 px, so two players give
		// 118.
		int slotWidth;
		if(slots == 4) {
			slotWidth = 118;
		}
		else if(slots == 3) {
			slotWidth = 130;
		}
		else if(slots == 1) {
			slotWidth = 130;
		}
		else {
			slotWidth = 118;
		}
		
		for(int index = 0; index < slots; index++) {	
			Player player = null;
			LinearLayout playerSlot;
			
			if(players.size() == 0)
				playerSlot = createPlayerSlot(context, player, slotWidth);
			else {
				player = players.get(index);
				playerSlot = createPlayerSlot(context, player, slotWidth);
			}
			
			viewRow.addView(playerSlot, new LinearLayout.LayoutParams(slotWidth, LayoutParams.WRAP_CONTENT));
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 3, 0, 10);
		addView(viewRow, params);
	}
	
	/**
	 * Runs once per posted update. It takes the oldest loaded key and applies its drawable to
	 * that request's view. If no key is queued, it does nothing.
	 */
	synchronized final void applyNextImage() {
		// The key and its view are taken in one step so the parallel lists stay aligned; the
		// method locks the same monitor the loader holds while appending.
		String key = "";
		ImageView view = null;
		if(loadedKeys.size() > 0) {
			key = loadedKeys.get(0);
			loadedKeys.remove(0);
			view = pendingViews.remove(0);
		}
		
		if(!key.equals("")) {
			Drawable drawable = drawables.get(key);
			
			// A missing drawable or view leaves the shirt in place, but the entry has still been
			// consumed.
			if(drawable != null && view != null) {
				try{ 
					view.setBackgroundDrawable(drawable);
				}catch(Exception e){
					
				}
				
				// Requests a new layout for the photo and a redraw of the lineup so the new
				// background shows.
				view.forceLayout();
				this.postInvalidate();
				this.refreshDrawableState();
			}
		}
	}


}
