/*
 * Builds a vertical list of shoutout rows, each inflated from a layout, followed by an optional
 * "more" button. A row with a nonzero sender id shows a message button and a hit-list button whose
 * clicks, like the "more" button's, go to the hosting context, which must implement
 * OnClickListener. A row with sender id zero hides those controls and wires its URL button either
 * to a ShoutOutUrlClickListener with a query-extended address or to a ShoutOutClickListener. That
 * second listener calls back into openScreen, which maps a screen name to an activity and starts
 * it.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Shoutout;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.activities.Bank;
import com.zenlenix.soccer.activities.Doctor;
import com.zenlenix.soccer.activities.Fight;
import com.zenlenix.soccer.activities.GodfatherNew;
import com.zenlenix.soccer.activities.Hitlist;
import com.zenlenix.soccer.activities.InAppProducts;
import com.zenlenix.soccer.activities.Invitations;
import com.zenlenix.soccer.activities.Jobs;
import com.zenlenix.soccer.activities.LeaderBoard;
import com.zenlenix.soccer.activities.MyGang;
import com.zenlenix.soccer.activities.MyWall;
import com.zenlenix.soccer.activities.News;
import com.zenlenix.soccer.activities.Options;
import com.zenlenix.soccer.activities.Properties;
import com.zenlenix.soccer.activities.Recruit;
import com.zenlenix.soccer.activities.UpgradeSP;
import com.zenlenix.soccer.activities.Weapons;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.List;

public class ShoutOutView extends LinearLayout {	

	public ShoutOutView(Context context, List<Shoutout> shoutouts) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Rows are added in list order; an empty list adds no rows.
		for (int i = 0; i < shoutouts.size(); i++) {
			RelativeLayout view = createRow(context, shoutouts.get(i), i);
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Margins are converted from dp: 5 on the left and right and 8 below, with no top
			// margin, so rows are spaced by their bottom margin alone.
			params.setMargins(AppUtils.dpToPixels(5, context), 0, AppUtils.dpToPixels(5, context), AppUtils.dpToPixels(8, context));
			addView(view, params);			
		}
			
		// The "more" button appears only when the global game state says more shoutouts exist; its
		// margins are raw pixels, not dp.
		if(GameState.hasMoreShoutouts){
			LinearLayout layout = new LinearLayout(context);
			
			Button more = new Button(context);
			more.setBackgroundResource(R.drawable.more_button);
			// The hosting context tells this button apart by id 2003; the cast fails with a
			// ClassCastException if the context is not an OnClickListener.
			more.setId(2003);
			more.setOnClickListener((OnClickListener) context);
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0,2,0,8);
			layout.addView(more, params);
			
			addView(layout, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * position is passed in but not read; the row's content and wiring depend only on the
	 * shoutout.
	 */
	private RelativeLayout createRow(Context context, Shoutout shoutout, int position) {

		LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		RelativeLayout shoutOutLayout = (RelativeLayout) layoutinflater.inflate(R.layout.shoutout_row, null);


		// time 
		TextView timeText = (TextView) shoutOutLayout.findViewById(R.id.txtTime);
		timeText.setTextSize(10);
		timeText.setTextColor(Color.rgb(177, 212, 61));	
		timeText.setGravity(Gravity.TOP);
		timeText.setMaxLines(1);
		timeText.setText(shoutout.getTime());
		// The text set just above is replaced: one trailing period is dropped and the result
		// upper-cased, so "5 min ago." is shown as "5 MIN AGO".
		String time = shoutout.getTime();
		if(time.endsWith("."))
			time = time.substring(0,time.length() -1);
		timeText.setText(time.toUpperCase());
		timeText.setTypeface(Fonts.textFont);

		// title 
		TextView titleText = (TextView) shoutOutLayout.findViewById(R.id.txtTitle);
		titleText.setTextSize(14);
		titleText.setTypeface(Fonts.titleFont);
		titleText.setTextColor(Color.WHITE);
		titleText.setText(shoutout.getTitle());
		titleText.setMaxLines(1);
		titleText.setEllipsize(TextUtils.TruncateAt.END);

		// detail
		TextView detailText = (TextView) shoutOutLayout.findViewById(R.id.txtDetail);
		detailText.setTextSize(11);
		detailText.setTextColor(Color.WHITE);
		detailText.setText(shoutout.getDetail().trim());
		detailText.setTypeface(Fonts.textFont);

		// A shoutout from a player has a nonzero sender id, so its row offers reply and hit-list
		// actions, and the URL button is removed from the layout.
		if (shoutout.getSenderId()!= 0) {
			Button btnMessage = (Button) shoutOutLayout.findViewById(R.id.btnMessage);
			btnMessage.setBackgroundResource(R.drawable.message_button);
			// Ids 6060 and 1950 let the shared click handler tell the two actions apart. The
			// message button's tag carries only the sender id, while the hit-list button's tag
			// carries the whole shoutout.
			btnMessage.setId(6060);
			btnMessage.setTag(shoutout.getSenderId());
			btnMessage.setOnClickListener((OnClickListener) context);
			
			Button btnAddToHitList = (Button) shoutOutLayout.findViewById(R.id.btnAddToHitList);
			btnAddToHitList.setId(1950);
			btnAddToHitList.setTag(shoutout);
			btnAddToHitList.setOnClickListener((OnClickListener) context);
			
			Button btnURL = (Button) shoutOutLayout.findViewById(R.id.btnURL);	
			btnURL.setVisibility(View.GONE);
		} else if ( shoutout.getSenderId() == 0) {
			// system shoutout: the button opens a link or a game screen
			Button btnUrl = (Button) shoutOutLayout.findViewById(R.id.btnURL);	
			// A nonempty URL takes priority over a screen name. The player's gang id and a fixed
			// game name are appended as a query, so a base B with gang 42 becomes
			// "B?id=42&gamename=soccer".
			if (shoutout.getUrl().toString() != null && !shoutout.getUrl().toString().equals("")) {
				
				String url_with_parameters = shoutout.getUrl().toString() + "?id="+ GameState.gang.getId() 
				+ "&gamename=soccer";
				
				btnUrl.setOnClickListener(new ShoutOutUrlClickListener(this, url_with_parameters, context));
			} else if (shoutout.getScreenName() != null && !shoutout.getScreenName().equals("") && !shoutout.getScreenName().equals("Nothing")) {
				String screenNamePassed = shoutout.getScreenName();
				
				btnUrl.setOnClickListener(new ShoutOutClickListener(this,context,
						screenNamePassed));
			}
			// System rows show no time and no player actions, only the title, the detail and the
			// URL button.
			timeText.setVisibility(View.GONE);
			Button btnMessage = (Button) shoutOutLayout.findViewById(R.id.btnMessage);
			btnMessage.setVisibility(View.GONE);						
			Button btnAddToHitList = (Button) shoutOutLayout.findViewById(R.id.btnAddToHitList);
			btnAddToHitList.setVisibility(View.GONE);	
		} 
		return shoutOutLayout; 
	}

	/**
	 * Matching is exact and case-sensitive across seventeen names; an unknown name starts nothing.
	 * Each match starts its activity from the given context with a fresh intent.
	 */
	public void openScreen(Context context,String screen) {
		if(screen.equals("Jobs")){
			Intent intent = new Intent(context, Jobs.class);
			context.startActivity(intent);
		}
		else if(screen.equals("Weapons")){
			Intent intent = new Intent(context, Weapons.class);
			context.startActivity(intent);
		}
		else if(screen.equals("MyGang")){
			Intent intent = new Intent(context, MyGang.class);
			context.startActivity(intent);
		}
		else if(screen.equals("Doctor")){
			Intent intent = new Intent(context, Doctor.class);
			context.startActivity(intent);
		}
		else if(screen.equals("Properties")){
			Intent intent = new Intent(context, Properties.class);
			context.startActivity(intent);
		}
		else if(screen.equals("Fight")){
			Intent intent = new Intent(context, Fight.class);
			context.startActivity(intent);
		}
		else if(screen.equals("Bank")){
			Intent intent = new Intent(context, Bank.class);
			context.startActivity(intent);
		}
		else if(screen.equals("GodfatherNew")){
			Intent intent = new Intent(context, GodfatherNew.class);
			context.startActivity(intent);
		}
		else if(screen.equals("Hitlist")){
			Intent intent = new Intent(context, Hitlist.class);
			context.startActivity(intent);
		}
		else if(screen.equals("News")){
			Intent intent = new Intent(context, News.class);		
			context.startActivity(intent);
		}
		else if(screen.equals("Invitations")){
			Intent intent = new Intent(context, Invitations.class);
			context.startActivity(intent);
		}
		else if(screen.equals("Recruit")){
			Intent intent = new Intent(context, Recruit.class);
			context.startActivity(intent);
		}
		else if(screen.equals("Options")){
			Intent intent = new Intent(context, Options.class);
			context.startActivity(intent);
		}
		else if(screen.equals("UpgradeSP")){
			Intent intent = new Intent(context, UpgradeSP.class);
			context.startActivity(intent);
		}
		else if(screen.equals("LeaderBoard")){
			Intent intent = new Intent(context, LeaderBoard.class);
			context.startActivity(intent);
		}	
		else if(screen.equals("MyWall")){
			Intent intent = new Intent(context, MyWall.class);
			context.startActivity(intent);
		}
		else if(screen.equals("InAppProducts")){
			// Only the in-app products screen is told where it was opened from, through the
			// "inAppFrom" extra.
			Intent intent = new Intent(context, InAppProducts.class);
			intent.putExtra("inAppFrom", "ShoutOut");
			context.startActivity(intent);
		}
	}
}
