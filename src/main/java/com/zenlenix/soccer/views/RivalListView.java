/*
 * Builds a vertical, horizontally centred list with one inflated row per opponent, each showing
 * name, level, gang count, hit count and expiry time. Each row's fight-back button has the
 * opponent as its tag, and its clicks go to the hosting Context, which must implement
 * OnClickListener.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Opponent;
import com.zenlenix.football.worldcup2014.R;

import java.util.List;

public class RivalListView extends LinearLayout {
	
	public RivalListView(Context context, List<Opponent> rivals) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);		
		
		// Rows are added in list order with a 7px top margin each; an empty list gives an empty
		// layout.
		for (int i=0;i<rivals.size(); i++) {
			RelativeLayout rl = createRivalRow(context, rivals.get(i));
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llParams.setMargins(0, 7, 0, 0);
			addView(rl, llParams);				
		}
	}	
	
	private RelativeLayout createRivalRow(Context context, Opponent opponent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rl = (RelativeLayout)inflater.inflate(R.layout.rival_row, null);
		
		TextView txtFighterName = (TextView)rl.findViewById(R.id.txtFighterName);
		txtFighterName.setText(opponent.getName());
		// A long name is cut to a single line and ends in an ellipsis.
		txtFighterName.setMaxLines(1);
		txtFighterName.setEllipsize(TextUtils.TruncateAt.END);
		
		TextView txtFighterLevel =(TextView)rl.findViewById(R.id.txtFighterLevel);
		txtFighterLevel.setText("Level " + opponent.getLevel());
		
		TextView txtGangValue = (TextView)rl.findViewById(R.id.gangCount);
		txtGangValue.setText(opponent.getGangCount() + "");
		
		TextView txtHitCountValue = (TextView)rl.findViewById(R.id.txtHitCountValue);
		txtHitCountValue.setText(opponent.getHitCount() + "");
		
		TextView time = (TextView)rl.findViewById(R.id.txtExpireTime);
		time.setText(opponent.getExpireTime() + "");
		
		// Every fight-back button shares id 1040, so the Opponent tag, not the id, tells which
		// rival was chosen.
		Button btnFightBack = (Button)rl.findViewById(R.id.btnFightBack);
		btnFightBack.setId(1040);
		btnFightBack.setTag(opponent);
		btnFightBack.setOnClickListener((OnClickListener)context);
		
		return rl;
	}
}
