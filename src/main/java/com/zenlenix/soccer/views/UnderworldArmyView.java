/*
 * Builds a vertical list with one inflated row per army; each row shows the army's name and a join
 * button. Clicks on every join button go to the hosting context, which must implement
 * OnClickListener.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.UnderworldArmy;
import com.zenlenix.football.worldcup2014.R;

import java.util.List;

public class UnderworldArmyView extends LinearLayout {
	
	public UnderworldArmyView(Context context,List<UnderworldArmy> underworldArmies) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		for (int i = 0; i < underworldArmies.size(); i++) {
			RelativeLayout view = createArmyRow(context, underworldArmies.get(i));
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Top margin is 5 raw pixels, not dp, so the spacing shrinks on dense screens.
			params.setMargins(0, 5, 0, 0);
			addView(view, params);			
		}
	}

	private RelativeLayout createArmyRow(Context context, UnderworldArmy underworldArmy) {

		LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		RelativeLayout view = (RelativeLayout) layoutinflater.inflate(R.layout.underworld_army_row, null);

		TextView nameUnderWorldArmy = (TextView)view.findViewById(R.id.txtnameUnderworldArmy);
		nameUnderWorldArmy.setText(underworldArmy.getName());
		
		Button join = (Button) view.findViewById(R.id.btnJoinArmy);

		// Every join button gets the same id 550. The click handler therefore identifies which
		// army was chosen from the tag, which holds the army object itself.
		join.setId(550);
		join.setTag(underworldArmy);
		join.setOnClickListener((OnClickListener) context);

		return view; 
	}
}
