/*
 * Builds a vertical list of player cards, one inflated player_layout per player. The card whose id
 * equals selectedId is highlighted and its select button hidden. Every other card shows a select
 * button that reports clicks to the context, with the Player in its tag.
 */
package com.zenlenix.soccer.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Player;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;

import java.util.List;

public class PlayerListView extends LinearLayout{

	public PlayerListView(Context context, List<Player> players, long selectedId) {
		super(context);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(VERTICAL);
		
		// Rows follow list order; a selectedId that matches no player leaves every row
		// unhighlighted with its button shown.
		for(int i = 0; i < players.size(); i++){
			RelativeLayout playerRow = createPlayerRow(context, players.get(i), selectedId);
			this.addView(playerRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	private RelativeLayout createPlayerRow(Context context, Player player, long selectedId) {		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the row gets full width from the params passed to addView.
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.player_layout, null);
		
		LinearLayout playerRow = (LinearLayout)layout.findViewById(R.id.PlayerLayout);
		if(player.getId() == selectedId)
			playerRow.setBackgroundResource(R.drawable.player_row_bg_selected);
		else
			playerRow.setBackgroundResource(R.drawable.player_row_bg_default);
		
		TextView txtView = (TextView)layout.findViewById(R.id.playerName);		
		txtView.setText(player.getName());
		txtView.setTypeface(Fonts.regular);
		
		txtView = (TextView)layout.findViewById(R.id.clubName);
		txtView.setText(player.getClub());
		txtView.setTypeface(Fonts.regular);
		
		// Labels only get the font; their text comes from the layout.
		txtView = (TextView)layout.findViewById(R.id.lblCost);
		txtView.setTypeface(Fonts.regular);
		txtView = (TextView)layout.findViewById(R.id.lblSalary);
		txtView.setTypeface(Fonts.regular);
		
		txtView = (TextView)layout.findViewById(R.id.txtCost);
		// The cost text: reward points when non-zero, otherwise formatted money with a space added
		// after each "$". For example, "$500" becomes "$ 500".
		String amountText = "";
		if(player.getRewardPoints() != 0)
			amountText = player.getRewardPoints()+" Reward Points";
		else
			amountText = TextFormatter.formatMoney(player.getCost()).replace("$", "$ ");
		
		txtView.setText(amountText);
		txtView.setTypeface(Fonts.regular);
		
		txtView = (TextView)layout.findViewById(R.id.txtSalary);
		// Salary always uses the money format, even when the cost shows reward points.
		amountText = TextFormatter.formatMoney(player.getSalary()).replace("$", "$ ");
		txtView.setText(amountText);
		txtView.setTypeface(Fonts.regular);			
		
		txtView = (TextView)layout.findViewById(R.id.lblRating);
		txtView.setTypeface(Fonts.regular);			
		txtView = (TextView)layout.findViewById(R.id.lblAttack);
		txtView.setTypeface(Fonts.regular);			
		txtView = (TextView)layout.findViewById(R.id.lblDefense);
		txtView.setTypeface(Fonts.regular);			
		
		txtView = (TextView)layout.findViewById(R.id.txtRating);
		// Rating, attack and defense are shown as plain numbers through string concatenation.
		txtView.setText(""+player.getRating());
		txtView.setTypeface(Fonts.regular);		
		txtView = (TextView)layout.findViewById(R.id.txtAttack);
		txtView.setText(""+player.getAttack());
		txtView.setTypeface(Fonts.regular);		
		txtView = (TextView)layout.findViewById(R.id.txtDefense);
		txtView.setText(""+player.getDefense());
		txtView.setTypeface(Fonts.regular);		
		
				
		Button btnSelect = (Button)layout.findViewById(R.id.btnSelect);
		// Every card's button gets ID 1001, so the ID names the action and the tag names the
		// player.
		btnSelect.setId(1001);
		btnSelect.setTag(player);
		btnSelect.setOnClickListener((OnClickListener) context);		
		// INVISIBLE keeps the button's space, so the selected card keeps the same layout as the
		// others.
		if(player.getId() == selectedId)
			btnSelect.setVisibility(INVISIBLE);
		
		return layout;
		
	}

}
