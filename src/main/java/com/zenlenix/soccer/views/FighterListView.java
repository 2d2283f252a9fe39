/*
 * Stacks one inflated row for each opponent vertically, each showing name, level and gang size,
 * with a fight button and a hitlist button that carry the opponent as tag and report clicks to the
 * context. In tutorial mode the hitlist button is disconnected and only the first row gets a
 * shaking arrow beside its fight button. After the rows comes an ad view or bottom padding, chosen
 * by the ad level check.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admob.android.ads.AdView;
import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.api.AdConfig;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.List;

public class FighterListView extends LinearLayout {

	private final Context context;
	/**
	 * Starts true and is cleared after the first row built in tutorial mode, so the arrow appears
	 * on one row per list.
	 */
	private boolean shouldAnimate = true;
	private final Handler handler = new Handler();

	public FighterListView(Context context,List<Opponent> fighters) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		// Rows are added in list order, each 7 pixels below the previous one; an empty list leaves
		// only the ad or the padding.
		for(int loop=0;loop<fighters.size();loop++) {
			RelativeLayout fighterRow = createFighterRow(context,fighters.get(loop));
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 7, 0, 0);
			addView(fighterRow,params);
		}


		addAd(context);
	}	

	private RelativeLayout createFighterRow(Context context,Opponent player) {
		RelativeLayout layout = (RelativeLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fighter_row, null);				

		TextView name = (TextView) layout.findViewById(R.id.txtFighterName);
		name.setText(player.getName());
		// Long names are cut to a single line ending in an ellipsis.
		name.setMaxLines(1);
		name.setEllipsize(TextUtils.TruncateAt.END);
		name.setTypeface(Fonts.nameFont);

		TextView level = (TextView) layout.findViewById(R.id.txtFighterLevel);
		level.setText("Level " + player.getLevel());
		level.setTypeface(Fonts.statFont);

		TextView gangCount = (TextView) layout.findViewById(R.id.gangCount);
		gangCount.setText(String.valueOf(player.getGangSize()));
		gangCount.setTypeface(Fonts.statFont);

		
		Button btnAddHitlist = (Button) layout.findViewById(R.id.btnAddHitlist);
		// Fixed ids 1010 and 1030 let the shared click listener tell hitlist presses from fight
		// presses; every row reuses the same two ids, and the tag identifies the opponent.
		btnAddHitlist.setId(1010);
		btnAddHitlist.setTag(player);
		// The context must implement View.OnClickListener, or this cast throws.
		btnAddHitlist.setOnClickListener((OnClickListener) context);
		
		Button btnFight = (Button) layout.findViewById(R.id.btnFight);
		btnFight.setId(1030);
		btnFight.setTag(player);
		btnFight.setOnClickListener((OnClickListener) context);		
		
		if(ActivityRefs.tutorialMode) {				
			
			// Clearing the listener set just above leaves the hitlist button inert during the
			// tutorial.
			btnAddHitlist.setOnClickListener(null);
			// only the first row gets the animated fight arrow
			if(shouldAnimate) {				
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake_right_left);
				// A ten-second duration with infinite repeats keeps the arrow shaking for as long
				// as the row is shown.
				animation.setDuration(10000);
				animation.setRepeatCount(Animation.INFINITE);
				ImageView arrow = (ImageView) layout.findViewById(R.id.ArrowDoFight);
				arrow.setVisibility(android.view.View.VISIBLE);
				arrow.setAlpha(ActivityRefs.arrowAlpha);
				arrow.startAnimation(animation);
				// Raises the shared tutorialFightStep flag once the arrow has been started.
				ActivityRefs.tutorialFightStep = true;
			}
					
			shouldAnimate = false;
		}
		return layout;
	}

	
	private void addAd(Context context) {
		// An ad is added only when AppUtils.defaultValue is greater than AdConfig.getLevel();
		// otherwise the list gets 15 dp of bottom padding instead.
		if(AppUtils.defaultValue > AdConfig.getLevel()) {
			
			// A failure while creating the ad is swallowed, leaving the list with neither an ad
			// nor the extra padding.
			try {
				AdView ad = new AdView(context);
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 5, 0, 0);						
				addView(ad,params);
			}catch(Exception e) {
				
			}
			
		}else {
			setPadding(0, 0, 0, AppUtils.dpToPixels(15, context));
		}		
	}
}
