/*
 * Builds one horizontal row of upgrade boxes, one for each entry in GameState.factoryParts, each
 * inflated from a layout and filled from its FactoryPart. Each box carries its part as tag and an
 * id derived from the part type, and it reports clicks to the hosting Context.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.FactoryPart;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.List;

public class FactoryUpgradeView extends LinearLayout {
   

	public FactoryUpgradeView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// When the list is null nothing is added and the view stays empty; an empty list still
		// adds one inner row with no boxes.
		if(GameState.factoryParts != null) {
			List<FactoryPart> parts = GameState.factoryParts;
			LinearLayout ll = new LinearLayout(context);
			for(int loop=0;loop<parts.size();loop++) {
				RelativeLayout upgradeBox = createUpgradeBox(context,parts.get(loop));

				// Each box is fixed at 93 by 162 dp with 9 dp on either side.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPixels(93,context),AppUtils.dpToPixels(162,context));
				params.setMargins(AppUtils.dpToPixels(9,context), 0, AppUtils.dpToPixels(9,context), 0);
				ll.addView(upgradeBox,params);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// These row margins are raw pixels, not dp, unlike the box sizes above.
			params.setMargins(10, 5, 0, 10);
			addView(ll,params);
		}
	}
	

	private RelativeLayout createUpgradeBox(Context context,FactoryPart part) {
		RelativeLayout layout = (RelativeLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.factory_upgrade_box_layout, null);


		ImageView icon = (ImageView) layout.findViewById(R.id.imgWeapon);
		// Types 1 to 5 each pick an icon; any other type keeps whatever background the inflated
		// layout gives imgWeapon.
		if(part.getType()==1) {
			icon.setBackgroundResource(R.drawable.iron_cast);
		}
		else if(part.getType()==2) {
			icon.setBackgroundResource(R.drawable.arc_welder);
		}
		else if(part.getType()==3) {
			icon.setBackgroundResource(R.drawable.buzzsaw);
		}
		else if(part.getType()==4) {
			icon.setBackgroundResource(R.drawable.gun_powder);
		}
		else if(part.getType()==5) {
			icon.setBackgroundResource(R.drawable.gun_drill);
		}

		TextView name = (TextView) layout.findViewById(R.id.txtToolName);
		name.setText(part.getName());

		TextView currentCountLbl = (TextView) layout.findViewById(R.id.txtCurrentCount);
		currentCountLbl.setText(part.getCount()+"");

		TextView maxCountLbl = (TextView) layout.findViewById(R.id.txtMaxCount);
		maxCountLbl.setText(part.getMaxCount()+"");

		// The string resource is formatted with the buy cost and then the buy amount as its two
		// arguments, in that order.
		String buylbl = context.getString(R.string.txt_buy_button,part.getBuyCost(),part.getBuyAmount());
		Button buy = (Button) layout.findViewById(R.id.btnPurchase);
		buy.setText(buylbl);

		// control ids of the upgrade boxes start at 500
		layout.setId(part.getType() + 500);
		// The tag hands the part to the click handler, which receives this box; with the id rule
		// above, a type 3 part gets id 503.
		layout.setTag(part);
		// The context must implement View.OnClickListener, or this cast throws ClassCastException.
		layout.setOnClickListener((OnClickListener) context);

		return layout;

	}
	
	

}
